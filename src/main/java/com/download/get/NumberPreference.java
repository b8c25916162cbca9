/*
 * Edits an integer setting in a custom dialog and stores it as a decimal string. init sets the
 * title, key and default and adds the preference to the screen. showDialog fills an edit field
 * with value and wires cancel to DismissClickListener, OK to NumberOkListener and typing to
 * NumberTextWatcher. After init, only the OK listener changes value.
 */
package com.download.get;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.get.pro.R;

final class NumberPreference extends EditTextPreference {
  final Pref owner;
  /**
   * Kept so the dialog's own title view can show it.
   */
  private int titleRes;
  int value;
  /**
   * Assigned in showDialog; the OK listener reads it, so that listener relies on the dialog having
   * been built.
   */
  EditText editText;
  Button okButton;

  public NumberPreference(Pref pref, Context context) {
    super(context);
    this.owner = pref;
  }

  public final NumberPreference init(PreferenceScreen screen, int titleRes, String summary, String key, int value) {
    this.titleRes = titleRes;
    this.value = value;
    this.setTitle(titleRes);
    this.setDialogTitle(titleRes);
    this.setSummary(summary);
    this.setKey(key);
    this.setDefaultValue("" + value);
    screen.addPreference(this);
    return this;
  }

  @Override
  protected final View onCreateView(ViewGroup parent) {
    return this.owner.inflater.inflate(R.layout.item_pref, parent, false);
  }

  @Override
  protected final void showDialog(Bundle state) {
    View view = this.owner.inflater.inflate(R.layout.activity_dialog, (ViewGroup)null);
    TextView title = (TextView)view.findViewById(R.id.dialog_title);
    title.setText(this.titleRes);
    Button cancelButton = (Button)view.findViewById(R.id.dialog_canc);
    this.okButton = (Button)view.findViewById(R.id.dialog_okay);
    AppUtils.setEnabled(cancelButton, true);
    AppUtils.setEnabled(this.okButton, true);
    AppUtils.setText(cancelButton, R.string.s017);
    AppUtils.setText(this.okButton, R.string.s016);
    cancelButton.setOnClickListener(new DismissClickListener(this));
    this.okButton.setOnClickListener(new NumberOkListener(this));
    AppUtils.setEnabled(this.okButton, ("" + this.value).length() != 0);
    this.editText = (EditText)view.findViewById(R.id.dialog_editnumb);
    this.editText.setVisibility(View.VISIBLE);
    this.editText.setText("" + this.value);
    // Puts the cursor after the last digit.
    this.editText.setSelection(this.editText.length());
    this.editText.setOnKeyListener(new NoKeyListener());
    this.editText.addTextChangedListener(new NumberTextWatcher(this));
    // Input type 2 is the numeric class, and the 9-character cap keeps any all-digit entry at or
    // below 999999999, within int range for parseInt.
    this.editText.setInputType(2);
    this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

    // If showing the dialog fails, the owner's dialog slot is cleared.
    try {
      this.owner.dialog = AppUtils.showDialog(this.owner.activity, view);
      AppUtils.show(this.owner.dialog);
    } catch (Throwable e) {
      this.owner.dialog = null;
    }
  }

  /**
   * Widened for the dialog's OK listener, which is not a subclass.
   */
  @Override
  protected final boolean persistString(String value) {
    return super.persistString(value);
  }
}
