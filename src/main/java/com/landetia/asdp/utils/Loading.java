/*
 * Wraps one ProgressDialog built for the given context. showLoading sets the message and whether
 * it can be cancelled before showing it.
 */
package com.landetia.asdp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request runs.
 */
public class Loading {

    private ProgressDialog dialog;

    public Loading(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void showLoading(String message, boolean cancelable) {
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * The isShowing check makes a call before any show, or a repeated call, do nothing.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
