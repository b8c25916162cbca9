package com.download.get;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a link list, closing the dialog and passing the tapped name, trimmed of
 * surrounding spaces, to pickLink.
 */
final class LinkChoiceListener implements AdapterView.OnItemClickListener {

	private final AEditor editor;
	private final String[] names;

	LinkChoiceListener(AEditor caller, String[] list) {
		editor = caller; names = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	editor.dismissDialog(); editor.pickLink(names[position].trim());

} } // LinkChoiceListener
