/*
 * Shows every employee record from the current BUID's database in a scrolling list, under a white
 * toolbar whose up arrow behaves like Back. The list is loaded once, when the screen is created.
 */
package com.rallevik.driver.lite.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.HiddenDatabaseAdapter;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

public class HiddenDatabaseActivity extends CommonActivity {
    @BindView(R.id.database_rv)
    RecyclerView databaseRv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.search_et)
    EditText searchEt;
    private DatabaseManager databaseManager;
    private HiddenDatabaseAdapter adapter;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the chosen locale before attaching, so this screen's
        // resources resolve in that language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appStateManager comes from CommonActivity, so super.onCreate runs before this line reads
        // the BUID from it.
        databaseManager = new DatabaseManager(appStateManager.getBuid());
        setContentView(R.layout.hidden_database_activity);
        ButterKnife.bind(this);
        // Status bar colouring needs Lollipop (API 21) or later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.setStatusBarColor(HiddenDatabaseActivity.this, R.color.splash_blue);

        }
        setupDatabaseList();


    }

    private void setupDatabaseList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HiddenDatabaseActivity.this);
        databaseRv.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size.
        databaseRv.setHasFixedSize(true);


        // Loaded once, at creation; onResume does not reload the list.
        adapter = new HiddenDatabaseAdapter(databaseManager.getAllEmployees());
        databaseRv.setAdapter(adapter);
        // Attaches a text watcher to the search field; its three callbacks contain no code.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is styled before setSupportActionBar so the action bar takes it over already
        // configured.
        toolbar.setTitle(getResources().getString(R.string.database_dump));
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow is configured only when an action
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }

    }

    /**
     * Handles the up arrow by routing it through onBackPressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
