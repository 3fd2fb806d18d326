package com.rallevik.driver.lite.activities;

import android.app.ProgressDialog;

import androidx.appcompat.widget.Toolbar;

/**
 * Base of the screens with a titled toolbar and a blocking progress dialog (the compliance screens,
 * and through CommonActivity the logged-in screens).
 */
public class ProgressBarActivity extends StatusBarActivity {
    private ProgressDialog progressBar;

    /** Makes the toolbar the action bar with the given title and a back arrow that closes the screen. */
    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // getSupportActionBar() can be null. The title and up arrow are then skipped, but the
        // navigation click still closes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** Shows a non-cancelable progress dialog with the message, replacing one already shown. */
    public void showProgressDialog(String message) {
        // The current dialog is dismissed first, so at most one is shown and the old one is not
        // left on screen.
        hideProgressBar();
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(message);
        progressBar.setCancelable(false);
        progressBar.show();
    }

    public void hideProgressBar() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so later calls start
        // fresh.
        progressBar = null;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        hideProgressBar();
        super.onDestroy();
    }
}
