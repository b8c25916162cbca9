/*
 * Feeds the import dialog's list from importDialog.items, one row per DownloadTask, and keeps the
 * OK, load and add buttons in step with how many items have allowMobile set. Rows are inflated
 * once and recycled through ItemViewHolder. Each row's name field and checkbox carry the current
 * item as their tag, and NameTextWatcher and ItemCheckListener read that tag to write edits back
 * into the item.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dv.get.pro.R;
import com.dv.get.download.DownloadTask;

import java.util.ArrayList;

final class ItemAdapter extends BaseAdapter
{
    ItemAdapter(ItemListDialog importDialog) {
        this.importDialog = importDialog;
    }

    /**
     * Counts the items whose allowMobile is true and relabels the OK button. With three such items
     * the label is the s016 text followed by " (3)". With none it is the bare text, and all three
     * buttons are disabled.
     */
    public final void updateSelectionState()
    {
        int count = 0;
        for (DownloadTask item : (ArrayList<DownloadTask>) importDialog.items) {
            if (item.allowMobile) {
                count++;
            }
        }
        
        importDialog.okayButton.setText(AppUtils.getString(R.string.s016) + (count == 0 ? "" : " (" + count + ")"));
        AppUtils.setEnabled(importDialog.okayButton, count != 0);
        AppUtils.setEnabled(importDialog.loadButton, count != 0);
        AppUtils.setEnabled(importDialog.addButton2, count != 0);
    }
    
    @Override
    public final int getCount()
    {
        return importDialog.items.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
        // Returns the position itself, boxed, not the DownloadTask; getView reads the task from
        // importDialog.items instead.
        return (Object) position;
    }
    
    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder viewHolder;
        
        // The text watcher is attached only when a row is inflated. A recycled row keeps it and
        // reaches its new item through the field's tag.
        if (convertView == null) {
            convertView = importDialog.editor.inflater.inflate(R.layout.item_import, null);
            
            viewHolder = new ItemViewHolder(importDialog);
            viewHolder.nameField = (EditText) convertView.findViewById(R.id.import_name);
            viewHolder.linkView = (TextView) convertView.findViewById(R.id.import_link);
            viewHolder.flagBox = (CheckBox) convertView.findViewById(R.id.import_flag);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.import_size);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.import_prog);
            viewHolder.nameField.addTextChangedListener(new NameTextWatcher(this, viewHolder.nameField));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        
        DownloadTask item = (DownloadTask) importDialog.items.get(position);
        
        viewHolder.linkView.setText(item.url2);
        
        // When the sibling's state is 4, the row shows the checkbox and the link in the error
        // color. State 5 swaps the checkbox for a progress bar. In any other case, including no
        // sibling, the size is shown in green only when mobileBytes is nonzero.
        if (item.sibling != null && item.sibling.state == 4) {
            viewHolder.flagBox.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.GONE);
            
            viewHolder.linkView.setTextColor(AppUtils.context.getResources().getColor(R.color.light_error));
        } else if (item.sibling != null && item.sibling.state == 5) {   
            viewHolder.flagBox.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setVisibility(View.GONE);
            
            viewHolder.linkView.setTextColor(AppUtils.context.getResources().getColor(Pref.colrTheme == 0 ? R.color.light_text : R.color.black_text));
        } else {
            viewHolder.flagBox.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.sizeView.setText(item.mobileBytes == 0 ? "" : AppUtils.formatSize(item.mobileBytes));
            viewHolder.sizeView.setVisibility(item.mobileBytes == 0 ? View.GONE : View.VISIBLE);
            viewHolder.sizeView.setTextColor(AppUtils.context.getResources().getColor(item.mobileBytes == 0 ? Pref.colrTheme == 0 ? R.color.light_text : R.color.black_text : R.color.green_main));
            
            viewHolder.linkView.setTextColor(AppUtils.context.getResources().getColor(item.mobileBytes == 0 ? Pref.colrTheme == 0 ? R.color.light_text : R.color.black_text : R.color.green_main));
        }
        
        // The tags are set before the new listener and setChecked. If setChecked changes a
        // recycled box's state, ItemCheckListener then writes into this row's item rather than the
        // one the row showed before.
        viewHolder.nameField.setTag(item);
        viewHolder.nameField.setText(item.fileName);
        viewHolder.flagBox.setTag(item);
        viewHolder.flagBox.setOnCheckedChangeListener(new ItemCheckListener(this));
        viewHolder.flagBox.setChecked(item.allowMobile);
        
        return convertView;
    }

    final ItemListDialog importDialog;
}
