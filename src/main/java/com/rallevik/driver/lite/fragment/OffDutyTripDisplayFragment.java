/*
 * Shows an off-duty driver the current trip: a toolbar title with the trip's id, an escort status
 * banner, and a list of shuttle stops or passengers. onCreateView binds the views, builds a
 * SharedPrefsManager from applicationStateManager.getBuid(), then runs refreshTripDisplay, which
 * needs those prefs. The AUTO_TRIP_STATUS_CALCULATION pref decides whether EscortDecider picks the
 * calculation type or PLANNED is used. Three renderers then turn a MarshalRequirement,
 * EscortStatus or TripMarshalStatus into colours, text and icons. The last two are further gated
 * by the MALE_BUDDY_TRIP_STATUS pref, normalised by getMaleBuddyTripStatus.
 */
package com.rallevik.driver.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.EmployeeListAdapter;
import com.rallevik.driver.lite.adapters.ShuttleStopsAdapter;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;

import app.bluetooth.EscortDecider;
import trip.rules.CalculationType;
import trip.rules.EscortStatus;
import trip.rules.MarshalRequirement;
import trip.rules.TripMarshalStatus;

public class OffDutyTripDisplayFragment extends DriverBaseFragment {
    RecyclerView employeeRv;
    LinearLayout escortRequiredLl;
    TextView escortTv;
    ImageView escortIv;
    ImageView calculationTypeIv;
    ImageView selectMaleBuddyConsentIv;
    RelativeLayout escortBackgroundRl;
    TextView consentRequiredTv;
    /**
     * Written only by showEscortForTrip, holding the type EscortDecider chose on its last run.
     */
    private CalculationType calculationType;
    private Context context;
    /**
     * Recreated with each view; every renderer that reads the male-buddy pref depends on it, so it
     * must be set before refreshTripDisplay runs.
     */
    public SharedPrefsManager sharedPrefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_duty_trip_display, container, false);
        ButterKnife.bind(this, view);
        sharedPrefs = new SharedPrefsManager(applicationStateManager.getBuid());
        refreshTripDisplay();
        return view;
    }

    private void refreshTripDisplay() {
        ATripInformation currentTrip = tripViewModel.getCurrentTrip();
        // Without a current trip nothing is set: the toolbar keeps its title, the banner keeps its
        // layout defaults and the list gets no adapter.
        if (currentTrip == null) {
            return;
        }

        String uniqueString = currentTrip.uniqueString;
        // A null id is shown as an empty suffix, so the title becomes the trip_id string followed
        // by ": " and nothing else.
        if (uniqueString == null)
            uniqueString = "";

        String toolbarTitle = getResources().getString(R.string.trip_id) + ": " + uniqueString;
        // Throws ClassCastException unless the fragment is attached to a HomeActivity.
        HomeActivity context = (HomeActivity) this.context;
        context.setToolbarTitle(toolbarTitle);

        String escortCalculationConfigType = sharedPrefs.getString(SharedPrefsManager.Key.AUTO_TRIP_STATUS_CALCULATION);
        // A missing or empty pref is treated the same as DISABLED.
        if (TextUtils.isEmpty(escortCalculationConfigType))
            escortCalculationConfigType = "DISABLED";

        // Only AUTO lets EscortDecider choose the calculation type; MANUAL, DISABLED and any other
        // value all render the PLANNED view. For example, "MANUAL" leads to
        // showEscortForCalculation(trip, PLANNED) and then
        // showEscortState(getMarshalRequirement()). Every branch hides calculationTypeIv.
        switch (escortCalculationConfigType) {
            case "AUTO":
                calculationTypeIv.setVisibility(View.GONE);
                showEscortForTrip(currentTrip);
                break;
            case "MANUAL":
                showEscortForCalculation(currentTrip, CalculationType.PLANNED);
                calculationTypeIv.setVisibility(View.GONE);
                break;
            case "DISABLED":
                calculationTypeIv.setVisibility(View.GONE);
                showEscortForCalculation(currentTrip, CalculationType.PLANNED);
                break;
            default:
                calculationTypeIv.setVisibility(View.GONE);
                showEscortForCalculation(currentTrip, CalculationType.PLANNED);
                break;
        }
        // Clicking the icon re-renders the banner with the calculation type EscortDecider picks,
        // as the AUTO branch does.
        calculationTypeIv.setOnClickListener(view -> showEscortForTrip(currentTrip));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        employeeRv.setLayoutManager(layoutManager);
        employeeRv.setHasFixedSize(true);
        RecyclerView.Adapter adapter;

        // Trip type 2 is a shuttle trip, shown as a list of stops
        if (currentTrip.getTripType() == 2) {
            // Shuttle trips list stops taken from the trip itself. Other trips list passengers
            // taken from tripViewModel, together with the duty-in-progress flag.
            adapter = new ShuttleStopsAdapter(
                    this.context,
                    currentTrip.getShuttleRouteStops()
            );
            employeeRv.setAdapter(adapter);
        } else {
            adapter = new EmployeeListAdapter(
                    tripViewModel.getPassengers(),
                    applicationStateManager.isDutyInProgress(),
                    this.context,
                    currentTrip
            );
            employeeRv.setAdapter(adapter);
        }

    }

    private void showEscortForCalculation(ATripInformation trip, CalculationType type) {
        // A new decider is built on each call from the trip and its escort rule; nothing is cached
        // between renders.
        EscortDecider escortDecider = new EscortDecider(trip, trip.getEscortRule());

        // Same dispatch as showEscortForTrip, but the caller picks the type; this class only ever
        // passes PLANNED.
        switch (type) {
            case PLANNED:
                showEscortState(escortDecider.getMarshalRequirement());
                break;
            case PREDICTED:
                showDetailedEscortState(escortDecider.getEscortStatus());
                break;
            case HYBRID:
                showSimpleEscortState(escortDecider.resolveTripStatus());
                break;
            default:
                break;
        }
    }

    private void showEscortForTrip(ATripInformation currentTrip) {
        EscortDecider escortDecider = new EscortDecider(currentTrip, currentTrip.getEscortRule());
        // Stored in the field before dispatch. If getCalculationType returned null, the enum
        // switch below would throw NullPointerException.
        calculationType = escortDecider.getCalculationType();

        switch (calculationType) {
            case PLANNED:
                showEscortState(escortDecider.getMarshalRequirement());
                break;
            case PREDICTED:
                showDetailedEscortState(escortDecider.getEscortStatus());
                break;
            case HYBRID:
                showSimpleEscortState(escortDecider.resolveTripStatus());
                break;
            default:
                break;
        }
    }

    /**
     * Renders the PLANNED result. Unlike the other two renderers it never hides the banner. A null
     * requirement throws NullPointerException at the switch, and an unmatched value leaves the
     * banner visible with its previous styling.
     */
    private void showEscortState(MarshalRequirement marshalRequirement) {
        escortRequiredLl.setVisibility(View.VISIBLE);
        // Required and conditional both use vermilion and differ only in text (escort_required vs
        // escort_may_be_required). GOOD_TO_GO and MARSHAL_NOT_REQUIRED share the green
        // escort_boarded banner.
        switch (marshalRequirement) {
            case MARSHAL_REQUIRED:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(context.getResources().getString(R.string.escort_required));
                escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                // Each state sets CENTER_VERTICAL itself because the male-buddy states remove it.
                // This way the text position depends only on the state shown last, which matters
                // when the click listener re-renders over an earlier state.
                RelativeLayout.LayoutParams layoutParamsMarshalRequired = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsMarshalRequired.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsMarshalRequired);
                break;
            case MARSHAL_CONDITIONAL:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(context.getResources().getString(R.string.escort_may_be_required));
                escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                RelativeLayout.LayoutParams layoutParamsMarshalConditional = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsMarshalConditional.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsMarshalConditional);
                break;
            case GOOD_TO_GO:
            case MARSHAL_NOT_REQUIRED:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setText(context.getResources().getString(R.string.escort_boarded));
                consentRequiredTv.setVisibility(View.GONE);
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                escortTv.setTextColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParamsGoodToGo = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsGoodToGo.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsGoodToGo);
                break;
            default:
                break;
        }
    }

    /**
     * Renders the PREDICTED result. A null status hides the whole banner instead of showing a
     * stale one.
     */
    private void showDetailedEscortState(EscortStatus maleBuddyEscortStatus) {
        if (maleBuddyEscortStatus == null) {
            escortRequiredLl.setVisibility(View.GONE);
            return;
        }

        // Read once per render and always one of "REGULAR", "CONSENT" or "DISABLED", so the equals
        // checks below never see null.
        String showMaleBuddyTripStatus = getMaleBuddyTripStatus();
        escortRequiredLl.setVisibility(View.VISIBLE);

        // Escort states map straight to green or vermilion, while the conditional and male-buddy
        // states also depend on the pref. For example, MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN with pref
        // "REGULAR" fails the CONSENT check and shows the green banner. Every case ends in break
        // on both of its branches, so no case falls through into the next.
        switch (maleBuddyEscortStatus) {
            case MARSHAL_NOT_REQUIRED:
            case MARSHAL_BOARDED:
            case GOOD_TO_GO:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setText(context.getResources().getString(R.string.escort_boarded));
                consentRequiredTv.setVisibility(View.GONE);
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                escortTv.setTextColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParamsGoodToGo = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsGoodToGo.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsGoodToGo);
                break;
            case MARSHAL_DEFINITELY_REQUIRED:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(context.getResources().getString(R.string.escort_required));
                escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                RelativeLayout.LayoutParams layoutParamsMarshalRequired = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsMarshalRequired.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsMarshalRequired);
                break;
            case MARSHAL_MAY_BE_REQUIRED:
                // The may-be-required warning shows for REGULAR and CONSENT; only DISABLED turns
                // it into the green banner.
                if (!showMaleBuddyTripStatus.equals("DISABLED")) {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setText(context.getResources().getString(R.string.escort_may_be_required));
                    escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                    RelativeLayout.LayoutParams layoutParamsMarshalCondition = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    layoutParamsMarshalCondition.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(layoutParamsMarshalCondition);
                    break;
                } else {
                    showGoodToGoEscort();
                    break;
                }
            case MALE_BUDDY_TRIP_CONSENT_GIVEN:
                // Both branches end in the same green escort_boarded styling, so this state looks
                // the same whatever the pref is.
                if (!showMaleBuddyTripStatus.equals("CONSENT")) {
                    showGoodToGoEscort();
                    break;
                } else {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.good_to_go));
                    escortTv.setText(context.getResources().getString(R.string.escort_boarded));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                    escortTv.setTextColor(context.getResources().getColor(R.color.good_to_go));
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParamsMaleBuddyTripOn = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    layoutParamsMaleBuddyTripOn.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(layoutParamsMaleBuddyTripOn);
                    break;
                }
            case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                // The consent prompt appears only when the pref is exactly "CONSENT"; REGULAR and
                // DISABLED both fall back to green.
                if (!showMaleBuddyTripStatus.equals("CONSENT")) {
                    showGoodToGoEscort();
                    break;
                } else {
                    // Slate male-buddy styling plus the visible consent_required line and consent
                    // icon. These are the only branches in this class that make those two views
                    // visible.
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.male_buddy));
                    escortTv.setText(context.getResources().getString(R.string.male_buddy_trip));
                    consentRequiredTv.setText(context.getResources().getText(R.string.consent_required));
                    consentRequiredTv.setVisibility(View.VISIBLE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_slate));
                    escortTv.setTextColor(context.getResources().getColor(R.color.White));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230868));
                    selectMaleBuddyConsentIv.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParamsMaleBuddyTripWithConsent = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    // Passing 0 removes the CENTER_VERTICAL rule instead of adding it, so the text
                    // is placed by the layout's remaining rules.
                    layoutParamsMaleBuddyTripWithConsent.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    escortTv.setLayoutParams(layoutParamsMaleBuddyTripWithConsent);
                    break;
                }
            case MALE_BUDDY_TRIP:
                // Unlike the consent states, only DISABLED suppresses this one; REGULAR and
                // CONSENT both get the slate banner without a consent prompt.
                if (showMaleBuddyTripStatus.equals("DISABLED")) {
                    showGoodToGoEscort();
                } else {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.male_buddy));
                    escortTv.setText(context.getResources().getString(R.string.male_buddy_trip));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_slate));
                    escortTv.setTextColor(context.getResources().getColor(R.color.White));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230868));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParamsMaleBuddyTrip = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    layoutParamsMaleBuddyTrip.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    escortTv.setLayoutParams(layoutParamsMaleBuddyTrip);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the HYBRID result, using the same null handling and pref gating as
     * showDetailedEscortState.
     */
    private void showSimpleEscortState(TripMarshalStatus status) {
        if (status == null) {
            escortRequiredLl.setVisibility(View.GONE);
            return;
        }

        String showMaleBuddyTripStatus = getMaleBuddyTripStatus();
        escortRequiredLl.setVisibility(View.VISIBLE);

        // GOOD_TO_GO and MARSHAL_REQUIRED_TRIP ignore the pref. MARSHAL_MAY_BE_REQUIRED and
        // MALE_BUDDY_TRIP are gated as in the detailed renderer, and
        // MALE_BUDDY_TRIP_WITHOUT_CONSENT shows the consent prompt only under "CONSENT". For
        // example, MALE_BUDDY_TRIP with pref "DISABLED" shows the green banner.
        switch (status) {
            case GOOD_TO_GO:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setText(context.getResources().getString(R.string.escort_boarded));
                consentRequiredTv.setVisibility(View.GONE);
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                escortTv.setTextColor(context.getResources().getColor(R.color.good_to_go));
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParamsGoodToGo = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsGoodToGo.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsGoodToGo);
                break;
            case MARSHAL_REQUIRED_TRIP:
                escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(context.getResources().getString(R.string.escort_required));
                escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                RelativeLayout.LayoutParams layoutParamsMarshalRequired = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                layoutParamsMarshalRequired.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(layoutParamsMarshalRequired);
                break;
            case MARSHAL_MAY_BE_REQUIRED:
                if (!showMaleBuddyTripStatus.equals("DISABLED")) {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.vermilion));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setText(context.getResources().getString(R.string.escort_may_be_required));
                    escortTv.setTextColor(context.getResources().getColor(R.color.vermilion));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));

                    RelativeLayout.LayoutParams layoutParamsMarshalCondition = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    layoutParamsMarshalCondition.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(layoutParamsMarshalCondition);
                    break;
                } else {
                    showGoodToGoEscort();
                    break;
                }
            case MALE_BUDDY_TRIP:
                if (showMaleBuddyTripStatus.equals("DISABLED")) {
                    showGoodToGoEscort();
                } else {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.male_buddy));
                    escortTv.setText(context.getResources().getString(R.string.male_buddy_trip));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_slate));
                    escortTv.setTextColor(context.getResources().getColor(R.color.White));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230868));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParamsMaleBuddyTrip = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    layoutParamsMaleBuddyTrip.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    escortTv.setLayoutParams(layoutParamsMaleBuddyTrip);
                    break;
                }
                break;
            case MALE_BUDDY_TRIP_WITHOUT_CONSENT:
                // Any pref other than "CONSENT" hides the consent prompt and shows green.
                if (!showMaleBuddyTripStatus.equals("CONSENT")) {
                    showGoodToGoEscort();
                    break;
                } else {
                    escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.male_buddy));
                    escortTv.setText(context.getResources().getString(R.string.male_buddy_trip));
                    consentRequiredTv.setText(context.getResources().getText(R.string.consent_required));
                    consentRequiredTv.setVisibility(View.VISIBLE);
                    escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_slate));
                    escortTv.setTextColor(context.getResources().getColor(R.color.White));
                    escortIv.setImageDrawable(context.getResources().getDrawable(2131230868));
                    selectMaleBuddyConsentIv.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParamsMaleBuddyTripWithConsent = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    // Passing 0 clears the centering rule, as in the other slate male-buddy
                    // states.
                    layoutParamsMaleBuddyTripWithConsent.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    escortTv.setLayoutParams(layoutParamsMaleBuddyTripWithConsent);
                    break;
                }
            default:
                break;
        }
    }

    // Unset or unrecognised values are treated as REGULAR
    private String getMaleBuddyTripStatus() {
        // Read from prefs on every call, so a changed pref takes effect on the next render.
        String status = sharedPrefs.getString(SharedPrefsManager.Key.MALE_BUDDY_TRIP_STATUS);
        if (TextUtils.isEmpty(status))
            return "REGULAR";

        // The match is exact and case-sensitive: "consent" or any other unknown text returns
        // "REGULAR", the same as an empty value.
        switch (status) {
            case "CONSENT":
                return "CONSENT";
            case "DISABLED":
                return "DISABLED";
            case "REGULAR":
            default:
                return "REGULAR";
        }
    }

    /**
     * Green escort_boarded banner used wherever the male-buddy pref suppresses a warning. It
     * leaves escortRequiredLl alone, relying on callers having already made it visible.
     */
    private void showGoodToGoEscort() {
        escortBackgroundRl.setBackgroundColor(context.getResources().getColor(R.color.good_to_go));
        escortTv.setText(context.getResources().getString(R.string.escort_boarded));
        consentRequiredTv.setVisibility(View.GONE);
        escortIv.setImageDrawable(context.getResources().getDrawable(2131230869));
        escortTv.setTextColor(context.getResources().getColor(R.color.good_to_go));
        escortTv.setBackground(context.getResources().getDrawable(R.drawable.curved_white));
        selectMaleBuddyConsentIv.setVisibility(View.GONE);

        // Restores vertical centering in case an earlier slate male-buddy state removed it.
        RelativeLayout.LayoutParams layoutParamsMaleBuddyDisabled = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
        layoutParamsMaleBuddyDisabled.addRule(RelativeLayout.CENTER_VERTICAL);
        escortTv.setLayoutParams(layoutParamsMaleBuddyDisabled);

    }
}
