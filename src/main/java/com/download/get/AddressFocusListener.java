package com.download.get;

import android.view.View;

final class AddressFocusListener implements View.OnFocusChangeListener {
    final Web web;

    AddressFocusListener(Web web) {
        this.web = web;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // A focused field shows the full link and the keyboard; otherwise the page title.
        Web.toggleAddressFocus(hasFocus);
    }
}
