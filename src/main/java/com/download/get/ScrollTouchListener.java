/*
 * Lets a tall link field scroll inside its scrolling parent. While the field has more lines than
 * edit_maxline, a press tells the parent not to intercept touches, and lifting the finger gives
 * control back.
 */
package com.download.get;

import android.view.MotionEvent;
import android.view.View;

import com.dv.get.pro.R;

final class ScrollTouchListener implements View.OnTouchListener {
    final AEditor editor;

    ScrollTouchListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (editor.linkEdit.getLineCount() > editor.getResources().getInteger(R.integer.edit_maxline)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Every event is passed on to the view's own handler. Returning true then consumes it
        // here.
        if (view != null) {
            try {
                view.onTouchEvent(event);
            } catch (Throwable e) {}
        }
        return true;
    }
}
