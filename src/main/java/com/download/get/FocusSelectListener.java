/*
 * On gaining focus, selects the file name up to its last dot and shows the soft keyboard. This
 * happens only when typeIndex is not 0 and trackingSeek is false.
 */
package com.download.get;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusSelectListener implements View.OnFocusChangeListener {
    final AEditor editor;

    FocusSelectListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && AEditor.typeIndex != 0 && !editor.trackingSeek) {
            // The selection ends before the last dot, so the extension stays unselected. Any
            // failure here is caught, and the keyboard is then not shown.
            try {
                editor.nameEdit.setSelection(0, editor.getNameText().lastIndexOf("."));
                ((InputMethodManager)AppUtils.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editor.nameEdit, 0);
            } catch (Throwable e) {}
        }
    }
}
