/*
 * Closes the owning editor's dialog and copies the clicked row's string into the name field. The
 * row position indexes the array given at construction.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

final class ArrayItemClickListener implements AdapterView.OnItemClickListener {
    final AEditor editor;
    final String[] items;

    ArrayItemClickListener(AEditor owner, String[] strings) {
        super();
        editor = owner;
        items = strings;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        editor.dismissDialog();
        editor.setNameText(items[position]);
    }
}
