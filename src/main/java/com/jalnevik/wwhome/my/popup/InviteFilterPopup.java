/*
 * Builds a popup list of fixed filter choices on the first setItemClickListener call and shows it
 * below an anchor view. Later calls only replace the listener, which each tap reads at that
 * moment, so the latest listener set is the one called. A tap closes the popup and then passes the
 * adapter, view and position on. showAt needs setItemClickListener to have run first, since the
 * popup does not exist before that.
 */
package com.jalnevik.wwhome.my.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.my.bean.InviteMenu;

import java.util.Arrays;

/**
 * The invite filter menu: five presets in the order MyInviteActivity handles them (today, since
 * yesterday, the last week, from today on, a chosen range). A pick closes the menu first.
 */
public class InviteFilterPopup {
    private PopupWindow popupWindow;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public void setItemClickListener(Context context, BaseQuickAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
        // The menu, adapter and popup are built only once, so the context passed in later calls is
        // not used.
        if (popupWindow != null) {
            return;
        }
        // The listener receives the tap's list position, not the InviteMenu number; the two match
        // here because the items are listed in order from 0 to 4.
        BaseQuickAdapter<InviteMenu, BaseViewHolder> adapter = new BaseQuickAdapter<InviteMenu, BaseViewHolder>(R.layout.item_invite_menu,
                Arrays.asList(new InviteMenu(0, "今天"), new InviteMenu(1, "昨天至今"), new InviteMenu(2, "最近一周"),
                        new InviteMenu(3, "今天起"), new InviteMenu(4, "自定义时间"))) {
            @Override
            protected void convert(BaseViewHolder helper, InviteMenu item) {
                helper.setText(R.id.tv_name, item.name);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismissing first means that whatever the listener opens appears after the menu
                // has already closed.
                popupWindow.dismiss();
                // The field is read at tap time, so a listener set after the popup was built still
                // takes effect.
                itemClickListener.onItemClick(adapter, view, position);
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // With focusable set to true, the popup takes input focus, and the back key closes it
        // before anything under it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
