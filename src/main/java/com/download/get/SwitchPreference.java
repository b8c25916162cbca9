/*
 * A checkbox preference drawn with the shared item_pref row layout. The switch carrying the
 * framework checkbox id is made visible, so CheckBoxPreference binds the checked state to it.
 * configure sets the title, an optional summary, the key and a boolean default, then adds the
 * preference to the screen and returns it for chaining.
 */
package com.download.get;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.dv.get.pro.R;

/**
 * Custom preference class for showing SwitchCompat button.
 */
final class SwitchPreference extends CheckBoxPreference {
    final Pref owner;

    SwitchPreference(Pref owner, Context context, byte unused) {
        super(context);
        this.owner = owner;
    }

    public final SwitchPreference configure(PreferenceScreen root, int title, int summary, String key, Boolean defaultValue) {
        setTitle(title);

        // A summary resource of 0 means no summary is set.
        if (summary != 0)
            setSummary(summary);

        setKey(key);
        setDefaultValue(defaultValue);
        root.addPreference(this);

        return this;
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        // Of the preferences here that use item_pref, only this one makes its checkbox view
        // visible.
        View layout = this.owner.inflater.inflate(R.layout.item_pref, parent, false);

        ((SwitchCompat) layout.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);

        return layout;
    }
}
