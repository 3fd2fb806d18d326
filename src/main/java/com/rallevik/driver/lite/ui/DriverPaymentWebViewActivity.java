/*
 * Shows a web page in a WebView, taking the address from the launching intent's "webUrl" extra and
 * enabling JavaScript. Pages get a bridge object named "Android" whose backButtonPressed lets the
 * page trigger the activity's back handling, which is the same thing the native back button does.
 * Links followed inside the page are loaded into this same WebView.
 */
package com.rallevik.driver.lite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rallevik.driver.lite.R;

public class DriverPaymentWebViewActivity extends Activity {
    private WebView webView;
    ConstraintLayout headerL;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_driver_payment_webview);

        Button backButton = findViewById(R.id.back_button);
        // The native back button calls onBackPressed, so it behaves the same as the system back
        // key.
        backButton.setOnClickListener(view -> {
            this.onBackPressed();
        });

        String url = getIntent().getStringExtra("webUrl");
        this.webView = (WebView) findViewById(R.id.webView);
        JavascriptBridge javascriptInterface = new JavascriptBridge(DriverPaymentWebViewActivity.this);
        // The bridge is registered before loadUrl so that the first page already sees
        // window.Android; it only works because JavaScript is enabled on the next line.
        this.webView.addJavascriptInterface(javascriptInterface, "Android");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new DriverWebViewClient());
        this.webView.loadUrl(url);
    }

    private class JavascriptBridge {
        DriverPaymentWebViewActivity activity;

        JavascriptBridge(DriverPaymentWebViewActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void backButtonPressed() {
            // JavascriptInterface methods are called on a WebView background thread, so the back
            // handling is posted to the main thread, which owns the activity's UI.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    private class DriverWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WEB", "Page loaded" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

    }
}
