/*
 * Binds each InviteBean to one row of a recycler list. The phone text is always set, while the
 * location label and text are shown only when the bean carries a city. convert hands off to the
 * protected fillItem, so a subclass can override fillItem to change how a row is filled.
 */
package com.jalnevik.wwhome.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.my.bean.InviteBean;

import java.util.List;

public class InviteAdapter extends BaseQuickAdapter<InviteBean, BaseViewHolder> {

    public InviteAdapter(int layoutResId, List<InviteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteBean item) {
        fillItem(helper,item);
    }

    protected void fillItem(BaseViewHolder helper, InviteBean item) {
        helper.setText(R.id.tv_phone,item.tel);
        // Rows are recycled, so the empty branch must hide the label and clear the text; otherwise
        // a row reused from a bean with a city would still show that city.
        if(!TextUtils.isEmpty(item.belong_city)){
            helper.setVisible(R.id.label_location,true);
            helper.setText(R.id.tv_location, item.belong_city);
        }else{
            helper.setVisible(R.id.label_location,false);
            helper.setText(R.id.tv_location, "");
        }
    }
}
