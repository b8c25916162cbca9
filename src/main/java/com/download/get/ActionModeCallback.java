package com.download.get;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import com.dv.get.pro.R;

/** Selection mode of the download list */
final class ActionModeCallback implements ActionMode.Callback {
    final Main main;   // parent
    ActionModeCallback(Main main) { this.main=main; }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (main.bottomBar!=null) {
            // Tablets: the bottom bar holds the actions; it slides in the first time.
            main.bottomBar.setVisibility(View.VISIBLE);
            if (!main.bottomAnimDone) {
                main.bottomAnimDone=true;
                main.bottomBar.startAnimation(main.bottomAnimation);
            }
        } else {
            // Phones: the same five actions, under the ids of the bottom bar rows.
            menu.add(0, R.id.contex_remove, 0, R.string.main_remove);
            menu.add(0, R.id.contex_anew, 0, R.string.main_anew);
            menu.add(0, R.id.contex_edit, 0, R.string.main_edit);
            menu.add(0, R.id.contex_up, 0, R.string.main_up);
            menu.add(0, R.id.contex_down, 0, R.string.main_down);
        }
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Handled as a click on the bottom bar row with the same id.
        View row=main.findViewById(item.getItemId());
        if (row==null) return false;
        main.onClick(row);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        main.actionMode=null;
        Main.broadcastCloseActions();
        Main.refreshAll();
    }
}
