/*
 * Closes the editor's dialog and stores false under the NOTE_URLBROW flag through
 * AppUtils.setFlag.
 */
package com.download.get;

import android.view.View;

final class UrlBrowClickListener implements View.OnClickListener {
    final AEditor editor;

    UrlBrowClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onClick(View view) {
        editor.dismissDialog();
        AppUtils.setFlag("NOTE_URLBROW", false);
    }
}
