/*
 * Wraps AlertDialog.Builder. The constructors build and create the dialog at once, registering
 * this object as the button and cancel listener. Button taps and cancellation are forwarded to
 * three hooks that a subclass can override. show and close act only while the context is an
 * Activity that is not finishing.
 */
package com.velvarix.know.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 系统AlertDialog之封装
 */
public class CAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private AlertDialog.Builder alertDialogBuilder = null;
    private AlertDialog alertDialog = null;
    private Context context = null;

    /**
     * The shorter constructors pass icon -1 (no icon), a null positive button (omitted) and
     * cancelable true into the full constructor.
     */
    public CAlertDialog(Context ctx, String title, String msg,
                        String nagetiveButton) {
        this(ctx, -1, title, msg, nagetiveButton);
    }

    public CAlertDialog(Context ctx, int icon, String title, String msg,
                        String negativeButton) {
        this(ctx, icon, title, msg, negativeButton, null);
    }

    public CAlertDialog(Context ctx, String title, String msg,
                        String nagetiveButton,String positiveButton) {
        this(ctx, -1, title, msg, nagetiveButton, positiveButton);
    }

    public CAlertDialog(Context ctx, int icon, String title, String msg,
                        String negativeButton, String positiveBtn) {
        this(ctx, icon, title, msg, negativeButton, positiveBtn, true);
    }

    /**
     * 可配置的内容
     *
     * @param ctx
     * @param icon
     * @param title
     * @param msg
     * @param nagetiveButton
     * @param positiveBtn
     * @param cancelable
     */
    public CAlertDialog(Context ctx, int icon, String title, String msg,
                        String nagetiveButton, String positiveBtn, boolean cancelable) {
        context = ctx;
        alertDialogBuilder = new AlertDialog.Builder(ctx);
        if (icon > 0) {
            alertDialogBuilder.setIcon(icon);
        }
        // A null title becomes empty text. An empty message or button label is skipped, so a
        // dialog can have zero, one or two buttons.
        alertDialogBuilder.setTitle(title == null ? "" : title);
        if (!TextUtils.isEmpty(msg)) {
            alertDialogBuilder.setMessage(msg);
        }
        if (!TextUtils.isEmpty(nagetiveButton)) {
            alertDialogBuilder.setNegativeButton(nagetiveButton, this);
        }
        if (!TextUtils.isEmpty(positiveBtn)) {
            alertDialogBuilder.setPositiveButton(positiveBtn, this);
        }
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(cancelable);
        // A non-cancelable dialog gets no cancel listener, so onRespCancel can fire only when
        // cancelable is true.
        if (cancelable) {
            alertDialog.setOnCancelListener(this);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Routes the tapped button to its hook, then dismisses in every case. Dismissing does not
        // count as a cancel, so onRespCancel is not called here.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            onRespNegative();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            onRespPositive();
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onRespCancel();
    }

    /**
     * The three hooks do nothing here; a subclass overrides the ones it needs.
     */
    public void onRespNegative() {

    }

    public void onRespPositive() {

    }

    public void onRespCancel() {

    }

    public void show() {
        try {
            // With a non-Activity context or a finishing Activity, nothing is shown. Any exception
            // thrown by show is swallowed.
            if (context instanceof Activity && !((Activity) context).isFinishing()
                    && alertDialog != null) {
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void close() {
        if (alertDialog != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            alertDialog.dismiss();
            // Clearing the reference makes later show and close calls no-ops, so a closed instance
            // cannot be reopened.
            alertDialog = null;
        }
    }
}
