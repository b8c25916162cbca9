/*
 * Checkbox listener for import rows. It stores the new checked state in allowMobile of the task
 * held in the checkbox's tag, then has the adapter recount the selection and relabel its buttons.
 */
package com.download.get;

import android.widget.CompoundButton;

import com.dv.get.download.DownloadTask;

final class ImportCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ImportAdapter adapter;

    ImportCheckListener(ImportAdapter paramItemAdapter)
    {
        adapter = paramItemAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        ((DownloadTask) paramCompoundButton.getTag()).allowMobile = paramBoolean;
        adapter.updateSelectionLabel();
    }
}
