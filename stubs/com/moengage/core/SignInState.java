// Stand-in for the push SDK's JSON and response helpers (not served by any registry), under the
// name the vendored files use for them.
package com.moengage.core;

import com.moengage.core.request.Response;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignInState {

    public static boolean isResponseSuccessful(Response response) {
        return response != null && response.responseCode == 200;
    }

    public static List<String> jsonArrayToList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static Set<String> jsonArrayToSet(JSONArray array) throws JSONException {
        return new HashSet<>(jsonArrayToList(array));
    }
}
