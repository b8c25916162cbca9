package com.download.get;

import com.dv.get.pro.R;

final class DelayedToastThread extends Thread {
    final AEditor editor;

    DelayedToastThread(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void run() {
        AppUtils.sleep(1000L);
        // Runs one second later. Edit mode 1 forces auto start. The message uses s287 without an
        // existingItem and s056 with one.
        if (editor.saveAndStart(Pref.editAuto || (editor.editMode == 1))) {
            try {
                AppUtils.showMessage(AppUtils.getString(editor.existingItem == null ? R.string.s287 : R.string.s056)
                        + " " + AEditor.fileName, false);
            } catch (Throwable e) {}
        }
    }
}
