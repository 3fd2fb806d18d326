/*
 * Shows the available languages as cards with radio buttons and switches the app locale when one
 * is tapped. onCreateViewHolder inflates a card and creates the shared-preferences helper.
 * onBindViewHolder fills the card, checks the radio button of the language that matches the
 * current locale and attaches the tap handlers. A tap sets the locale from the row's language key
 * and sends a LANGUAGE_CHANGE event with the driver id and buid. It then recreates the activity,
 * records that a language was chosen and goes back.
 */
package com.rallevik.driver.lite.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.LanguagePickerModel;
import com.rallevik.driver.lite.utils.LocaleHelper;

import app.services.MoEngageTracker;

import java.util.HashMap;
import java.util.List;

public class LanguagePickerAdapter extends RecyclerView.Adapter<LanguagePickerAdapter.MyViewHolder> {

    private List<LanguagePickerModel> languages;
    private Activity activity;
    /**
     * Assigned in onCreateViewHolder, not in the constructor; the click handlers use it, and they
     * can only fire on a card that has already been created.
     */
    private SharedPrefsManager sharedPrefsManager;
    /**
     * Event tracker built from the activity in the constructor; used only by the click handlers.
     */
    private MoEngageTracker helper;
    private ApplicationStateManager appStateManager;

    public LanguagePickerAdapter(Activity activity, List<LanguagePickerModel> languages, ApplicationStateManager appStateManager) {
        this.activity = activity;
        this.languages = languages;
        helper = new MoEngageTracker(activity);
        this.appStateManager = appStateManager;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final LanguagePickerModel currentLanguage = languages.get(position);
        // Locale code that is paired with the row's display name to decide the check, e.g. with
        // code "en" only the row named "English" is checked.
        String localeLang = LocaleHelper.getLanguage(activity.getApplicationContext());
        if (localeLang.equals("en") && currentLanguage.getLanguageName().equals("English")) {
            myViewHolder.languageRb.setChecked(true);
        } else if (localeLang.equals("hi") && currentLanguage.getLanguageName().equals("हिंदी")) {
            myViewHolder.languageRb.setChecked(true);
        } else if (localeLang.equals("kn") && currentLanguage.getLanguageName().equals("ಕನ್ನಡ")) {
            myViewHolder.languageRb.setChecked(true);
        } else if (localeLang.equals("ta") && currentLanguage.getLanguageName().equals("தமிழ்")) {
            myViewHolder.languageRb.setChecked(true);
        } else if (localeLang.equals("te") && currentLanguage.getLanguageName().equals("తెలుగు")) {
            myViewHolder.languageRb.setChecked(true);
        } else {
            myViewHolder.languageRb.setChecked(false);
        }
        myViewHolder.languageTv.setText(currentLanguage.getLanguageName());
        // The beta label is shown for three of the language names.
        if (currentLanguage.getLanguageName().equals("ಕನ್ನಡ")) {
            myViewHolder.betaTv.setVisibility(View.VISIBLE);
        }
        if (currentLanguage.getLanguageName().equals("தமிழ்")) {
            myViewHolder.betaTv.setVisibility(View.VISIBLE);
        }
        if (currentLanguage.getLanguageName().equals("తెలుగు")) {
            myViewHolder.betaTv.setVisibility(View.VISIBLE);
        }
        // Tapping the card stores IS_LANGUAGE_SELECTED, as the radio button listener below does.
        myViewHolder.languagePickerCv.setOnClickListener(v -> {

            myViewHolder.languageRb.setChecked(true);
            // The locale comes from the row's language key; the display name is used only for the
            // event and the check logic.
            LocaleHelper.setLocale(activity.getApplicationContext(), currentLanguage.getLanguageKey());
            final HashMap<String, Object> myEvent = new HashMap<>();
            myEvent.put("language", currentLanguage.getLanguageName());
            // The driver id is looked up by the current buid, so the event carries both
            // identifiers.
            myEvent.put("driverId", appStateManager.getDriverId(appStateManager.getBuid()));
            myEvent.put("buid", appStateManager.getBuid());
            helper.trackEvent("LANGUAGE_CHANGE", myEvent, null);
            activity.recreate();
            sharedPrefsManager.put(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED, true);
            activity.onBackPressed();
        });
        // Repeats the card handler step for step, so tapping the radio button acts like tapping
        // the card; keep both handlers in step when changing one.
        myViewHolder.languageRb.setOnClickListener(v -> {
            myViewHolder.languageRb.setChecked(true);
            LocaleHelper.setLocale(activity.getApplicationContext(), currentLanguage.getLanguageKey());
            final HashMap<String, Object> myEvent = new HashMap<>();
            myEvent.put("language", currentLanguage.getLanguageName());
            myEvent.put("driverId", appStateManager.getDriverId(appStateManager.getBuid()));
            myEvent.put("buid", appStateManager.getBuid());
            helper.trackEvent("LANGUAGE_CHANGE", myEvent, null);
            activity.recreate();
            sharedPrefsManager.put(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED, true);
            activity.onBackPressed();
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the card to the list
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.language_picker_card,viewGroup, false);
        ButterKnife.bind(this, view);
        // A fresh SharedPrefsManager replaces the field each time a holder is created; every row's
        // click handler reads this one field.
        sharedPrefsManager = new SharedPrefsManager();
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (languages != null) {
            return languages.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView betaTv;
        TextView languageTv;
        RadioButton languageRb;
        CardView languagePickerCv;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
