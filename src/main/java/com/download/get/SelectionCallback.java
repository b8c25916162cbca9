package com.download.get;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import com.dv.get.pro.R;

/**
 * Selection mode of the bookmark and history lists
 */
final class SelectionCallback implements ActionMode.Callback {

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (Web.bottomBar != null) {
            // The bottom bar holds the actions and slides in.
            Web.bottomBar.setVisibility(View.VISIBLE);
            Web.bottomBar.startAnimation(Web.bottomAnimation);
            Web.bottomHidden = false;
        } else {
            // Without the bottom bar the same actions go into the bar of this mode, under the
            // ids of the bottom bar's views.
            menu.add(0, R.id.contex_remove, 0, R.string.s104);
            menu.add(0, R.id.contex_anew, 0, R.string.web_anew);
            menu.add(0, R.id.contex_edit, 0, R.string.web_edit);
            menu.add(0, R.id.contex_down, 0, R.string.web_down);
            menu.add(0, R.id.contex_up, 0, R.string.web_up);
        }
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Handled as a click on the bottom bar view of the same id.
        Web web = (Web) Web.activity;
        web.onClick(web.findViewById(item.getItemId()));
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        Web.actionMode = null;
        Web.clearSelection();
        Web.refreshCurrentPane();
    }
}
