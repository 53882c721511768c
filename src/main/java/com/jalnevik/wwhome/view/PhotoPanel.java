package com.jalnevik.wwhome.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnevik.wwhome.R;

/**
 * Shows a bottom action sheet with three text options, inflated from dialog_photo with the
 * ActionSheetDialogStyle theme. setPhoto wires the tv_wx option, setPick the tv_wx_circle option
 * and setCancel the cancel option. Each setter returns the panel so calls can be chained before
 * show().
 */
public class PhotoPanel extends BaseDialog {

    private TextView mWx;
    private TextView mTv_wx_circle;
    private TextView mTv_cancel;

    public PhotoPanel(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        mWx=contentView.findViewById(R.id.tv_wx);
        mTv_wx_circle=contentView.findViewById(R.id.tv_wx_circle);
        mTv_cancel=contentView.findViewById(R.id.tv_cancel);
        return contentView;
    }

    /**
     * The setters only attach listeners and never dismiss the panel; each listener decides whether
     * the panel closes.
     */
    public PhotoPanel setPhoto(View.OnClickListener listener) {
        mWx.setOnClickListener(listener);
        return this;
    }

    public PhotoPanel setPick(View.OnClickListener listener) {
        mTv_wx_circle.setOnClickListener(listener);
        return this;
    }

    public PhotoPanel setCancel(View.OnClickListener listener) {
        mTv_cancel.setOnClickListener(listener);
        return this;
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.ActionSheetDialogStyle;
    }

    @Override
    public void show() {
        // The dialog is shown first, and only then is its window stretched to the full screen
        // width and pinned to the bottom edge.
        getDialog().show();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
