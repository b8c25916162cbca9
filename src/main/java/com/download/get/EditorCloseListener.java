/*
 * Click handler that only finishes the editor activity it was built with.
 */
package com.download.get;

import android.view.View;

final class EditorCloseListener implements View.OnClickListener{
    final AEditor editor;
    EditorCloseListener(AEditor s){editor = s;}
    @Override
    public final void onClick(View button){
        // cancel
        editor.finish();
    }
}
