/*
 * Checks both texts after each edit of the watched field, so the button follows typing there. An
 * edit to the other field changes nothing unless that field has a watcher of its own.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the ok button only while this field and the other one are both not blank
 */
final class FieldPairWatcher implements TextWatcher {
    final Button okay;
    final EditText other;

    FieldPairWatcher(Button okay, EditText other) {
        this.okay = okay;
        this.other = other;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Blank means empty after trimming, so a field holding only spaces counts as missing.
        AppUtils.setEnabled(okay, s.toString().trim().length() != 0
                && other.getText().toString().trim().length() != 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
