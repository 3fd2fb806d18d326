/*
 * Shows a title-less, cancelable dialog whose body text is the message given to the constructor.
 * onCreate inflates the layout, binds the views through ButterKnife and then sets the text,
 * leaving the heading as the layout defines it. The close icon goes through onBackPressed, as the
 * back key does.
 */
package com.rallevik.driver.lite.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;

public class ContactThdDialog extends Dialog {
    TextView headingTv;
    TextView contactThdString;
    ImageView closeIv;
    private String message;

    public ContactThdDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_thd_layout);
        ButterKnife.bind(this);
        setCancelable(true);
        contactThdString.setText(message);
        closeIv.setOnClickListener(v -> {
            onBackPressed();

        });

    }
}
