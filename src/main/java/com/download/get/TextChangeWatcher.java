/*
 * Watches the text preference's edit field and, after each change, enables its OK button only
 * while the trimmed text is non-empty.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the ok button only while the entered text is not blank
 */
final class TextChangeWatcher implements TextWatcher {
    final TextPreference owner;

    TextChangeWatcher(TextPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Because of the trim, input of only spaces leaves OK disabled. okButton must already be
        // assigned; showDialog does this before adding the watcher.
        AppUtils.setEnabled(this.owner.okButton, s.toString().trim().length() != 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
