/*
 * Shows a two-button radio dialog titled s322 for the string preference key, defaulting to "0"
 * when absent, with the buttons labelled from options. RadioZeroListenerD and RadioOneListenerD
 * save whichever button is tapped.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class PrefRadioZeroClickB implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    final String key;
    final CharSequence[] options;
    
    PrefRadioZeroClickB(Pref p, String k, CharSequence[] i) {
        pref = p;
        key = k;
        options = i;
    }
    
    @Override public final boolean onPreferenceClick(Preference preference) {
        final int selected = Integer.parseInt(Pref.prefs.getString(key, "0"));
        
        final View view = pref.inflater.inflate(R.layout.dialog_radio, null);
        
        final RadioButton radio1 = (RadioButton) view.findViewById(R.id.pradio1);
        final RadioButton radio2 = (RadioButton) view.findViewById(R.id.pradio2);
        
        // options needs at least two entries; any further entries are ignored.
        radio1.setText(options[0]);
        radio2.setText(options[1]);
        
        // These are set before the listeners exist, so restoring the stored choice fires no save;
        // a value outside 0 and 1 leaves both unchecked.
        radio1.setChecked(selected == 0);
        radio2.setChecked(selected == 1);
        
        radio1.setOnCheckedChangeListener(new RadioZeroListenerD(this));
        radio2.setOnCheckedChangeListener(new RadioOneListenerD(this));
        
        pref.showOptionsDialog(R.string.s322, view);
        return true;
    }
}
