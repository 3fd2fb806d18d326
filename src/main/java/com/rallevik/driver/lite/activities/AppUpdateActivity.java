/*
 * Shows an update prompt whose behaviour depends on the updateType intent extra: 1 allows
 * dismissal and 2 blocks it. onCreate reads the extra before setting up the buttons, because
 * setupLaterButton and onBackPressed both branch on the stored value.
 */
package com.rallevik.driver.lite.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevik.driver.lite.R;

public class AppUpdateActivity extends AppCompatActivity {
    int updateType;

    private void hideSystemUi() {
        // Called from onResume, so these visibility flags are set again each time the screen
        // returns to the front.
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    private void setupUpdateButton() {
        Button updateButton = (Button) findViewById(R.id.update_btn);
        final String url = "https://play.google.com/store/apps/details?id=";
        String packageName = getApplicationContext().getPackageName();
        // Opens the store listing for this app's own package name with a VIEW intent.
        updateButton.setOnClickListener(view -> startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + packageName))));
    }

    private void setupLaterButton() {
        Button laterButton = (Button) findViewById(R.id.update_later);
        if (updateType == 2) {       //check for update type
            laterButton.setVisibility(View.GONE);
        }
        // The listener goes through onBackPressed rather than finishing, so pressing it closes the
        // screen only for type 1.
        laterButton.setOnClickListener(view -> {
            this.onBackPressed();
        });
    }


    @Override
    public void onBackPressed() {
        // Only type 1 lets back close the screen; with 2, or with a missing extra that defaults to
        // 0, the press is ignored.
        if (updateType == 1) {
            super.onBackPressed();
        }

    }

    //checking update_type and setting buttons and text accordingly
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        Intent detailsIntent = getIntent();
        // A missing extra gives 0, which sets no text and leaves the later button visible but
        // unable to close the screen.
        updateType = detailsIntent.getIntExtra("updateType", 0);
        TextView updateText = (TextView) findViewById(R.id.update_text);
        if (updateType == 1) {
            updateText.setText(getString(R.string.text_for_update));
        } else if (updateType == 2) {
            updateText.setText(getString(R.string.hard_update_text));
        }
        setupLaterButton();
        setupUpdateButton();

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }
}
