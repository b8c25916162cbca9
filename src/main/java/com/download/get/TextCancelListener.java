package com.download.get;

import android.view.View;

/**
 * Listener class for handling cancel button click of the text preference dialog
 */
final class TextCancelListener implements View.OnClickListener {
    final TextPreference owner;

    TextCancelListener(TextPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Closes without saving; text and the stored value keep what they had.
        this.owner.owner.dismissDialog();
    }
}
