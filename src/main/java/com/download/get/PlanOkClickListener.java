/*
 * Confirm handler for the schedule dialog. It only dismisses through the editor, since each
 * checkbox listener has already applied its change.
 */
package com.download.get;

import android.view.View;

final class PlanOkClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        builder.editor.dismissDialog();
    }
    
    PlanOkClickListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
    	this.editor = editor;
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
