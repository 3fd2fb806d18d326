/*
 * Finds the four views of a language row by id inside the given row view and assigns each to the
 * matching holder field, cast to its widget type. The card, the radio button, the name text and
 * the beta label must all be in the row layout, because each lookup throws if its id is missing.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class LanguagePickerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public LanguagePickerAdapter$MyViewHolder_ViewBinding(LanguagePickerAdapter.MyViewHolder target,
      View source) {
    target.languageTv = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'languageTv'", TextView.class);
    target.languageRb = Utils.findRequiredViewAsType(source, R.id.language_rb, "field 'languageRb'", RadioButton.class);
    target.languagePickerCv = Utils.findRequiredViewAsType(source, R.id.language_picker_cv, "field 'languagePickerCv'", CardView.class);
    target.betaTv = Utils.findRequiredViewAsType(source, R.id.betaTv, "field 'betaTv'", TextView.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
