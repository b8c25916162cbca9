/*
 * Feeds the import dialog's list with one row per DownloadTask in host.items. Each row has an
 * editable name, the link text, a checkbox, a size label and a progress bar. Row edits go straight
 * into the tasks. The checkbox writes allowMobile through ImportCheckListener, which calls
 * updateSelectionLabel() to recount. Name edits write fileName and categoryId through
 * ImportNameWatcher. A row's look depends on its sibling task's state: state 4 shows an error
 * colour, and state 5 shows progress with no checkbox.
 */
package com.download.get;

import android.content.res.Resources;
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

final class ImportAdapter extends BaseAdapter
{
    final ListDialog host;

    private ImportAdapter(ListDialog paramListDialog)
    {
        host = paramListDialog;
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one.
     */
    ImportAdapter(ListDialog paramListDialog, byte unused)
    {
        this(paramListDialog);
    }

    /**
     * Counts the tasks with allowMobile set and shows the count in the okay button label, e.g.
     * three checked gives the label followed by " (3)". With none checked, the label has no suffix
     * and the okay, load and second add buttons are disabled.
     */
    public final void updateSelectionLabel()
    {
        // enabled stays false, so addButton2 ends up enabled exactly when selected is non-zero,
        // the same as the other two buttons.
        boolean enabled = false;
        int selected = 0;
        for (DownloadTask task : (ArrayList<DownloadTask>) host.items)
            if (task.allowMobile)
                selected++;
        host.okayButton.setText(new StringBuilder().append(AppUtils.getString(R.string.s016)).append(selected == 0 ? "" : " (" + selected + ")").toString());
        AppUtils.setEnabled(host.okayButton, selected != 0);
        AppUtils.setEnabled(host.loadButton, selected != 0);
        AppUtils.setEnabled(host.addButton2, selected != 0 ? true : enabled);
    }

    @Override
    public int getCount()
    {
        return host.items.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        // Returns the boxed position, not the task. Callers that need the task must read
        // host.items.
        return Integer.valueOf(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup arg3)
    {
        ItemViewHolder2 localItemViewHolder;
        // Views are inflated and wired only on first use. The name watcher is attached once per
        // view and finds the current task through the EditText's tag, so a recycled row keeps that
        // one watcher.
        if (paramView == null)
        {
            paramView = this.host.owner.inflater.inflate(R.layout.item_import, null);
            localItemViewHolder = new ItemViewHolder2(this.host, (byte) 0);
            localItemViewHolder.editText = ((EditText) paramView.findViewById(R.id.import_name));
            localItemViewHolder.title = ((TextView) paramView.findViewById(R.id.import_link));
            localItemViewHolder.checkBox = ((CheckBox) paramView.findViewById(R.id.import_flag));
            localItemViewHolder.subtitle = ((TextView) paramView.findViewById(R.id.import_size));
            localItemViewHolder.progressBar = ((ProgressBar) paramView.findViewById(R.id.import_prog));
            localItemViewHolder.editText.addTextChangedListener(new ImportNameWatcher(this, localItemViewHolder.editText));
            paramView.setTag(localItemViewHolder);
        }
        else
        {
            localItemViewHolder = (ItemViewHolder2) paramView.getTag();
        }
        DownloadTask localDownloadTask = (DownloadTask) this.host.items.get(paramInt);
        localItemViewHolder.title.setText(localDownloadTask.url2);
        // A sibling in state 4 keeps the checkbox, hides the size and progress views, and colours
        // the link with light_error.
        if ((localDownloadTask.sibling != null) && (localDownloadTask.sibling.state == 4))
        {
            localItemViewHolder.checkBox.setVisibility(View.VISIBLE);
            localItemViewHolder.progressBar.setVisibility(View.GONE);
            localItemViewHolder.subtitle.setVisibility(View.GONE);
            localItemViewHolder.title.setTextColor(AppUtils.context.getResources().getColor(R.color.light_error));
        } else if ((localDownloadTask.sibling != null) && (localDownloadTask.sibling.state == 5)) {
            // A sibling in state 5 hides the checkbox and shows the progress bar. The link colour
            // follows colrTheme: light_text for theme 0 and black_text otherwise.
            localItemViewHolder.checkBox.setVisibility(View.GONE);
            localItemViewHolder.progressBar.setVisibility(View.VISIBLE);
            localItemViewHolder.subtitle.setVisibility(View.GONE);
            int i;
            Resources localResources5 = AppUtils.context.getResources();
            if (Pref.colrTheme == 0) {
                i = R.color.light_text;
            } else {
                i = R.color.black_text;
            }

            localItemViewHolder.title.setTextColor(localResources5.getColor(i));
        } else {
            localItemViewHolder.checkBox.setVisibility(View.VISIBLE);
            localItemViewHolder.progressBar.setVisibility(View.GONE);
            // The size label is shown only when mobileBytes is non-zero. In that case both the
            // size and the link turn green_main. Otherwise both use the theme's text colour.
            localItemViewHolder.subtitle.setText(localDownloadTask.mobileBytes == 0L ? "" : AppUtils.formatSize(localDownloadTask.mobileBytes));
            localItemViewHolder.subtitle.setVisibility(localDownloadTask.mobileBytes == 0L ? View.GONE : View.VISIBLE);
            int j;
            Resources localResources2 = AppUtils.context.getResources();
            if (localDownloadTask.mobileBytes == 0L)
            {
                if (Pref.colrTheme == 0)
                    j = R.color.light_text;
                else
                    j = R.color.black_text;
            } else {
                j = R.color.green_main;
            }

            localItemViewHolder.subtitle.setTextColor(localResources2.getColor(j));
            int k;
            Resources localResources3 = AppUtils.context.getResources();
            if (localDownloadTask.mobileBytes == 0L)
            {
                if (Pref.colrTheme == 0)
                    k = R.color.light_text;
                else
                    k = R.color.black_text;
            }
            else
            {
                k = R.color.green_main;
            }

            localItemViewHolder.title.setTextColor(localResources3.getColor(k));
        }
        // Each tag is set before setText and setChecked. Any listener those calls fire then reads
        // this row's task, not the task the recycled view showed before.
        localItemViewHolder.editText.setTag(localDownloadTask);
        localItemViewHolder.editText.setText(localDownloadTask.fileName);
        localItemViewHolder.checkBox.setTag(localDownloadTask);
        // A fresh listener is attached before setChecked. If that call flips the box, its callback
        // writes back the same allowMobile value and triggers a recount.
        localItemViewHolder.checkBox.setOnCheckedChangeListener(new ImportCheckListener(this));
        localItemViewHolder.checkBox.setChecked(localDownloadTask.allowMobile);
        return paramView;
    }
}
