package com.download.get;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the page leaves the address field, which hides the keyboard
 */
final class TouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (Web.addressField != null && Web.addressField.hasFocus()) {
            v.requestFocus();
            Web.toggleAddressFocus(false);
        }
        return false;
    }
}
