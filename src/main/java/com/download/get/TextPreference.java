/*
 * A string preference whose edit dialog is built by hand from the shared dialog layout. configure
 * records the title and initial text. showDialog fills the edit field from text, wires the Cancel
 * and OK listeners, and keeps OK enabled only while the trimmed input is non-empty. The OK
 * listener trims the input, stores it into text and persists it.
 */
package com.download.get;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.get.pro.R;

/**
 * Custom preference class for showing text
 */
final class TextPreference extends EditTextPreference {
    final Pref owner;

    /**
     * Assigned in showDialog and toggled by TextChangeWatcher.
     */
    Button okButton;
    /**
     * Starts as the default given to configure and changes only when OK is pressed.
     */
    String text;
    EditText editText;
    private String titleText;

    public TextPreference(Pref owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public final TextPreference configureWithResId(PreferenceScreen root, int title, String key, String defaultValue) {
        // Resolves the title resource to a string and delegates to configure.
        return configure(root, AppUtils.getString(title), key, defaultValue);
    }

    public final TextPreference configure(PreferenceScreen root, String title, String key, String defaultValue) {
        titleText = title;

        text = defaultValue;

        setTitle(title);
        setDialogTitle(title);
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
    protected final void showDialog(Bundle state) {
        View frameView = this.owner.inflater.inflate(R.layout.activity_dialog, null);

        TextView titleView = (TextView) frameView.findViewById(R.id.dialog_title);

        titleView.setText(titleText);

        Button canc = (Button) frameView.findViewById(R.id.dialog_canc);

        okButton = (Button) frameView.findViewById(R.id.dialog_okay);

        AppUtils.setEnabled(canc, true);
        AppUtils.setEnabled(okButton, true);

        AppUtils.setText(canc, R.string.s017);
        AppUtils.setText(okButton, R.string.s016);

        canc.setOnClickListener(new TextCancelListener(this));
        okButton.setOnClickListener(new TextOkListener(this));

        // OK starts disabled when text is empty; after that the watcher tracks edits.
        AppUtils.setEnabled(okButton, text.length() != 0);

        editText = (EditText) frameView.findViewById(R.id.dialog_edittext);

        editText.setVisibility(View.VISIBLE);
        editText.setText(text);
        // Places the cursor after the existing text.
        editText.setSelection(editText.length());
        editText.setOnKeyListener(new NoKeyListener());
        // Added after setText, so filling the field does not run the watcher.
        editText.addTextChangedListener(new TextChangeWatcher(this));

        try {
            // Unlike the seek-bar and time dialogs, this one is also passed to AppUtils.show. If
            // either step throws, the owner's dialog is left null.
            this.owner.dialog = AppUtils.showDialog(this.owner.activity, frameView);

            AppUtils.show(this.owner.dialog);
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
