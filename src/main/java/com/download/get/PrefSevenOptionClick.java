/*
 * Shows a seven-button radio dialog titled s700 for the string preference key, labels the buttons
 * from AppUtils.userTitles() and checks the one whose index equals the stored value, which is "0"
 * when absent. SevenZeroListener through SevenSixListener are attached to radio1 to radio7, and
 * each stores its own index, "0" to "6", and closes the dialog.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class PrefSevenOptionClick implements Preference.OnPreferenceClickListener {
    
    final Pref pref;
    final String key;
    
    PrefSevenOptionClick(Pref p, String k) {
        pref = p;
        key = k;
    }
    
    @Override public final boolean onPreferenceClick(Preference preference) {
        // A stored value outside 0 to 6 leaves every button unchecked; for example "3" checks
        // radio4.
        final int selected = Integer.parseInt(Pref.prefs.getString(key, "0"));
        // The array is indexed 0 to 6 below, so it must hold at least seven titles.
        final String[] items = AppUtils.userTitles();
        
        final View view = pref.inflater.inflate(R.layout.dialog_radio, null);
        
        final RadioButton radio1 = (RadioButton) view.findViewById(R.id.pradio1);
        final RadioButton radio2 = (RadioButton) view.findViewById(R.id.pradio2);
        final RadioButton radio3 = (RadioButton) view.findViewById(R.id.pradio3);
        final RadioButton radio4 = (RadioButton) view.findViewById(R.id.pradio4);
        final RadioButton radio5 = (RadioButton) view.findViewById(R.id.pradio5);
        final RadioButton radio6 = (RadioButton) view.findViewById(R.id.pradio6);
        final RadioButton radio7 = (RadioButton) view.findViewById(R.id.pradio7);
        
        // dialog_radio is shared with the two-option dialogs, which look up only pradio1 and
        // pradio2; here the other five buttons are shown.
        radio3.setVisibility(View.VISIBLE);
        radio4.setVisibility(View.VISIBLE);
        radio5.setVisibility(View.VISIBLE);
        radio6.setVisibility(View.VISIBLE);
        radio7.setVisibility(View.VISIBLE);
        
        radio1.setText(items[0]);
        radio2.setText(items[1]);
        radio3.setText(items[2]);
        radio4.setText(items[3]);
        radio5.setText(items[4]);
        radio6.setText(items[5]);
        radio7.setText(items[6]);
        
        // All checks are set before any listener is attached, so restoring the stored choice does
        // not save it again or dismiss the dialog.
        radio1.setChecked(selected == 0);
        radio2.setChecked(selected == 1);
        radio3.setChecked(selected == 2);
        radio4.setChecked(selected == 3);
        radio5.setChecked(selected == 4);
        radio6.setChecked(selected == 5);
        radio7.setChecked(selected == 6);
        
        radio1.setOnCheckedChangeListener(new SevenZeroListener(this));
        radio2.setOnCheckedChangeListener(new SevenOneListener(this));
        radio3.setOnCheckedChangeListener(new SevenTwoListener(this));
        radio4.setOnCheckedChangeListener(new SevenThreeListener(this));
        radio5.setOnCheckedChangeListener(new SevenFourListener(this));
        radio6.setOnCheckedChangeListener(new SevenFiveListener(this));
        radio7.setOnCheckedChangeListener(new SevenSixListener(this));
        
        pref.showOptionsDialog(R.string.s700, view);
        return true;
    }
}
