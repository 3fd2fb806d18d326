/*
 * Holds the name text view of an inflated destination row so the adapter can reuse it without
 * looking it up again.
 */
package com.rallevik.driver.lite.ui.employeesignin;

import android.widget.ImageView;
import android.widget.TextView;

public class DestinationViewHolder {
    private TextView nameView;
    TextView getNameView() {
        return nameView;
    }

    void setNameView(TextView nameView) {
        this.nameView = nameView;
    }
    void setIconView(ImageView iconView) {}
}
