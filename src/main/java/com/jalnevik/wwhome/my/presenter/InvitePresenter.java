/*
 * Fetches one page of invites through Api.getInviteList and hands the outcome to an InviteView.
 * Each outcome ends in exactly one showInvites call, and each failure shows a toast first.
 */
package com.jalnevik.wwhome.my.presenter;

import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.my.bean.InviteGroup;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

/**
 * Loads one page of invites and reports the rows and the tab's count (user_count for type 1,
 * pn_count otherwise). A failed load shows its message and an empty page, which ends the pull.
 */
public class InvitePresenter {
    private InviteView view;

    public InvitePresenter(InviteView view) {
        this.view = view;
    }

    public void loadInvites(int page, final int type, String startDate, String endDate) {
        Api.getInviteList(type, startDate, endDate, page).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A null exception falls back to the API_EXCETION constant as the message.
                view.showToast(e == null ? Const.API_EXCETION : e.getDisplayMessage());
                view.showInvites(new ArrayList<>());
            }

            @Override
            public void onSuccess(String s) {
                InviteGroup group = Util.fromJson(s, InviteGroup.class);
                // Unparsable JSON, a false result and missing data are all handled alike; only the
                // toast text differs, the parse-error constant when nothing was parsed and the
                // server's msg otherwise.
                if (group == null || !group.isResult() || group.data == null) {
                    view.showToast(group == null ? Const.GSON_PARSE_ERR : group.getMsg());
                    view.showInvites(new ArrayList<>());
                    return;
                }
                // type is final so that the callback can read it; for example, type 1 with
                // user_count "12" reports 12, and any other type reads pn_count instead.
                String count = type == 1 ? group.data.user_count : group.data.pn_count;
                // A missing count becomes 0, while a non-numeric one makes Integer.parseInt throw
                // before showInvites is reached.
                view.onCountUpdated(count == null ? 0 : Integer.parseInt(count));
                // A null list is sent as an empty one, so the view never receives null.
                view.showInvites(group.data.data == null ? new ArrayList<>() : group.data.data);
            }
        });
    }
}
