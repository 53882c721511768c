package com.jalnevik.wwhome.my.presenter;

import com.jalnevik.wwhome.my.bean.InviteBean;

import java.util.List;

/**
 * What InvitePresenter hands back to one invite list.
 */
public interface InviteView {
    void showInvites(List<InviteBean> result);

    void onCountUpdated(int count);

    void showToast(String msg);
}
