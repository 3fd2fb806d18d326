/*
 * Assigns ContactThdDialog's heading, message and close views by id. Each lookup is required and
 * fails with an error naming the field if the view is absent or of another type; unbind clears
 * nothing.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ContactThdDialog_ViewBinding implements Unbinder {
  public ContactThdDialog_ViewBinding(ContactThdDialog target, View source) {
    target.headingTv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'headingTv'", TextView.class);
    target.contactThdString = Utils.findRequiredViewAsType(source, R.id.contact_thd_tv, "field 'contactThdString'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
  }

  @Override
  public void unbind() {}
}
