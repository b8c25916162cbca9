package com.download.get;

import android.view.View;

/**
 * Listener class for handling ok button click of the text preference dialog
 */
final class TextOkListener implements View.OnClickListener {
    final TextPreference owner;

    TextOkListener(TextPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Trimmed before storing, so leading and trailing spaces are never persisted. text is
        // updated so the next open shows the saved value.
        this.owner.text = this.owner.editText.getText().toString().trim();

        this.owner.persistString(this.owner.text);
        this.owner.owner.dismissDialog();
    }
}
