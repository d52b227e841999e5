package com.fenvaro.bueno.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A material alert with a title, a message and up to two buttons, set up in a chain and then
 * shown. A button only runs its listener; the listener dismisses the dialog itself.
 */
public class MaterialDialog {

    private final AlertDialog mAlertDialog;
    private View.OnClickListener mPositiveListener, mNegativeListener;

    public MaterialDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
    }

    public MaterialDialog setTitle(CharSequence title) {
        mAlertDialog.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mAlertDialog.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
        mNegativeListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mAlertDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mAlertDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mAlertDialog.show();
        // The buttons exist once shown; their own listeners replace the dialog's, which would
        // dismiss it on every tap.
        if (mPositiveListener != null) {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        }
        if (mNegativeListener != null) {
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
        }
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
