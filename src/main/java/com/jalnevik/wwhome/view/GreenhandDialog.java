package com.jalnevik.wwhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnevik.wwhome.R;

public class GreenhandDialog extends BaseDialog {
    private SimpleDraweeView img;
    private ImageView iv_close;
    private TextView tv_money;
    private TextView tv_get;

    public GreenhandDialog(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        // Builds a popup with an image, a money amount, a get button and a close icon whose click
        // dismisses the dialog. The fluent setters fill in the text and image and attach click
        // listeners, each returning the dialog for chaining.
        View contentView = LayoutInflater.from(context).inflate(R.layout.greenhan_dialog, null);
        img=contentView.findViewById(R.id.img);
        // 0.73 is the width-to-height ratio, so the image is drawn taller than wide: 730 px wide
        // gives 1000 px high.
        img.setAspectRatio(0.73f);
        iv_close=contentView.findViewById(R.id.iv_close);
        tv_money=contentView.findViewById(R.id.tv_money);
        tv_get=contentView.findViewById(R.id.tv_get);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }


    /**
     * These setters use views bound in getView(), so they need it to have run first.
     * setImageListener and setOnClickListener both set the image's listener, and the later call
     * replaces the earlier one.
     */
    public GreenhandDialog setImageListener(View.OnClickListener listener) {
        img.setOnClickListener(listener);
        return this;
    }

    public GreenhandDialog setGetListener(View.OnClickListener listener) {
        tv_get.setOnClickListener(listener);
        return this;
    }
    public GreenhandDialog  setMoney(String money){
        // Drops everything from the first 元 on: "12.5元" shows as "12.5" and "5元/单" as "5", while
        // text without 元 is shown unchanged.
        if (money.contains("元")){
            money=money.substring(0,money.indexOf("元"));
        }
        tv_money.setText(money);
        return  this;
    }
    public GreenhandDialog setOnClickListener(View.OnClickListener listener) {
        img.setOnClickListener(listener);
        return this;
    }
    public GreenhandDialog setPic(String url){
        img.setImageURI(url);
        return this;
    }
    @Override
    protected int getDialogStyleId() {
        return 0;
    }
}
