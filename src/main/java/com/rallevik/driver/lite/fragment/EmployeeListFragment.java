/*
 * Shows the passengers at one location of the current trip, with that location's address and a
 * navigate button. The arguments carry the address and coordinates. loadEmployees keeps passengers
 * who are not signed off and whose next location matches the coordinates: the pickup if not yet
 * picked, otherwise the drop. The list is built once on creation and rebuilt on each trip LiveData
 * emission, which also sets the host's toolbar title. The host must be a HomeActivity, since
 * onAttach casts to it.
 */
package com.rallevik.driver.lite.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.EmployeeListAdapter;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListFragment extends DriverBaseFragment {

    RecyclerView employeeRv;
    ImageView backIv;
    TextView addressTv;
    TextView delayTimeTv;
    LinearLayout buttonLL;
    Button reachedBt;
    Button navigateBt;
    private HomeActivity homeActivity;

    public EmployeeListFragment() {
    }

    /**
     * With no back stack entries the click does nothing.
     */
    void backPressed() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_employee_list_adapter, container, false);
        ButterKnife.bind(this, view);
        // Only this label copes with missing arguments; navigate and filterPassengers need
        // geoCords to be present.
        addressTv.setText(getArguments() != null ? getArguments().getString("address") : "");
        navigateBt.setOnClickListener(v -> {
            String geoCordinates = getArguments().getString("geoCords");
            // Without the maps app it shows a warning whose OK only closes it; otherwise it opens
            // the coordinates through NavigationUtil.
            if (!AppUtils.isAppInstalled(homeActivity, AppUtils.MAPS_PAKCAGE_NAME)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                builder.setCancelable(false);
                builder.setMessage(v.getRootView().getContext().getResources().getString(R.string.maps_not_installed));
                builder.setPositiveButton(v.getRootView().getContext().getResources().getString(R.string.ok), (dialog, id) -> {
                });
                builder.show();
            } else {
                NavigationUtil.goToMap(homeActivity, geoCordinates);
            }
        });
        reachedBt.setOnClickListener(v -> {
        });
        // Initial build; the observer below rebuilds on trip updates and can also fire at start
        // with the current value, which builds the list twice.
        loadEmployees();
        tripViewModel.getTripLiveData().observe(this, tripInformation -> {
            if (tripInformation == null) {
                return;
            }
            updateToolbarTitle(tripInformation.getTitle());
            loadEmployees();
        });
        return view;
    }

    private void loadEmployees() {
        // With no current trip the list keeps whatever it showed before.
        if (tripViewModel.getCurrentTrip() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManagerList = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManagerList).setReverseLayout(true);
        employeeRv.setLayoutManager(layoutManagerList);
        employeeRv.setHasFixedSize(true);
        // Each reload sets a new adapter, given the duty flag and the whole trip along with the
        // filtered list.
        EmployeeListAdapter employeeListAdapter = new EmployeeListAdapter(filterPassengers(tripViewModel.getCurrentTrip()), applicationStateManager.isDutyInProgress(), homeActivity, tripViewModel.getCurrentTrip());
        employeeRv.setAdapter(employeeListAdapter);
    }

    private List<PassengerInformation> filterPassengers(ATripInformation tripInformation) {
        List<PassengerInformation> filteredPassenger = new ArrayList<>();
        String geoCord = getArguments().getString("geoCords");
        for (PassengerInformation passenger : tripInformation.getPassengerList()) {
            if (passenger.isSignedOff()) {
                continue;
            }
            String pgeoCord = !passenger.isPicked() ? passenger.getPickupLocation().getGeoCord() : passenger.getDropLocation().getGeoCord();
            // Matches while ignoring case; a null geoCords argument throws here.
            if (geoCord.equalsIgnoreCase(pgeoCord)) {
                filteredPassenger.add(passenger);
            }
        }
        return filteredPassenger;
    }

    private void updateToolbarTitle(String title) {
        // Skips the update when the host is missing or the fragment is no longer added.
        if (homeActivity != null && isAdded()) {
            homeActivity.setToolbarTitle(title);
        }
    }
}
