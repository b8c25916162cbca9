package com.download.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.LinkList;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public final void onItemClick(AdapterView<?> view, View v, int position, long flag)
    {
        // position indexes sortKeys in the same order the opener used for preselection. items is
        // sorted in place before the refresh.
        opener.importDialog.limit = ChoiceDialogs.sortKeys[position];
        LinkList.sortList(opener.importDialog.limit, opener.importDialog.items);
        opener.importDialog.dialog.dismiss();
        opener.importDialog.refresh();
    }

    ChoiceItemClickListener(ChoiceDialogOpener opener) {
        this.opener = opener;
    }

    final ChoiceDialogOpener opener;
}
