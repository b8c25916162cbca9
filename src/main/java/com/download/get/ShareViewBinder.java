/*
 * Binds a share target's icon and label into the list row views.
 */
package com.download.get;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dv.get.pro.R;

class ShareViewBinder implements SimpleAdapter.ViewBinder {
	final ANote note_;
	private ShareViewBinder(ANote note) { note_ = note; }
	ShareViewBinder(ANote note, byte dummy) { this(note); }
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		switch (view.getId()) {
			// Returning true marks the view as handled by this binder.
			case R.id.share_image: ((ImageView)view).setImageDrawable((Drawable)data); return true;
			case R.id.share_label: ((TextView)view).setText((String)data); return true;
		}
		// For other views, false leaves SimpleAdapter's default binding in place.
		return false;
	}
}
