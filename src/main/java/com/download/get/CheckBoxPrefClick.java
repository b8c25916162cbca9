package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

/** Opens the dialog with the eight check boxes stored under the NOTE_BUTT_ keys.
 */
final class CheckBoxPrefClick implements Preference.OnPreferenceClickListener {
    
    /**
     * Cleared by the first change in any box, so the hint toast appears at most once per instance,
     * not once each time the dialog opens.
     */
    boolean firstShow;
    CheckBox box1;
    CheckBox box2;
    CheckBox box3;
    CheckBox box4;
    CheckBox box5;
    CheckBox box6;
    CheckBox box7;
    private CheckBox box0;
    
    final Pref pref;
    final PreferenceScreen screen;
    
    CheckBoxPrefClick(Pref p, PreferenceScreen ps) {
        pref = p;
        screen = ps;
        firstShow = true;
    }
    
    /** Shows the hint once; when four or more of the seven boxes are checked,
     *  unchecks the first checked one from the end past changed + 1, else the first from the start before changed - 1.
     */
    void limitChecked(int changed) {
        if (firstShow) {
            firstShow = false;
            AppUtils.showMessage(R.string.s229);
        }
        
        // Only flags 1 to 7 count; noteButton0 is outside the limit. The static flags are read, not
        // box states, so each listener must set its flag before calling this.
        int checkedCount = 0;
        if (Pref.noteButton1) {
            ++checkedCount;
        }
        if (Pref.noteButton2) {
            ++checkedCount;
        }
        if (Pref.noteButton3) {
            ++checkedCount;
        }
        if (Pref.noteButton4) {
            ++checkedCount;
        }
        if (Pref.noteButton5) {
            ++checkedCount;
        }
        if (Pref.noteButton6) {
            ++checkedCount;
        }
        if (Pref.noteButton7) {
            ++checkedCount;
        }
        
        if (checkedCount >= 4) {
            // Each index matches the flag order and the argument BoxListenerN passes (N - 1). box7
            // holds noteButton3, so it sits at index 2, between box2 and box3.
            final CheckBox[] boxes = new CheckBox[7];
            boxes[0] = box1;
            boxes[1] = box2;
            boxes[2] = box7;
            boxes[3] = box3;
            boxes[4] = box4;
            boxes[5] = box5;
            boxes[6] = box6;
            
            CheckBox box = null;
            // The changed box and its neighbours at changed - 1 and changed + 1 are never
            // unchecked. Example: changed = 3 with indices 0 to 3 checked. This pass scans 6 and 5
            // and finds nothing; the next scans 0 and 1 and unchecks 0.
            for (int i = boxes.length - 1; i > changed + 1; --i) {
                if (boxes[i].isChecked()) {
                    box = boxes[i];
                    break;
                }
            }
            if (box == null) {
                // For changed = 0 or 1 this pass scans nothing, so only boxes after changed + 1
                // can be unchecked.
                for (int i = 0; i < changed - 1; ++i) {
                    if (boxes[i].isChecked()) {
                        box = boxes[i];
                        break;
                    }
                }
                if (box == null) {
                    return;
                }
            }
            // setChecked fires that box's own listener, which stores its flag as false and calls
            // limitChecked again with the count one lower.
            box.setChecked(false);
        }
    }
    
    @Override public final boolean onPreferenceClick(Preference preference) {
        View view = pref.inflater.inflate(R.layout.dialog_check, null);
        
        // These fields are reassigned on every opening, so limitChecked always works on the boxes
        // of the latest dialog.
        box0 = (CheckBox) view.findViewById(R.id.pcheck0);
        box1 = (CheckBox) view.findViewById(R.id.pcheck1);
        box2 = (CheckBox) view.findViewById(R.id.pcheck2);
        box7 = (CheckBox) view.findViewById(R.id.pcheck7);
        box3 = (CheckBox) view.findViewById(R.id.pcheck3);
        box4 = (CheckBox) view.findViewById(R.id.pcheck4);
        box5 = (CheckBox) view.findViewById(R.id.pcheck5);
        box6 = (CheckBox) view.findViewById(R.id.pcheck6);
        
        // This dialog shows box0, box7 and pview0 explicitly.
        box0.setVisibility(View.VISIBLE);
        box7.setVisibility(View.VISIBLE);
        view.findViewById(R.id.pview0).setVisibility(View.VISIBLE);
        
        box0.setText(AppUtils.getText(R.string.s751));
        box1.setText(AppUtils.getText(R.string.s019));
        box2.setText(AppUtils.getText(R.string.s020));
        box7.setText(AppUtils.getText(R.string.s012));
        box3.setText(AppUtils.getText(R.string.s250));
        box4.setText(AppUtils.getText(R.string.s001));
        box5.setText(AppUtils.getText(R.string.s002));
        box6.setText(AppUtils.getText(R.string.s103));
        
        // States are loaded before listeners are attached, so loading writes nothing and runs no
        // limit check.
        box0.setChecked(Pref.noteButton0);
        box1.setChecked(Pref.noteButton1);
        box2.setChecked(Pref.noteButton2);
        box7.setChecked(Pref.noteButton3);
        box3.setChecked(Pref.noteButton4);
        box4.setChecked(Pref.noteButton5);
        box5.setChecked(Pref.noteButton6);
        box6.setChecked(Pref.noteButton7);
        
        box0.setOnCheckedChangeListener(new BoxListener0(this));
        box1.setOnCheckedChangeListener(new BoxListener1(this));
        box2.setOnCheckedChangeListener(new BoxListener2(this));
        box7.setOnCheckedChangeListener(new BoxListener3(this));
        box3.setOnCheckedChangeListener(new BoxListener4(this));
        box4.setOnCheckedChangeListener(new BoxListener5(this));
        box5.setOnCheckedChangeListener(new BoxListener6(this));
        box6.setOnCheckedChangeListener(new BoxListener7(this));
        
        pref.showOptionsDialog(R.string.s230, view);
        return true;
    }
}
