/*
 * Wraps the Firebase instance-ID calls that obtain the device's messaging token, either by
 * deleting the current instance ID and fetching a fresh token or by fetching the current one. Both
 * report through FireBaseTokenRetrieveCallback, and each path ends with a single call to
 * onComplete or onFailed.
 */
package com.rallevik.driver.lite.utils;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

public class FCMUtils {

    public static void deleteAndRegenerateFcmToken(final FireBaseTokenRetrieveCallback fireBaseTokenRetrieveCallback) {
        // deleteInstanceId blocks and throws IOException, so the whole sequence runs on the new
        // thread started below instead of the caller's.
        Runnable runnable = () -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
                // The success callback passes on the token, and a failure of this task is
                // reported through onFailed.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener((OnSuccessListener<InstanceIdResult>) instanceIdResult -> {
                            Log.e("FCM", "instanceIdResult : " + instanceIdResult);
                            // A null or empty token counts as failure, so on this path onComplete
                            // receives only non-empty text.
                            if (!TextUtils.isEmpty(instanceIdResult.getToken()))
                                fireBaseTokenRetrieveCallback.onComplete(instanceIdResult.getToken());
                            else
                                fireBaseTokenRetrieveCallback.onFailed(new Exception("FAILED_TO_GET_FCM_TOKEN"));

                        }
                ).addOnFailureListener(fireBaseTokenRetrieveCallback::onFailed);
            } catch (IOException e) {
                // When deletion fails, no new token is requested; the error goes to Crashlytics
                // and then to onFailed.
                e.printStackTrace();
                Crashlytics.logException(e);
                fireBaseTokenRetrieveCallback.onFailed(e);
            }
        };

        new Thread(runnable).start();
    }

    public static void retrieveCurrentFcmToken(final FireBaseTokenRetrieveCallback fireBaseTokenRetrieveCallback) {
        // getInstanceId returns a task, so no extra thread is needed; this listener runs once the
        // task finishes, whether it succeeded or not.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((OnCompleteListener<InstanceIdResult>) task -> {

            if (!task.isSuccessful()) {
                Log.e("FCM", "getInstanceId failed", task.getException());
                fireBaseTokenRetrieveCallback.onFailed(task.getException());
                return;
            }
            InstanceIdResult tokenResult = task.getResult();
            if (task.getResult() != null)
                fireBaseTokenRetrieveCallback.onComplete(tokenResult.getToken());
            else
                fireBaseTokenRetrieveCallback.onFailed(new Exception("FAILED_TO_GET_FCM_TOKEN"));
        });
    }

    /**
     * Listeners added without an executor run on the main thread, so results arrive there, except
     * on the IOException path, which reports on the worker thread.
     */
    public interface FireBaseTokenRetrieveCallback{
        void onComplete(String token);
        void onFailed(Exception ex);
    }

}
