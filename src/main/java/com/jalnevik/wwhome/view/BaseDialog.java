package com.jalnevik.wwhome.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalnevik.wwhome.R;

/**
 * Holds a Dialog whose content the subclass builds in getView (called once, at construction, so
 * the subclass's setters can reach its views before show).
 */
public abstract class BaseDialog {

    protected Context context;
    private final Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        int style = getDialogStyleId();
        dialog = new Dialog(context, style == 0 ? R.style.CommonDialog : style);
        dialog.setContentView(getView());
    }

    protected abstract View getView();

    /**
     * The dialog's style; 0 for the app's common dialog style.
     */
    protected abstract int getDialogStyleId();

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
