package com.download.get;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the popup and passes the clicked row position unchanged to setUserAgentIndex.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AEditor editor;

    ListItemClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        editor.dismissDialog();
        editor.setUserAgentIndex(position);
    }
}
