/*
 * Shows a title-less, cancelable dialog with an address, a navigate button and a close icon. The
 * constructor stores the address, context and coordinates, and onCreate inflates the layout, binds
 * the views through ButterKnife and wires both controls. Navigate first checks whether the maps
 * app is installed, then either shows a warning alert or hands the coordinates to
 * NavigationUtil.goToMap; the close icon goes through onBackPressed, as the back key does.
 */
package com.rallevik.driver.lite.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;

public class AddressDialog extends Dialog {

    TextView addressTv;
    Button navigateBt;
    ImageView closeIv;
    private String address;
    private Context context;
    private String geoCords;

    public AddressDialog(Context context, String address, String geoCords) {
        super(context);
        this.address = address;
        this.context = context;
        this.geoCords = geoCords;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_popup);
        // Must follow setContentView so the bound views exist; until then the fields are null and
        // the setText below would throw.
        ButterKnife.bind(this);
        setCancelable(true);
        addressTv.setText(address);
        navigateBt.setOnClickListener(v -> {
            if (!AppUtils.isAppInstalled(context, AppUtils.MAPS_PAKCAGE_NAME)) {
                // The alert is built from the button's root view context rather than the stored
                // one; its OK button only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                builder.setCancelable(false);
                builder.setMessage(v.getRootView().getContext().getResources().getString(R.string.maps_not_installed));
                builder.setPositiveButton(v.getRootView().getContext().getResources().getString(R.string.ok), (dialog, id) -> {
                });

                builder.show();
            } else {
                NavigationUtil.goToMap(context, geoCords);
            }
        });
        closeIv.setOnClickListener(v -> {
            onBackPressed();
        });

    }
}
