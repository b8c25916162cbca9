/*
 * Supplies the rows for the list dialog built in ChoiceDialogs, reading every value from that
 * class's static fields, so those fields must be set before the list asks for views. In icon mode
 * each row shows a label resource and an icon, and only the chosen icon is marked active.
 * Otherwise each row shows a plain string, with a radio button checked at the selected index.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dv.get.pro.R;

final class ChoiceAdapter extends BaseAdapter{
    @Override
    public final int getCount(){
        // Icon mode may pass a null list, and the count then comes from the fixed labelIds array.
        return (ChoiceDialogs.items != null) ? ChoiceDialogs.items.length : ChoiceDialogs.labelIds.length;
    }
    @Override
    public final Object getItem(int position){
        return ChoiceDialogs.items[position];
    }
    @Override
    public final long getItemId(int position){
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        boolean visible=false;
        ChoiceViewHolder holder;
        if(convertView == null){
            convertView = ChoiceDialogs.inflater.inflate(R.layout.item_line, null);
            holder = new ChoiceViewHolder();
            holder.radio = (RadioButton)convertView.findViewById(R.id.line_radio);
            holder.title = (TextView)convertView.findViewById(R.id.line_title);
            if(ChoiceDialogs.showIcons){
                holder.icon = (ImageView)convertView.findViewById(R.id.line_image);
                holder.icon.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        }else holder = (ChoiceViewHolder)convertView.getTag();
        // The radio button shows only in plain mode with a real selection, because -1 means
        // nothing is preselected.
        if(ChoiceDialogs.selectedIndex!=-1&&!ChoiceDialogs.showIcons){
            holder.radio.setChecked(ChoiceDialogs.selectedIndex==position);
        }else holder.radio.setVisibility(View.GONE);
        if(ChoiceDialogs.showIcons){
            holder.title.setText(ChoiceDialogs.labelIds[position]);
            holder.icon.setImageResource(ChoiceDialogs.iconIds[position]);
            // Only the row at selectedIndex is marked active, since visible stays false for every
            // other row.
            AppUtils.setActive(holder.icon, (ChoiceDialogs.selectedIndex==position)?true:visible);
        }else holder.title.setText(ChoiceDialogs.items[position]);
        return convertView;
    }
}
