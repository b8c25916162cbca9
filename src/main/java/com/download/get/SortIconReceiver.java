/*
 * Syncs the toolbar's sort controls with Main.sortFilter. The sort button shows for any nonzero
 * value. The sorting icon shows a drawable chosen by sortFilter, but only when the toolbar has
 * room for it.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.get.pro.R;

/** Toggle sort icon */
final class SortIconReceiver extends BroadcastReceiver {

    final Main main;   // parent
    SortIconReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The button is updated before the null check, so it follows sortFilter even when
        // sortingIcon is absent.
        main.sortButton.setVisibility(Main.sortFilter==0 ? View.GONE: View.VISIBLE);
        if (main.sortingIcon==null) return;
        // The icon is hidden for sortFilter 0 or when more than four toolbar items are shown.
        if (Main.sortFilter==0 || Main.countToolbarItems(main)>4)
            main.sortingIcon.setVisibility(View.GONE);
        else {
            // Visibility is set before the image, so a nonzero value with no matching branch still
            // shows the icon with its current image.
            main.sortingIcon.setVisibility(View.VISIBLE);
            // Values 1 to 9 each choose one drawable; sortFilter 4, for example, shows
            // sort_name_down.
            if (Main.sortFilter==1)
                main.sortingIcon.setImageResource(R.drawable.sort_time_up);
            else if (Main.sortFilter==2)
                main.sortingIcon.setImageResource(R.drawable.sort_size_down);
            else if (Main.sortFilter==3)
                main.sortingIcon.setImageResource(R.drawable.sort_size_up);
            else if (Main.sortFilter==4)
                main.sortingIcon.setImageResource(R.drawable.sort_name_down);
            else if (Main.sortFilter==5)
                main.sortingIcon.setImageResource(R.drawable.sort_name_up);
            else if (Main.sortFilter==6)
                main.sortingIcon.setImageResource(R.drawable.sort_date_down);
            else if (Main.sortFilter==7)
                main.sortingIcon.setImageResource(R.drawable.sort_date_up);
            else if (Main.sortFilter==8)
                main.sortingIcon.setImageResource(R.drawable.sort_type_down);
            else if (Main.sortFilter==9)
                main.sortingIcon.setImageResource(R.drawable.sort_type_up);
            else {
                // Values above 9 or below 0 keep the last image but are still styled, which
                // matches the path through the end of the chain.
                AppUtils.styleIcon(main.sortingIcon);
                return;
            }
            // Each matched drawable is styled right after it is set.
            AppUtils.styleIcon(main.sortingIcon);
        }
    }
}
