/*
 * Click handler that only closes the owning editor's dialog. The view argument is not used.
 */
package com.download.get;

import android.view.View;

final class PlainClickListener implements View.OnClickListener {
    final AEditor editor;

    PlainClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onClick(View view) {
        editor.dismissDialog();
    }
}
