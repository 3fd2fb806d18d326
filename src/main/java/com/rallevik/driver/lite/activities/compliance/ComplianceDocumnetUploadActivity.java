/*
 * Uses the document upload layout to send a picked file to ComplianceViewModel as a multipart
 * part, with hard-coded English texts for the toolbar, progress and messages. uploadImage first
 * checks the connection and documentPath. It then shows a progress dialog and observes the Integer
 * result of uploadDocument, using the Intent extras buid, category, id and documentType. A result
 * of 1 closes the screen after a toast. Other non-null results show a dialog whose RETRY button
 * calls uploadImage again through RetryUploadListener.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.ProgressBarActivity;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ImagePicker;

import app.trip.ComplianceViewModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class ComplianceDocumnetUploadActivity extends ProgressBarActivity {

    ImageView documentIv;


    Toolbar toolbar;

    private ComplianceViewModel viewModel;

    /**
     * Path of the file uploadImage sends; when it is null or empty, uploadImage shows the "Please
     * select a document" toast instead of uploading.
     */
    private String documentPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate creates the window.
        setThemeKiosk();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compliance_documnet_upload);
        // Binding has to follow setContentView, and it fills toolbar before setupToolbar uses it.
        ButterKnife.bind(this);
        setupCustomStatusBar(findViewById(R.id.main));
        setupToolbar(toolbar, "Upload Document");
        viewModel = ViewModelProviders.of(this).get(ComplianceViewModel.class);
        viewModel.createDataFetcher();
        ImagePicker.setMinQuality(600, 600);
    }

    void pickImage() {


    }

    void uploadImage() {
        if (AppUtils.isInternetConnected(this)) {
            if (!TextUtils.isEmpty(documentPath)) {
                File photo = new File(documentPath);

                // The part is labelled image/png and is named after the file, under the form field
                // "document".
                RequestBody photoData = RequestBody.create(MediaType.parse("image/png"), photo);

                MultipartBody.Part photoPart = MultipartBody.Part.createFormData("document", photo.getName(), photoData);

                showProgressDialog("Uploading Document..");

                // Every call, including each retry, observes a new LiveData tied to this
                // activity's lifecycle.
                viewModel.uploadDocument(getIntent().getStringExtra("buid"), getIntent().getStringExtra("category"), getIntent().getStringExtra("id"),
                        getIntent().getStringExtra("documentType"), photoPart).observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer i) {
                        hideProgressBar();
                        // On null the progress dialog is hidden and nothing else happens.
                        if (i == null) {
                            return;
                        }
                        if (i == 1) {
                            Toast.makeText(ComplianceDocumnetUploadActivity.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any value other than 1 shows a one-button dialog whose RETRY handler
                            // holds this activity and calls uploadImage again.
                            AppUtils.showDialog(ComplianceDocumnetUploadActivity.this, "Something went wrong.Please try again.", "RETRY", new RetryUploadListener(ComplianceDocumnetUploadActivity.this));

                        }
                    }
                });
            } else {
                Toast.makeText(this, "Please select a document", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }
}
