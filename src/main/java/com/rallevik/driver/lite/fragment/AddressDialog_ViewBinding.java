/*
 * Assigns AddressDialog's three view fields by id from the source view. Each lookup is required,
 * so a missing view or one of another type fails with an error naming the field; unbind leaves the
 * fields set.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class AddressDialog_ViewBinding implements Unbinder {
  public AddressDialog_ViewBinding(AddressDialog target, View source) {
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.navigateBt = Utils.findRequiredViewAsType(source, R.id.navigate_bt, "field 'navigateBt'", Button.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
  }

  @Override
  public void unbind() {}
}
