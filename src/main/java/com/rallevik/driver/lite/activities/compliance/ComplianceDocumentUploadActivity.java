/*
 * Lets a user pick an image of a compliance document and upload it through ComplianceViewModel as
 * a multipart form part. Tapping the image view starts ImagePicker, and onActivityResult stores
 * the chosen path and shows the bitmap as a preview. Tapping upload reads documentPath, builds the
 * request and observes the Integer result the view model returns. The identifiers sent with the
 * upload come from the launching Intent's extras "buid", "category", "id" and "documentType". A
 * result of 1 closes the screen after a toast, and any other non-null result offers a dialog with
 * Retry and Cancel.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.rallevik.driver.lite.utils.LocaleHelper;

import app.trip.ComplianceViewModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class ComplianceDocumentUploadActivity extends ProgressBarActivity {

    ImageView documentIv;

    Toolbar toolbar;

    private ComplianceViewModel viewModel;

    /**
     * Path of the last picked image, written in onActivityResult and read by uploadImage; when it
     * is null or empty, uploadImage shows a toast instead of uploading.
     */
    private String documentPath;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so the string resources used below resolve in
        // the locale it chooses.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);

        // This runs for every activity result, so documentPath takes whatever
        // ImagePicker.getImagePath returns at that moment.
        documentPath = ImagePicker.getImagePath();
        if (documentPath != null && !TextUtils.isEmpty(documentPath)) {
            documentIv.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate because a theme has to be in place before the
        // window is created.
        setThemeKiosk();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compliance_documnet_upload);
        // Runs the generated binding that fills documentIv and toolbar and wires the clicks; it
        // needs the content view set first, and setupToolbar below needs toolbar filled.
        ButterKnife.bind(this);
        setupCustomStatusBar(findViewById(R.id.main));
        setupToolbar(toolbar, getResources().getString(R.string.upload_document));
        viewModel = ViewModelProviders.of(this).get(ComplianceViewModel.class);
        viewModel.createDataFetcher();
        // Sets ImagePicker's minimum quality to 600 by 600 before any pick can start.
        ImagePicker.setMinQuality(600, 600);
    }

    void pickImage() {
        ImagePicker.pickImage(this, getResources().getString(R.string.select_your_image));
    }

    void uploadImage() {
        if (AppUtils.isInternetConnected(this)) {
            if (!TextUtils.isEmpty(documentPath)) {
                File photo = new File(documentPath);

                // The part is labelled image/png and is sent under the form field "document" with
                // the file's own name.
                RequestBody photoData = RequestBody.create(MediaType.parse("image/png"), photo);

                MultipartBody.Part photoPart = MultipartBody.Part.createFormData("document", photo.getName(), photoData);

                showProgressDialog(getResources().getString(R.string.uploading_document));

                // Each call, including each retry, gets a new LiveData and observer, and the
                // observer is bound to this activity's lifecycle.
                viewModel.uploadDocument(getIntent().getStringExtra("buid"), getIntent().getStringExtra("category"), getIntent().getStringExtra("id"),
                        getIntent().getStringExtra("documentType"), photoPart).observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer i) {
                        hideProgressBar();
                        // A null result only hides the progress dialog and shows no message.
                        if (i == null) {
                            return;
                        }
                        // Any value other than 1, such as 0, opens the dialog; Retry re-runs
                        // uploadImage with the same documentPath, and Cancel only closes the
                        // dialog.
                        if (i == 1) {
                            Toast.makeText(ComplianceDocumentUploadActivity.this, getResources().getString(R.string.upload_successful), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            AppUtils.showDialog(ComplianceDocumentUploadActivity.this, getResources().getString(R.string.something_went_wrong),
                                    getResources().getString(R.string.retry), (dialog, which) -> uploadImage(),getResources().getString(R.string.cancel),(dialog, which) -> {});

                        }
                    }
                });
            } else {
                Toast.makeText(this, getResources().getString(R.string.select_your_document), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }
}
