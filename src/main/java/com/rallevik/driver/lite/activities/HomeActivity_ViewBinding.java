/*
 * Assigns the home layout's views to HomeActivity's fields. Three buttons get debouncing click
 * listeners: the duty button calls setStartDuty with the tapped view, the start-trip button calls
 * startTrip, and the cancel button calls cancelTripBt. All other views, including the adhoc and
 * SOS buttons, are only looked up and stored, with no listener added. Each lookup throws if its id
 * is missing from the layout. unbind is empty, so the fields keep their views afterwards.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.moengage.widgets.NudgeView;
import com.rallevik.driver.lite.R;

public class HomeActivity_ViewBinding implements Unbinder {

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    View view;
    // The drawer, toolbar and navigation view are plain field assignments with type-checked casts.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // The description string names both the field and the method, so an error for a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.duty_bt, "field 'dutyBt' and method 'setStartDuty'");
    target.dutyBt = Utils.castView(view, R.id.duty_bt, "field 'dutyBt'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on to setStartDuty, unlike the other two handlers, which take no
        // argument.
        target.setStartDuty(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_trip_bt, "field 'startTripBt' and method 'startTrip'");
    target.startTripBt = Utils.castView(view, R.id.start_trip_bt, "field 'startTripBt'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTrip();
      }
    });
    target.cabIdTv = Utils.findRequiredViewAsType(source, R.id.cab_id_Tv, "field 'cabIdTv'", TextView.class);
    target.cabRegTv = Utils.findRequiredViewAsType(source, R.id.cab_reg_tv, "field 'cabRegTv'", TextView.class);
    target.cabRegRL = Utils.findRequiredViewAsType(source, R.id.cab_reg_details_rl, "field 'cabRegRL'", RelativeLayout.class);
    target.dutyEventsLL = Utils.findRequiredViewAsType(source, R.id.duty_events_ll, "field 'dutyEventsLL'", LinearLayout.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTv'", TextView.class);
    target.dutyHoursTv = Utils.findRequiredViewAsType(source, R.id.duty_hours_tv, "field 'dutyHoursTv'", TextView.class);
    // In HomeActivity the field and the click method share the name cancelTripBt.
    view = Utils.findRequiredView(source, R.id.cancel_trip_bt, "field 'cancelTripBt' and method 'cancelTripBt'");
    target.cancelTripBt = Utils.castView(view, R.id.cancel_trip_bt, "field 'cancelTripBt'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelTripBt();
      }
    });
    // Only assigned here; this binding gives the adhoc and SOS buttons no click handling.
    target.adhocBt = Utils.findRequiredViewAsType(source, R.id.adhoc_bt, "field 'adhocBt'", Button.class);
    target.sosBt = Utils.findRequiredViewAsType(source, R.id.sos_bt, "field 'sosBt'", Button.class);
    target.sosBackgroundRL = Utils.findRequiredViewAsType(source, R.id.sos_transparent_bg, "field 'sosBackgroundRL'", RelativeLayout.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.sosBanner = Utils.findRequiredViewAsType(source, R.id.sos_raised_tv, "field 'sosBanner'", TextView.class);
    target.adhocAndCancelButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_ll, "field 'adhocAndCancelButtonLayout'", LinearLayout.class);
    target.lastContactTimeTv = Utils.findRequiredViewAsType(source, R.id.contact_time_tv, "field 'lastContactTimeTv'", TextView.class);
    target.dataPendingTv = Utils.findRequiredViewAsType(source, R.id.data_pending_tv, "field 'dataPendingTv'", TextView.class);
    target.physicalIdTv = Utils.findRequiredViewAsType(source, R.id.pidValueTv, "field 'physicalIdTv'", TextView.class);
    target.pidRl = Utils.findRequiredViewAsType(source, R.id.pidRl, "field 'pidRl'", RelativeLayout.class);
    // The nudge view is stored like the other views, with its type checked against NudgeView.
    target.nudgeView = Utils.findRequiredViewAsType(source, R.id.nudge, "field 'nudgeView'", NudgeView.class);
  }

  @Override
  public void unbind() {
  }
}
