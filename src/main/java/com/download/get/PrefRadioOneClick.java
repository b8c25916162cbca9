/*
 * Shows a two-button radio dialog titled s209 for the string preference key, whose stored value
 * "0" or "1" selects a button; an absent key counts as "1". RadioZeroListenerA and
 * RadioOneListenerA save the tap.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class PrefRadioOneClick implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    final String key;
    final CharSequence[] options;
    
    PrefRadioOneClick(Pref p, String k, CharSequence[] i) {
        pref = p;
        key = k;
        options = i;
    }
    
    @Override public final boolean onPreferenceClick(Preference preference) {
        final int selected = Integer.parseInt(Pref.prefs.getString(key, "1"));
        
        final View view = pref.inflater.inflate(R.layout.dialog_radio, null);
        
        final RadioButton radio1 = (RadioButton) view.findViewById(R.id.pradio1);
        final RadioButton radio2 = (RadioButton) view.findViewById(R.id.pradio2);
        
        radio1.setText(options[0]);
        radio2.setText(options[1]);
        
        // These are set before the listeners are attached, so the preset fires no save; a stored
        // value other than 0 or 1 checks neither button.
        radio1.setChecked(selected == 0);
        radio2.setChecked(selected == 1);
        
        radio1.setOnCheckedChangeListener(new RadioZeroListenerA(this));
        radio2.setOnCheckedChangeListener(new RadioOneListenerA(this));
        
        pref.showOptionsDialog(R.string.s209, view);
        return true;
    }
}
