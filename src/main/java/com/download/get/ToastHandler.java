/*
 * Handles messages whose data bundle carries a text string and a path flag. It shows the text as a
 * long toast after the app-name prefix, on whatever looper the handler was built with.
 */
package com.download.get;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.get.pro.R;

// Shows a toast, colored by whether it is about a path
final class ToastHandler extends Handler{
    ToastHandler(Looper looper){super(looper);}
    @Override
    public final void handleMessage(Message msg){
        Bundle bundle = msg.getData(); final String Message = bundle.getString("text"); final Boolean Path = bundle.getBoolean("path"); int messageColor;
        try{Toast toast=Toast.makeText(AppUtils.context, AppUtils.getString(R.string.app_main)+": "+Message, Toast.LENGTH_LONG);
            // Path messages use errorColor and others use successColor. A color of 0, or a toast
            // with no view, leaves the toast unstyled; styled toasts get black text.
            if(toast.getView()!=null&&((Path)?(messageColor = Pref.errorColor)!=0:(messageColor = Pref.successColor)!=0)){View toastView = toast.getView(); toastView.setBackgroundColor(messageColor); TextView toastText = (TextView)toastView.findViewById(android.R.id.message); toastText.setBackgroundColor(messageColor); toastText.setTextColor(AppUtils.context.getResources().getColor(R.color.black_text));}
            toast.show();}catch(Throwable ignored){}}
}
