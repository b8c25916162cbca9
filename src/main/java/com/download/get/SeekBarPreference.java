/*
 * A dialog preference for an integer picked on a SeekBar whose progress 0..max-min is offset by
 * minValue. value holds the persisted number and pendingValue the one being edited. showDialog
 * reloads pendingValue from storage, and onProgressChanged updates it and its label as the slider
 * moves. The OK listener persists pendingValue and copies it into value, while Cancel copies value
 * back. The with* methods choose how labels read (speed-formatted, MAX at the top, OFF at zero)
 * and take effect the next time the dialog is built.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.pro.R;

/**
 * Custom preference class for showing SeekBar control as dialog.
 */
final class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    final Pref owner;

    /**
     * Bounds of the number. maxValue can also be moved at run time by the increment and decrement
     * listeners.
     */
    int minValue = 0;
    int maxValue = 0;
    int value = 0;
    /**
     * Number shown in the open dialog. It is persisted only by the OK listener.
     */
    int pendingValue = 0;
    /**
     * Also read by the increment and decrement listeners to decide whether the upper bound may
     * change.
     */
    int titleRes;
    /**
     * seekBar and unitsRightView are assigned in showDialog and stay null until the dialog is
     * first shown.
     */
    SeekBar seekBar;
    TextView unitsRightView;
    /**
     * Fallback used when nothing is persisted yet. It is filled by setDefaultValue, which
     * configure calls.
     */
    private int defaultValue = 0;
    private boolean formatted = false;
    private boolean showMaxLabel = false;
    private boolean showOffLabel = false;
    private TextView valueView;
    private TextView unitsLeftView;

    public SeekBarPreference(Pref owner, Context context, int minValue, int maxValue) {
        super(context, null, 0);
        this.owner = owner;

        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final SeekBarPreference withFormatted() {
        this.formatted = true;

        return this;
    }

    public final SeekBarPreference configure(PreferenceScreen root, int title, String summary, String key, int defaultValue) {
        this.titleRes = title;

        setTitle(title);
        setSummary(summary);
        setKey(key);
        // Goes through the override below, so defaultValue is set before showDialog reads it.
        setDefaultValue(defaultValue);

        root.addPreference(this);

        return this;
    }

    public final SeekBarPreference withMaxLabel() {
        this.showMaxLabel = true;

        return this;
    }

    public final SeekBarPreference withOffLabel() {
        this.showOffLabel = true;

        return this;
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        return this.owner.inflater.inflate(R.layout.item_pref, parent, false);
    }

    @Override
    protected final Object onGetDefaultValue(TypedArray a, int index) {
        // Reads an integer default from XML attributes, falling back to defaultValue.
        return a.getInt(index, defaultValue);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based, so with minValue 1 and progress 4 the number is 5. The result is
        // then clamped to [minValue, maxValue].
        int newValue = progress + minValue;

        if (newValue > maxValue) {
            newValue = maxValue;
        } else if (newValue < minValue) {
            newValue = minValue;
        }

        // change rejected, revert to the previous value
        if (!callChangeListener(newValue)) {
            // Restoring the old progress re-enters this method with fromUser false and the
            // previous number.
            seekBar.setProgress(pendingValue - minValue);

            return;
        }

        // change accepted, store it
        pendingValue = newValue;

        if (showMaxLabel) {
            // With showMaxLabel the top position reads MAX instead of a number: for example,
            // maxValue 10 with pendingValue 10 shows MAX. Other numbers go through formatSpeed
            // when formatted is set.
            valueView.setText(pendingValue == maxValue ? "MAX" : (formatted ? AppUtils.formatSpeed(pendingValue) : "" + pendingValue));
        } else if (showOffLabel) {
            // OFF can only appear when minValue is 0 or below, since the number never drops under
            // minValue.
            valueView.setText(pendingValue == 0 ? "OFF" : ("" + pendingValue));
        } else {
            valueView.setText("" + pendingValue);
        }
    }

    @Override
    protected final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, reads the stored int with the current value as fallback. Otherwise the
        // default object must be an Integer or the cast fails.
        value = restoreValue ? getPersistedInt(value) : (Integer) defaultValue;
        pendingValue = value;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void setDefaultValue(Object defaultValue) {
        // Any default passed here must be an Integer. configure passes an int, which autoboxes.
        this.defaultValue = (Integer) defaultValue;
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

        canc.setOnClickListener(new SeekBarCancelListener(this));
        okay.setOnClickListener(new SeekBarOkListener(this));

        // Reloaded every time the dialog opens, so an unconfirmed edit from an earlier opening is
        // discarded.
        pendingValue = getPersistedInt(defaultValue);

        View rootView = this.owner.inflater.inflate(R.layout.dialog_seek, null);

        seekBar = (SeekBar) rootView.findViewById(R.id.seekBarPrefSeekBar);

        // valueView is looked up before the listener is attached, because onProgressChanged writes
        // to it.
        valueView = (TextView) rootView.findViewById(R.id.seekBarPrefValue);
        unitsLeftView = (TextView) rootView.findViewById(R.id.seekBarPrefUnitsLeft);
        unitsRightView = (TextView) rootView.findViewById(R.id.seekBarPrefUnitsRight);

        // setMax comes before setProgress so the progress is not clamped to an old range. The
        // listener is attached first, so this setProgress already runs onProgressChanged and its
        // label update.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(pendingValue - minValue);

        if (showMaxLabel) {
            unitsLeftView.setText(formatted ? AppUtils.formatSpeed(minValue) : ("" + minValue));
            unitsRightView.setText("MAX");
            valueView.setText(pendingValue == maxValue ? "MAX" : (formatted ? AppUtils.formatSpeed(pendingValue) : ("" + pendingValue)));
        } else if (showOffLabel) {
            unitsLeftView.setText("OFF");
            unitsRightView.setText("" + maxValue);
            valueView.setText(pendingValue == 0 ? "OFF" : ("" + pendingValue));
        } else {
            unitsLeftView.setText("" + minValue);
            unitsRightView.setText("" + maxValue);
            valueView.setText("" + pendingValue);
        }

        // Tapping an end label moves the upper bound; the listeners act only for two specific
        // titles.
        unitsLeftView.setOnClickListener(new SeekBarDecrementListener(this));
        unitsRightView.setOnClickListener(new SeekBarIncrementListener(this));

        try {
            // If building the dialog throws, the owner's dialog is left null.
            this.owner.dialog = AppUtils.showDialog(this.owner.activity, frameView, rootView);
        } catch (Throwable th) {
            this.owner.dialog = null;
        }
    }

    /**
     * Widened for the dialog's OK listener, which is not a subclass.
     */
    @Override
    protected final boolean persistInt(int value) {
        return super.persistInt(value);
    }
}
