/*
 * Touch handler that lets a long name field scroll internally inside a scrolling parent.
 */
package com.download.get;

import android.view.MotionEvent;
import android.view.View;

import com.dv.get.pro.R;

final class EditorTouchListener implements View.OnTouchListener {
	final AEditor editor;
	EditorTouchListener(AEditor editor) {
		this.editor = editor;
	}

	//don't allow parent scrollviews to claim event if edittext scrolls internally
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only while nameEdit has more lines than R.integer.edit_maxline does the parent stop
		// intercepting, from ACTION_DOWN until ACTION_UP.
		if (editor.nameEdit.getLineCount() > editor.getResources().getInteger(R.integer.edit_maxline)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) v.getParent().requestDisallowInterceptTouchEvent(true);
			else if (event.getAction() == MotionEvent.ACTION_UP) v.getParent().requestDisallowInterceptTouchEvent(false);
		}
		if (v != null) try {v.onTouchEvent(event);} catch (Throwable e) {}
		// Returning true consumes every event, after it has been passed to the view's own
		// onTouchEvent.
		return true;
	}
}
