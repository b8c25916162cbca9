/*
 * Copies a row checkbox's state into the DownloadTask stored in its tag, then recounts so the
 * dialog's button labels and enabled states follow.
 */
package com.download.get;

import android.widget.CompoundButton;

import com.dv.get.download.DownloadTask;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
    {
        ((DownloadTask) arg0.getTag()).allowMobile = arg1;
        adapter.updateSelectionState();
    }

    ItemCheckListener(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    final ItemAdapter adapter;
}
