/*
 * Fills ComplianceStatusActivity's viewPager, toolbar and tabs by id from the inflated layout when
 * ButterKnife.bind runs. Each lookup fails if the view is missing or has another type, and no
 * click listeners are set.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.rallevik.driver.lite.R;

public class ComplianceStatusActivity_ViewBinding implements Unbinder {
    public ComplianceStatusActivity_ViewBinding(ComplianceStatusActivity target, View source) {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
    }
}
