// Stand-in for the push SDK's push handler (not served by any registry), under the minified name
// the app calls: a(map) tells whether a push message is the push service's, a(context, map)
// takes it. Marketing pushes are not rebuilt: a taken message is kept as the last one received
// (getLastMessage()).
package com.moengage.pushbase;

import android.content.Context;

import java.util.Map;

public class b {
    private static final b instance = new b();
    private Map<String, String> lastMessage;

    public static b b() {
        return instance;
    }

    public boolean a(Map<String, String> data) {
        return data != null && (data.containsKey("moe_push_source") || "moengage".equals(data.get("push_from")));
    }

    public void a(Context context, Map<String, String> data) {
        lastMessage = data;
    }

    public Map<String, String> getLastMessage() {
        return lastMessage;
    }
}
