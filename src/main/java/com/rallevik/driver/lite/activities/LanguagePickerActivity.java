/*
 * Shows the language list built from two parallel string-array resources, full-screen in immersive
 * mode, which is reapplied on every resume. Back is ignored until a language has been selected.
 * After that, if every required permission is granted, the activity clears its task and opens
 * registration. Otherwise it requests the missing permissions and then does the default Back,
 * which leaves this screen.
 */
package com.rallevik.driver.lite.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.LanguagePickerAdapter;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.LanguagePickerModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LanguagePickerActivity extends Activity {

    @BindView(R.id.language_picker_rv)
    RecyclerView languagePickerRv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Inject
    ApplicationStateManager appStateManager;
    LanguagePickerAdapter adapter;
    List<LanguagePickerModel> languageModels;
    private String[] languageKeys;


    private String[] languageNames;
    private SharedPrefsManager sharedPrefsManager;
    /**
     * On API 23 and later, each permission is checked at runtime in requestMissingPermissions.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Returns true when at least one permission was missing and a request was started with request
     * code 1. Returns false below API 23 or when all permissions are granted.
     */
    private boolean requestMissingPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // permission is automatically granted on sdk<23 upon installation
            return false;
        }

        List<String> missingPermissions = new ArrayList<>();
        boolean isIncomplete = false;


        for (String permission : requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // permission is not granted
                missingPermissions.add(permission);
                isIncomplete = true;
            }
        }

        if (isIncomplete) {
            int len = missingPermissions.size();
            if (len > 0) {
                String[] mPermissionString = new String[len];

                // Copies the missing permissions into an array in their declared order; if only
                // READ_PHONE_STATE is missing, the array holds just that one.
                for (int i = 0; i < len; i++) {
                    mPermissionString[i] = missingPermissions.get(i);
                }
                requestPermissions(mPermissionString, 1);
            }

        }

        return isIncomplete;


    }

    private void populateLanguages() {
        // Pairs names and keys by index, so languageKeys must be at least as long as
        // languageNames; otherwise the loop throws an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < languageNames.length; i++) {
            LanguagePickerModel model = new LanguagePickerModel();
            model.setLanguageKey(languageKeys[i]);
            model.setLanguageName(languageNames[i]);
            languageModels.add(model);
        }
    }

    /**
     * Sets only the layout manager; the adapter is attached later in onCreate.
     */
    private void setupLanguageList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        languagePickerRv.setLayoutManager(linearLayoutManager);
        languagePickerRv.setHasFixedSize(true);
    }

    private void hideSystemUi() {
        // Hides the status and navigation bars. Because the mode is sticky, a swipe reveals them
        // only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    /**
     * finishAffinity clears this task's activities before registration starts, so Back from
     * registration does not come back here.
     */
    public void navigateToRegistration() {
        finishAffinity();
        startActivity(new Intent(LanguagePickerActivity.this, RegistrationActivity.class));
        finish();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // Without a saved language selection, Back does nothing.
        if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED)) {
            if (!requestMissingPermissions()) {
                navigateToRegistration();

            } else
                super.onBackPressed();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language_picker);
        // Injection runs before appStateManager is handed to the adapter below.
        MyApplication.getComponent().inject(this);
        ButterKnife.bind(this);
        // Built directly, not injected; onBackPressed reads the language-selected flag from it.
        sharedPrefsManager = new SharedPrefsManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.setStatusBarColor(LanguagePickerActivity.this, R.color.splash_blue);

        }
        languageNames = getResources().getStringArray(R.array.language_array);
        languageKeys = getResources().getStringArray(R.array.language_array_key);

        languageModels = new ArrayList<>();
        setupLanguageList();
        // The list is filled before the adapter is created, so the adapter starts with every
        // language.
        populateLanguages();
        adapter = new LanguagePickerAdapter(LanguagePickerActivity.this, languageModels, appStateManager);
        languagePickerRv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags are reapplied on each resume, because they can be cleared while the
        // activity is in the background.
        hideSystemUi();
    }
}
