/*
 * Click handler that only closes the owning editor's dialog. The clicked view is ignored.
 */
package com.download.get;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {
    final AEditor editor;

    EditorClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onClick(View view) {
        editor.dismissDialog();
    }
}
