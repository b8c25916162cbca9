package com.download.get;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the address field opens the typed link or search
 */
final class AddressKeyListener implements View.OnKeyListener {
    final Web web;

    AddressKeyListener(Web web) {
        this.web = web;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both key events of enter are consumed; the page opens on key down.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Web.loadInput(Web.addressField.getText().toString().trim());
            Web.toggleAddressFocus(false);
        }
        return true;
    }
}
