/*
 * Supplies rows for the melody list dialog, one per MelodyItem in items, each drawn as a radio
 * button next to a title. Rows are recycled through a ViewHolder kept in each view's tag. A row's
 * radio is checked by comparing its value with the owner's selectedItem, so changing the selection
 * and calling notifyDataSetChanged is enough to move the check.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dv.get.pro.R;

import java.util.ArrayList;

/**
 * Adapter for melody listing dialogs that displays the melodies with radio button against the title.
 */
final class MelodyAdapter extends BaseAdapter {
    final RingtonePreference owner;

    /**
     * Collection to store melodies
     */
    ArrayList items = new ArrayList();

    MelodyAdapter(RingtonePreference owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids change meaning whenever items is cleared and
        // refilled, as ToggleListener does.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the item_line root are not
            // applied.
            convertView = this.owner.owner.inflater.inflate(R.layout.item_line, null);

            holder = new ViewHolder(owner);

            holder.radio = (RadioButton) convertView.findViewById(R.id.line_radio);
            holder.title = (TextView) convertView.findViewById(R.id.line_title);

            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MelodyItem item = (MelodyItem) this.items.get(position);

        // compareTo equal to zero means exact string equality. With no selection, no row is
        // checked.
        holder.radio.setChecked(this.owner.selectedItem != null && (this.owner.selectedItem.value.compareTo(item.value) == 0));
        holder.title.setText(item.title);

        return convertView;
    }
}
