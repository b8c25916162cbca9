/*
 * A dialog preference for a time of day kept as an "HH:mm" string. value holds the persisted time
 * and pendingValue the edited one. showDialog reads the stored string, builds a 24-hour TimePicker
 * set to it and shows it inside the shared dialog frame. The OK listener writes the picker's time
 * back, and Cancel restores pendingValue from value. configure supplies the title and the default
 * used when nothing is stored.
 */
package com.download.get;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dv.get.pro.R;

/**
 * Custom preference class for configure time picker control
 */
final class TimePreference extends DialogPreference {
    final Pref owner;

    /**
     * Created anew on each showDialog; the OK listener reads hour and minute from it.
     */
    TimePicker timePicker;
    String value = "";
    String pendingValue = "";
    private int titleRes;
    /**
     * Fallback string when nothing is persisted, filled by setDefaultValue from configure.
     */
    private String defaultValue = "";

    public TimePreference(Pref owner, Context context) {
        super(context, null, 0);
        this.owner = owner;
    }

    public final TimePreference configure(PreferenceScreen root, int title, String key, String defaultValue) {
        titleRes = title;

        setTitle(title);
        // The summary shows the default string passed here.
        setSummary(defaultValue);
        setKey(key);
        setDefaultValue(defaultValue);

        root.addPreference(this);

        return this;
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        return this.owner.inflater.inflate(R.layout.item_pref, parent, false);
    }

    @Override
    protected final Object onGetDefaultValue(TypedArray a, int index) {
        // Returns the XML default as a string, or null when the attribute is absent.
        return a.getString(index);
    }

    @Override
    protected final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, reads the stored string with the current value as fallback. Otherwise
        // the default must be a String.
        value = restoreValue ? getPersistedString(value) : (String) defaultValue;
        pendingValue = value;
    }

    @Override
    public final void setDefaultValue(Object defaultValue) {
        this.defaultValue = (String) defaultValue;
    }

    @Override
    protected final void showDialog(Bundle state) {
        View frameView = this.owner.inflater.inflate(R.layout.activity_dialog, null);

        TextView titleView = (TextView) frameView.findViewById(R.id.dialog_title);

        titleView.setText(this.titleRes);

        Button canc = (Button) frameView.findViewById(R.id.dialog_canc);
        Button okay = (Button) frameView.findViewById(R.id.dialog_okay);

        AppUtils.setEnabled(canc, true);
        AppUtils.setEnabled(okay, true);

        AppUtils.setText(canc, R.string.s017);
        AppUtils.setText(okay, R.string.s016);

        canc.setOnClickListener(new TimeCancelListener(this));
        okay.setOnClickListener(new TimeOkListener(this));

        try {
            // Inside the try, so a stored string such as "7" with no colon makes time[1] throw:
            // the dialog is then not shown and the owner's dialog is set null.
            this.pendingValue = this.getPersistedString(this.defaultValue);
            this.timePicker = new TimePicker(this.owner.activity);

            timePicker.setIs24HourView(true);

            // "08:30" splits into "08" and "30", which parse to hour 8 and minute 30.
            String[] time = this.pendingValue.split(":");

            timePicker.setCurrentHour(Integer.parseInt(time[0]));
            timePicker.setCurrentMinute(Integer.parseInt(time[1]));

            // The picker is passed as the dialog's content view.
            this.owner.dialog = AppUtils.showDialog(this.owner.activity, frameView, timePicker);

            AppUtils.setPadding(this.timePicker, -1, 0, -1, 0);
        } catch (Throwable th) {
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
