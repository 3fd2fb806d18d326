/*
 * Lists the driver's completed trips for one day, starting with today and changing whenever a date
 * is picked in the date dialog. Each load goes through fetchTrips, which asks ServerCallManager
 * for the driver history of that day and observes the LiveData result. The observer unescapes the
 * JSON array and turns each element into plain text. parseTrip then splits that text into a
 * TripHistoryModel, and the resulting list is handed to CompletedTripsAdapter. The list view and
 * the no-trips panel are shown or hidden against each other, and the same panel doubles as the
 * error state when the response is null.
 */
package com.rallevik.driver.lite.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebResponse;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.CompletedTripsAdapter;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.models.TripHistoryModel;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;

import org.json.JSONException;

/**
 * Activity to show all completed trips, date selection is available to select
 * particular date.
 */
public class CompletedTripsActivity extends CommonActivity {

    /**
     * The view fields from here down to noTripFoundTvDesc are assigned by the ButterKnife binding
     * class when onCreate calls ButterKnife.bind.
     */
    RecyclerView officeListRecyclerView;

    Toolbar toolbar;

    TextView todaysDateTv;

    TextView titleTv;

    RelativeLayout dateSelectorRl;

    /**
     * fetchTrips toggles this panel against the list, so only one of the two is visible after a
     * response.
     */
    RelativeLayout noTripsFoundRl;

    ImageView noTripFindIv;

    TextView noTripFoundTv;

    TextView noTripFoundTvDesc;

    /**
     * The dialog is created lazily by the first showProgressDialog call and reused for every later
     * fetch.
     */
    private ProgressDialog progressDialog;

    private CompletedTripsAdapter tripsAdapter;
    /**
     * fetchTrips replaces this with a new list at the start of each fetch, so rows from a
     * previously chosen day are not kept.
     */
    private List<TripHistoryModel> tripHistory;
    private DatePickerDialog datePickerDialog;
    /**
     * The English pattern dd MMM yyyy is used for both the date label and each trip's date.
     */
    private SimpleDateFormat dateFormat;


    // listener for date selection change
    private DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {

        // Acts only while the picker view is shown. Calendar.set changes just the day, so the
        // calendar keeps the current time of day, and that instant is what gets sent.
        if (view.isShown()) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            todaysDateTv.setText(dateFormat.format(calendar.getTime()));

            // Without a connection the label still changes but nothing is fetched, so the list
            // keeps showing the previous day's trips.
            if (appUtils.isInternetConnected()) {
                fetchTrips(calendar);
            } else {
                Toast.makeText(CompletedTripsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Showing is skipped when the dialog is already visible or the activity is finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        officeListRecyclerView.setLayoutManager(linearLayoutManager);
        // A fixed size lets the RecyclerView skip measuring itself again when the adapter content
        // changes.
        officeListRecyclerView.setHasFixedSize(true);
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The activity's resources come from the context returned by LocaleHelper.onAttach rather
        // than from the raw base context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setting app theme
        setThemeKiosk();

        // setThemeKiosk runs before super.onCreate and setContentView because the theme must be in
        // place before views are inflated. ButterKnife.bind must come before setupRecyclerView,
        // which uses a bound field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completed_trips_layout);
        ButterKnife.bind(this);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main);
        setupCustomStatusBar(coordinatorLayout);
        setupRecyclerView();

        // Handle status bar color change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.setStatusBarColor(this, R.color.splash_blue);
        }

        tripHistory = new ArrayList<>();
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Calendar newCalendar = Calendar.getInstance();

        // Initializing the datepicker dialog
        datePickerDialog = new DatePickerDialog(this, dateSetListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current instant keeps future days from being selected.
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        todaysDateTv.setText(dateFormat.format(new Date()));

        // Set click listener for date selector
        dateSelectorRl.setOnClickListener(v -> datePickerDialog.show());

        // The first load uses the current day and applies the same connectivity check as the date
        // listener.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        if (appUtils.isInternetConnected()) {
            fetchTrips(today);
        } else {
            Toast.makeText(CompletedTripsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar is configured again on every resume; the bound views already exist from
        // onCreate.
        titleTv.setText(getResources().getString(R.string.completed_trips));
        toolbar.setTitle(getResources().getString(R.string.completed_trips));
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, which by default finishes this activity.
        onBackPressed();
        return true;
    }

    /**
     * Method to fetch all completed trips using date param
     * <p>
     * param selected date
     */
    private void fetchTrips(final Calendar selectedDate) {
        // Resets the list, shows progress, requests fetchDriverHistory for the driver identified
        // through appStateManager, and then observes the result. Every call creates a fresh
        // ServerCallManager and an observer tied to this activity's lifecycle.
        tripHistory = new ArrayList<>();
        showProgressDialog();
        ServerCallManager serverCallManager = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());
        HashMap<String, String> paramsMap = new HashMap<>();
        // Sent as epoch milliseconds of the calendar's instant, so the time of day is included
        // along with the date.
        paramsMap.put("selectedDate", String.valueOf(selectedDate.getTime().getTime()));
        paramsMap.put("driverId", appStateManager.getDriverId(appStateManager.getBuid()));
        serverCallManager.getDataFromServer("fetchDriverHistory", appStateManager.getBuid(),
                2, paramsMap);

        serverCallManager.getResult().observe(this, compositeWebResponse -> {
            if (compositeWebResponse != null) {
                try {
                    // Only the first entry of the response list is read. Its data is a JSON array
                    // string whose angle brackets arrive escaped.
                    String tripHistoryDatString = ((WebResponse) compositeWebResponse.getResponseList().get(0)).getData();

                    // Turning &lt; and &gt; back into angle brackets restores the markup inside
                    // the JSON text before it is parsed.
                    tripHistoryDatString = tripHistoryDatString.replaceAll("&lt;", "<");
                    tripHistoryDatString = tripHistoryDatString.replaceAll("&gt;", ">");

                    org.json.JSONArray jsonTripHistory = new org.json.JSONArray(tripHistoryDatString);

                    for (int i = 0; i < jsonTripHistory.length(); i++) {
                        // Html.fromHtml renders each element's markup as plain text, and parseTrip
                        // expects that text to hold one field per line.
                        String tripHistoryData = Html.fromHtml(jsonTripHistory.get(i).toString()).toString();
                        tripHistory.add(parseTrip(tripHistoryData, selectedDate));
                        logger.d("TRIP_HISTORY_DATA : " + tripHistoryData);
                    }

                    tripsAdapter = new CompletedTripsAdapter(this, tripHistory);
                    officeListRecyclerView.setAdapter(tripsAdapter);

                    // An empty array shows the no-trips panel instead of the list.
                    if (tripHistory.size() == 0) {
                        noTripsFoundRl.setVisibility(View.VISIBLE);
                        officeListRecyclerView.setVisibility(View.GONE);
                    } else {
                        noTripsFoundRl.setVisibility(View.GONE);
                        officeListRecyclerView.setVisibility(View.VISIBLE);
                    }

                    hideProgressDialog();

                } catch (DataFormatException | IOException | JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }

            } else {
                // A null response reuses the no-trips panel as an error state, with a warning icon
                // and message and its description hidden.
                hideProgressDialog();
                noTripsFoundRl.setVisibility(View.VISIBLE);
                noTripFindIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning));
                noTripFoundTv.setText(getResources().getString(R.string.oops_something_went_wrong));
                officeListRecyclerView.setVisibility(View.GONE);
                noTripFoundTvDesc.setVisibility(View.GONE);
                Toast.makeText(CompletedTripsActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Method to parse clean string data to TripHistoryModel object
     */
    private TripHistoryModel parseTrip(String tripHistoryData, Calendar selectedDate) {
        // Expected line layout: index 0 is Trip…: id, 1 is start to end, 2 is status, 3 is
        // employee count, 4 is Pickup…: address, 5 is Drop…: address, 6 is KMs text or Escort:
        // value, and 7 is an optional Escort: value. Each field is read in its own try, so a
        // missing line or piece leaves that field's default and the later fields are still read.
        TripHistoryModel tripHistoryModel = new TripHistoryModel();
        String tripId = "";
        String tripStartTime = "";
        String tripEndTime = "";
        String tripStatus = "";
        String numberOfEmployees = "";
        String pickupAddress = "";
        String dropAddress = "";
        String tripReferenceKms = "";
        boolean escortRequired = false;

        String[] tripDetails = tripHistoryData.split("\n");
        try {
            if (tripDetails[0].contains("Trip")) {
                // Takes the text between the first and second colon; for example, Trip ID : 42
                // gives 42.
                tripId = tripDetails[0].split(":")[1].trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tripDetails[1].contains("to")) {
                // Uses the pieces before and after the first "to"; for example, 09:00 to 10:30
                // gives start 09:00 and end 10:30.
                tripStartTime = tripDetails[1].split("to")[0].trim();
                tripEndTime = tripDetails[1].split("to")[1].trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tripStatus = tripDetails[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            numberOfEmployees = tripDetails[3];
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tripDetails[4].contains("Pickup")) {
                pickupAddress = tripDetails[4].split(":")[1].trim();
                // Empty text or the literal word null becomes NA; for example, Pickup : null gives
                // NA.
                if (pickupAddress.length() == 0 || pickupAddress.equals("null")) {
                    pickupAddress = "NA";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tripDetails[5].contains("Drop")) {
                dropAddress = tripDetails[5].split(":")[1].trim();

                if (dropAddress.length() == 0 || dropAddress.equals("null")) {
                    dropAddress = "NA";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // tripDetails[6] holds either the reference kilometres, kept as the whole trimmed
            // line, or the escort flag.
            if (tripDetails[6].contains("KMs")) {
                tripReferenceKms = tripDetails[6].trim();
            } else {
                if (tripDetails[6].contains("Escort")) {
                    String isEscort = tripDetails[6].split(":")[1].trim();
                    // Every value except exactly NO marks the escort as required; for example, YES
                    // gives true and NO gives false.
                    escortRequired = !isEscort.equals("NO");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only text that splits into exactly eight lines has the escort flag at index 7, and
            // that value overrides one read from index 6.
            if (tripDetails.length == 8) {
                if (tripDetails[7].contains("Escort")) {
                    String isEscort = tripDetails[7].split(":")[1].trim();
                    escortRequired = !isEscort.equals("NO");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tripHistoryModel.setTripId(tripId);
        tripHistoryModel.setTripStartTime(tripStartTime);
        tripHistoryModel.setTripEndTime(tripEndTime);
        tripHistoryModel.setTripStatus(tripStatus);
        tripHistoryModel.setNumberOfEmployees(numberOfEmployees);
        tripHistoryModel.setPickupAddress(pickupAddress);
        tripHistoryModel.setDropAddress(dropAddress);
        tripHistoryModel.setTripReferenceKms(tripReferenceKms);
        tripHistoryModel.setEscortRequired(escortRequired);
        // Every trip gets the selected day as its date, formatted from epoch milliseconds; no date
        // is read from the trip text.
        tripHistoryModel.setTripDate(dateFormat.format(selectedDate.getTime().getTime()));

        return tripHistoryModel;
    }
}
