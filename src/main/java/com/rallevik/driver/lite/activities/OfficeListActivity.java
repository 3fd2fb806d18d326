/*
 * Shows a scrollable list of offices for the current site. onCreate builds a DatabaseManager for
 * the site id held by appStateManager, inflates and binds the layout, then fills the RecyclerView
 * through getOffices. getOffices reads every office from the database or builds one entry from
 * stored coordinates, depending on a developer-properties flag. onResume styles the toolbar and
 * installs it as the action bar, and the up arrow routes to normal back handling.
 */
package com.rallevik.driver.lite.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.OfficeListAdapter;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class OfficeListActivity extends ManagedBaseActivity {

    RecyclerView officeListRecyclerView;
    Toolbar      toolbar;

    private DatabaseManager     databaseManager;
    private OfficeListAdapter   adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView, so any theme it sets is in place when
        // the views inflate.
        setThemeKiosk();
        super.onCreate(savedInstanceState);

        // Created before setupOfficeList runs, because getOffices may read offices through it.
        databaseManager = new DatabaseManager(appStateManager.getBuid());
        setContentView(R.layout.office_list_activity);
        // Binding fills officeListRecyclerView and toolbar, so it must follow setContentView and
        // precede setupOfficeList.
        ButterKnife.bind(this);

        setupCustomStatusBar((CoordinatorLayout) findViewById(R.id.main));

        // The status bar colour is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.setStatusBarColor(this, R.color.splash_blue);
        }
        setupOfficeList();
    }

    private void setupOfficeList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        officeListRecyclerView.setLayoutManager(layoutManager);
        officeListRecyclerView.setHasFixedSize(true);
        adapter = new OfficeListAdapter(this, getOffices());
        officeListRecyclerView.setAdapter(adapter);
    }

    private List<Destination> getOffices() {
        // With multi-office provisioning enabled, the list comes from the database. Otherwise a
        // single entry is shown, titled Office with an empty first argument and the stored office
        // coordinates, so this branch always yields exactly one row.
        if (devPropManager.getBoolean(SharedPrefsManager.Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS)) {
            return databaseManager.getAllOffices();
        }
        List<Destination> list = new ArrayList<>();
        list.add(new Destination("", "Office", devPropManager.getString(SharedPrefsManager.Key.OFFICE_GEOCORD)));
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is configured and installed as the action bar on every resume, not only at
        // creation.
        toolbar.setTitle(getResources().getString(R.string.offices));
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back key, and returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the context that LocaleHelper.onAttach returns, not
        // from newBase directly.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
