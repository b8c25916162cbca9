/*
 * Builds and shows the schedule dialog: a title bar with one confirm button, two time fields that
 * open TimePickerDialog, and checkboxes for the schedule options. Each checkbox is preset from
 * AEditor getters or Pref.planFlag and then wired to its own listener. That listener writes either
 * to the global Pref schedule or to AEditor's custom fields, then calls refreshPlanOptions. The
 * dialog is stored in editor.dialog, which is left null when the activity is gone or showing
 * fails.
 */
package com.download.get;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.get.pro.R;

final class PlanDialogBuilder
{
	/**
	 * Constructing the object is the whole action. editor is kept so the listeners can reach the
	 * activity, the inflater and refreshPlanOptions through builder.editor.
	 */
	public PlanDialogBuilder(AEditor editor)
    {
    	this.editor = editor;
    	
        // A missing or finishing activity cannot host a dialog, so editor.dialog is cleared and
        // nothing is inflated.
        if (editor.activity == null || editor.activity.isFinishing()) {
            editor.dialog = null;
            return;
        }
        
        View titleView = editor.inflater.inflate(R.layout.activity_dialog, null);
        ((TextView)titleView.findViewById(R.id.dialog_title)).setText(R.string.s250);
        Button cancelButton = (Button)titleView.findViewById(R.id.dialog_canc);
        // Cancel is hidden. Changes take effect as each box is toggled, so confirm, through
        // PlanOkClickListener, only dismisses.
        cancelButton.setVisibility(View.GONE);
        Button confirmButton = (Button)titleView.findViewById(R.id.dialog_okay);
        AppUtils.setEnabled(confirmButton, true);
        AppUtils.setText(confirmButton, R.string.s018);
        confirmButton.setOnClickListener(new PlanOkClickListener(this, editor));
        
        View contentView = editor.inflater.inflate(R.layout.dialog_plan, null);
        CheckBox addCheck = (CheckBox)contentView.findViewById(R.id.scheck0);
        // The checkbox and its view appear only when useDefaultPlan() is true.
        addCheck.setVisibility(AEditor.useDefaultPlan() ? View.VISIBLE : View.GONE);
        View addView = contentView.findViewById(R.id.sview0);
        addView.setVisibility(!AEditor.useDefaultPlan() ? View.GONE : View.VISIBLE);
        EditText startTimeText = (EditText)contentView.findViewById(R.id.estart);
        EditText stopTimeText = (EditText)contentView.findViewById(R.id.estop);
        AppUtils.setEndIcon(startTimeText, R.drawable.menu_drop);
        AppUtils.setEndIcon(stopTimeText, R.drawable.menu_drop);
        // Each time field's listener holds that field and passes it on to the TimePickerDialog it
        // opens.
        startTimeText.setOnClickListener(new StartTimeClickListener(this, editor, startTimeText));
        stopTimeText.setOnClickListener(new StopTimeClickListener(this, editor, stopTimeText));
        startTimeText.setText(AEditor.getStartTime());
        stopTimeText.setText(AEditor.getEndTime());
        
        CheckBox checkBox3 = (CheckBox)contentView.findViewById(R.id.scheck3);
        CheckBox mobileCheck = (CheckBox)contentView.findViewById(R.id.scheck4);
        CheckBox wifiCheck = (CheckBox)contentView.findViewById(R.id.scheck5);
        CheckBox checkBox6 = (CheckBox)contentView.findViewById(R.id.scheck6);
        CheckBox checkBox7 = (CheckBox)contentView.findViewById(R.id.scheck7);
        CheckBox checkBox8 = (CheckBox)contentView.findViewById(R.id.scheck8);
        CheckBox checkBox9 = (CheckBox)contentView.findViewById(R.id.scheck9);
        
        // From SDK 21 the mobile box is hidden, but below it is still preset, enabled and wired
        // like the others.
        if (Build.VERSION.SDK_INT >= 21) {
            mobileCheck.setVisibility(View.GONE);
        }
        
        addCheck.setText(R.string.s637);
        // Each label is two strings joined by a newline. The mobile and wifi boxes share s257 as
        // their second line, and the once and exit boxes share s261.
        checkBox3.setText(AppUtils.getText(R.string.s251) + "\n" + AppUtils.getText(R.string.s252));
        mobileCheck.setText(AppUtils.getText(R.string.s255) + "\n" + AppUtils.getText(R.string.s257));
        wifiCheck.setText(AppUtils.getText(R.string.s256) + "\n" + AppUtils.getText(R.string.s257));
        checkBox6.setText(AppUtils.getText(R.string.s258) + "\n" + AppUtils.getText(R.string.s259));
        checkBox7.setText(AppUtils.getText(R.string.s260) + "\n" + AppUtils.getText(R.string.s261));
        checkBox8.setText(AppUtils.getText(R.string.s262) + "\n" + AppUtils.getText(R.string.s261));
        checkBox9.setText(AppUtils.getText(R.string.s715) + "\n" + AppUtils.getText(R.string.s716));
        
        // addCheck reflects the global Pref.planFlag. The other boxes read through editor
        // getters.
        addCheck.setChecked(Pref.planFlag);
        // The states are set before any listener is attached below, so presetting fires no
        // listener and writes nothing back.
        checkBox3.setChecked(AEditor.getCustomFlag());
        mobileCheck.setChecked(AEditor.getCustomMobile());
        wifiCheck.setChecked(AEditor.getCustomWifi());
        checkBox6.setChecked(AEditor.getCustomMode());
        checkBox7.setChecked(AEditor.getCustomOnce());
        checkBox8.setChecked(AEditor.getCustomExit());
        checkBox9.setChecked(AEditor.getCustomAlarm());
        
        // The time fields and every option box except checkBox3 follow getCustomFlag.
        // FlagSwitchListener keeps them in step after later changes.
        AppUtils.setEnabled(startTimeText, AEditor.getCustomFlag());
        AppUtils.setEnabled(stopTimeText, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) mobileCheck, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) wifiCheck, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) checkBox6, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) checkBox7, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) checkBox8, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) checkBox9, AEditor.getCustomFlag());
        
        // PlanSwitchListener receives every field and box so it can copy their current values into
        // AEditor when the global schedule is switched off. FlagSwitchListener receives the same
        // set minus checkBox3, whose enabled state it toggles.
        addCheck.setOnCheckedChangeListener(new PlanSwitchListener(this, editor, startTimeText, stopTimeText, checkBox3, mobileCheck, wifiCheck, checkBox6, checkBox7, checkBox8, checkBox9));
        checkBox3.setOnCheckedChangeListener(new FlagSwitchListener(this, editor, startTimeText, stopTimeText, mobileCheck, wifiCheck, checkBox6, checkBox7, checkBox8, checkBox9));
        mobileCheck.setOnCheckedChangeListener(new MobileSwitchListener(this, editor));
        wifiCheck.setOnCheckedChangeListener(new WifiSwitchListener(this, editor));
        checkBox6.setOnCheckedChangeListener(new ModeSwitchListener(this, editor));
        checkBox7.setOnCheckedChangeListener(new RepeatSwitchListener(this, editor));
        checkBox8.setOnCheckedChangeListener(new ExitSwitchListener(this, editor));
        checkBox9.setOnCheckedChangeListener(new AlarmSwitchListener(this, editor));
        
        // hideKeyboard runs first. Any Throwable from it or from showing the dialog leaves
        // editor.dialog null instead of propagating.
        try {
            editor.hideKeyboard();
            editor.dialog = AppUtils.showDialog(editor.activity, titleView, contentView);
            AppUtils.show(editor.dialog);
        } catch (Throwable e) {
            editor.dialog = null;
        }
    }
    
    final AEditor editor;
}
