/*
 * OK button of the login dialog: the typed name and password answer the waiting login request, if
 * there is one, before the dialog closes.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;

import com.dv.get.download.HostRules;

final class AuthOkListener implements View.OnClickListener {
    final EditText user;
    final EditText pass;

    AuthOkListener(EditText user, EditText pass) {
        this.user = user;
        this.pass = pass;
    }

    @Override
    public final void onClick(View v) {
        // The login is remembered for the host, so downloads from it use it too.
        String login = user.getText().toString().trim();
        // Not trimmed, unlike the name, so spaces at either end stay part of the password.
        String password = pass.getText().toString();
        HostRules.putRule(Web.authUser, login, password);
        if (Web.authHandler != null) {
            Web.authHandler.proceed(login, password);
        }
        Web.dismissDialog();
    }
}
