/*
 * A RecyclerView holder with one text field, cabRegNoTv, which its binding class fills in.
 */
package com.rallevik.driver.lite.adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CabSelectionAdapter$ViewHolder extends RecyclerView.ViewHolder {

    TextView cabRegNoTv;

    protected CabSelectionAdapter$ViewHolder() {
        super(null);
    }
}
