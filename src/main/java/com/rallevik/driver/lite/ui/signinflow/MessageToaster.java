package com.rallevik.driver.lite.ui.signinflow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * This class is used to display messages to the users on the screen
 */
public class MessageToaster {
    /**
     * Cleared by dismissProgress, so this instance cannot show further dialogs after that call.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private String message;
    private String title;

    public MessageToaster(Context context) {
        this.context = context;
    }

    /**
     * Show a modal progress dialog using the current title and message
     *
     * @throws WindowManager.BadTokenException
     */
    public void showProgress() throws WindowManager.BadTokenException {
        // Title and message must be set before this call. Each call replaces the stored dialog, so
        // dismissProgress only closes the latest one.
        progressDialog = ProgressDialog.show(context, title,
                message);

        progressDialog.setOnKeyListener(keyListener);
    }

    /**
     * Display a dialog with a message to the user.
     *
     * @param message Message to be displayed to the user
     */
    public void showMessage(String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .create();
        // The OK button is the only way to close this dialog, because it is not cancelable.
        dialog.setButton("OK", okListener);
        dialog.show();
    }

    /**
     * Dismiss the progress dialog if it is shown
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The context is cleared even when no progress dialog was shown.
        context = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage2(String message) {
        this.message = message;
    }

    /**
     * Cancels the dialog. setCancelable(false) only blocks back-key and outside-touch dismissal.
     */
    private DialogInterface.OnClickListener okListener = (dialog, which) -> dialog.cancel();

    // Consumes the first press of the search and home keys while the progress dialog is shown
    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME)
            && event.getRepeatCount() == 0;
}
