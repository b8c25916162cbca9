/*
 * Writes edits from a row's name field back into the DownloadTask held in that field's tag.
 */
package com.download.get;

import android.text.Editable;
import android.widget.EditText;

import com.dv.get.download.DownloadTask;

final class NameTextWatcher extends BaseTextWatcher
{
    NameTextWatcher(ItemAdapter adapter, EditText editText)
    {
        super(adapter.importDialog, editText);
        this.adapter = adapter;
    }

    @Override
    public final void applyText(Object arg0, Editable arg1)
    {
        EditText editText = (EditText) arg0;
        DownloadTask item = (DownloadTask) editText.getTag();
        // categoryId is recomputed from the trimmed name on each applied change, so it stays
        // derived from the stored fileName.
        item.fileName = editText.getText().toString().trim();
        item.categoryId = AppUtils.categoryOf(item.fileName);
    }

    final ItemAdapter adapter;
}
