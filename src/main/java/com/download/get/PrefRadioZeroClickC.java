/*
 * Shows a two-button radio dialog titled s325 for the string preference key, parsing its stored
 * value, with "0" if absent, and checking the button at that index. PrefZeroCheckListener and
 * PrefOneCheckListener are attached to radio1 and radio2.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class PrefRadioZeroClickC implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    final String key;
    final CharSequence[] options;
    
    PrefRadioZeroClickC(Pref p, String k, CharSequence[] i) {
        pref = p;
        key = k;
        options = i;
    }
    
    @Override public final boolean onPreferenceClick(Preference preference) {
        final int selected = Integer.parseInt(Pref.prefs.getString(key, "0"));
        
        final View view = pref.inflater.inflate(R.layout.dialog_radio, null);
        
        final RadioButton radio1 = (RadioButton) view.findViewById(R.id.pradio1);
        final RadioButton radio2 = (RadioButton) view.findViewById(R.id.pradio2);
        
        // options needs at least two entries; only the first two are shown.
        radio1.setText(options[0]);
        radio2.setText(options[1]);
        
        // These run before the listeners are attached, so setting the initial state calls neither
        // listener.
        radio1.setChecked(selected == 0);
        radio2.setChecked(selected == 1);
        
        radio1.setOnCheckedChangeListener(new PrefZeroCheckListener(this));
        radio2.setOnCheckedChangeListener(new PrefOneCheckListener(this));
        
        pref.showOptionsDialog(R.string.s325, view);
        return true;
    }
}
