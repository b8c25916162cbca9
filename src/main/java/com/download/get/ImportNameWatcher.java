/*
 * Text watcher for an import row's name field. applyText finds the DownloadTask in the field's tag
 * and stores the trimmed text as its fileName. It then recomputes categoryId from that name, and
 * DownloadViewHolder later uses categoryId to index typeIcons.
 */
package com.download.get;

import android.text.Editable;
import android.widget.EditText;

import com.dv.get.download.DownloadTask;

final class ImportNameWatcher extends BaseTextWatcher
{
    final ImportAdapter adapter;

    ImportNameWatcher(ImportAdapter paramItemAdapter, EditText paramEditText)
    {
        super(paramItemAdapter.host, paramEditText);
        adapter = paramItemAdapter;
    }

    @Override
    public final void applyText(Object paramObject, Editable paramEditable)
    {
        EditText localEditText = (EditText) paramObject;
        DownloadTask localDownloadTask = (DownloadTask) localEditText.getTag();
        localDownloadTask.fileName = localEditText.getText().toString().trim();
        localDownloadTask.categoryId = AppUtils.categoryOf(localDownloadTask.fileName);
    }
}
