/*
 * Holds a cab list field and a close handler that its view binding calls on click.
 */
package com.rallevik.driver.lite.fragment;

import androidx.recyclerview.widget.RecyclerView;

public class CabSelectionFragment extends DriverBaseFragment {
    RecyclerView cabSelectionRv;

    void onCloseClicked() {
        throw null;
    }
}
