/*
 * Shows compliance documents in two tabs, Driver and Vehicle, each a fragment in a ViewPager
 * linked to a TabLayout. onCreate binds the views, creates a ComplianceViewModel and builds the
 * tabs. Each onResume shows a progress dialog and, when online, calls fetchDocuments. The dialog
 * is hidden when the returned LiveData first emits, or at once when offline.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.ProgressBarActivity;
import com.rallevik.driver.lite.fragment.DriverComplianceFragment;
import com.rallevik.driver.lite.fragment.VehicleComplianceFragment;
import com.rallevik.driver.lite.models.ComplianceDocumentsDTO;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

import app.trip.ComplianceViewModel;

import java.util.ArrayList;
import java.util.List;

public class ComplianceStatusActivity extends ProgressBarActivity {

   ViewPager viewPager;

   Toolbar toolbar;

   TabLayout tabs;

   private ComplianceViewModel viewModel;

   /**
    * Fragments and titles sit in two parallel lists that addFragment fills in the same order, so
    * position n maps to fragment n and title n. Both are added before the adapter is attached to
    * the pager.
    */
   class TabPagerAdapter extends FragmentPagerAdapter {
      private final List<Fragment> fragments = new ArrayList<>();
      private final List<String> titles = new ArrayList<>();

      public TabPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public int getCount() {
         return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
         // FragmentPagerAdapter calls this only when its FragmentManager has no fragment yet for
         // the position, so the stored instance is used at most once per position.
         return fragments.get(position);
      }

      public void addFragment(Fragment fragment, String title) {
         fragments.add(fragment);
         titles.add(title);
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return titles.get(position);
      }
   }

   private void setupTabs() {
      setupToolbar(toolbar, getResources().getString(R.string.Compliance));


      TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
      // Adding order sets the tab order: Driver is position 0 and Vehicle is position 1.
      adapter.addFragment(
              new DriverComplianceFragment(), getResources().getString(R.string.driver));
      adapter.addFragment(new VehicleComplianceFragment(), getResources().getString(R.string.vehicle));
      viewPager.setAdapter(adapter);
      // Builds one tab per adapter page, labelled through getPageTitle.
      tabs.setupWithViewPager(viewPager);
      tabs.setBackgroundColor(getResources().getColor(R.color.White));
      // The first colour is used for unselected tab text and the second for the selected tab.
      tabs.setTabTextColors(
              getResources().getColor(R.color.stale),
              getResources().getColor(R.color.bluish));
   }

   @Override
   protected void attachBaseContext(Context newBase) {
      super.attachBaseContext(LocaleHelper.onAttach(newBase));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      setThemeKiosk();
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_compliance_status);
      // setupTabs below uses toolbar, viewPager and tabs, so binding must come first.
      ButterKnife.bind(this);
      setupCustomStatusBar(findViewById(R.id.main));
      viewModel = ViewModelProviders.of(this).get(ComplianceViewModel.class);
      viewModel.createDataFetcher();
      setupTabs();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar's up arrow closes the screen, and the event still passes to super.
      if (item.getItemId() == android.R.id.home) finish();
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Runs on every resume, so returning to this screen calls fetchDocuments again and adds
      // another observer.
      showProgressDialog(getResources().getString(R.string.fetching_documents));
      if (AppUtils.isInternetConnected(this)) {
         viewModel
                 .fetchDocuments()
                 .observe(
                         this,
                         new Observer<ComplianceDocumentsDTO>() {
                            @Override
                            public void onChanged(ComplianceDocumentsDTO complianceDocumentsDTO) {
                               // The dialog is hidden on any emitted value, including null.
                               hideProgressBar();
                            }
                         });
      } else {
         // Offline, the progress dialog shown above is hidden in this branch.
         hideProgressBar();
         Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT)
                 .show();
      }
   }
}
