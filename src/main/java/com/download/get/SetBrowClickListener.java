/*
 * Closes the editor's dialog and stores false under the NOTE_SETBROW flag through
 * AppUtils.setFlag.
 */
package com.download.get;

import android.view.View;

final class SetBrowClickListener implements View.OnClickListener {
    final AEditor editor;

    SetBrowClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onClick(View view) {
        editor.dismissDialog();
        AppUtils.setFlag("NOTE_SETBROW", false);
    }
}
