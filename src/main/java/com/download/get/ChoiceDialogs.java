/*
 * Builds a titled list dialog with no buttons from the shared activity_dialog layout and feeds
 * ChoiceAdapter through static fields. Each call overwrites those fields, so only the most recent
 * dialog's data is live. The caller's listener receives the row clicks. The icon variant lists
 * eight sort entries, in pairs of down and up icons that share one label.
 */
package com.download.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.pro.R;

public final class ChoiceDialogs{
    static boolean showIcons;
    /**
     * Each label appears twice because neighbouring entries are the descending and ascending forms
     * of the same sort.
     */
    static int[] labelIds = {R.string.s118, R.string.s118, R.string.s119, R.string.s119, R.string.s011, R.string.s011, R.string.s116, R.string.s116};
    static int[] iconIds = {R.drawable.sort_time_down, R.drawable.sort_time_up, R.drawable.sort_size_down, R.drawable.sort_size_up, R.drawable.sort_name_down, R.drawable.sort_name_up, R.drawable.sort_type_down, R.drawable.sort_type_up};
    // sort keys in the order of the icons above
    public static int[] sortKeys = {6, 7, 2, 3, 4, 5, 8, 9};
    /**
     * A selectedIndex of -1 means no row is preselected, and the adapter then hides the radio
     * buttons.
     */
    static int selectedIndex; static LayoutInflater inflater; static String[] items;

    public static AlertDialog showListDialog(Activity activity, int title, String[] list, int selected, AdapterView.OnItemClickListener clickListener){
        return showListDialogWithIcons(activity, false, title, list, selected, clickListener);
    }

    public static AlertDialog showListDialogWithIcons(Activity activity, boolean icons, int title, String[] list, int selected, AdapterView.OnItemClickListener clickListener){
        AlertDialog dialog; showIcons = icons; items = list; selectedIndex = selected;
        // The fields are assigned before these checks, so even a rejected call replaces the
        // adapter's data. Null is returned for a missing or finishing activity, or for an empty
        // plain list. Icon mode skips the list check because it reads the fixed arrays.
        if(activity==null||activity.isFinishing() || (!showIcons&&(items==null||items.length==0))) return null;
        View root = (inflater=activity.getLayoutInflater()).inflate(R.layout.activity_dialog, null);
        ((RelativeLayout)root.findViewById(R.id.dialog_butts)).setVisibility(View.GONE);
        ((TextView)root.findViewById(R.id.dialog_title)).setText(title);
        ListView dialogList = ((ListView)root.findViewById(R.id.dialog_list)); dialogList.setVisibility(View.VISIBLE); AppUtils.styleList(dialogList); AppUtils.setPadding(dialogList, 0, 0, 0, R.dimen.dialog_norm);
        ChoiceAdapter adapter = new ChoiceAdapter(); dialogList.setAdapter(adapter); dialogList.setDividerHeight(0); dialogList.setOnItemClickListener(clickListener);
        // Scrolls the list so that the preselected row is in view when the dialog opens.
        adapter.notifyDataSetChanged(); if(selectedIndex!=-1) dialogList.setSelection(selectedIndex);
        // Any failure while showing yields null, so callers must handle a null dialog.
        try{dialog = AppUtils.showDialog(activity, root);}
        catch(Throwable ignored){dialog=null;}
        return dialog;
    }
}
