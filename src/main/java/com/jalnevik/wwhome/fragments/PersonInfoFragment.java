/*
 * Drives the personal-center tab hosted by MainActivity: it shows the login state, balance and
 * commission, and routes taps on its rows to other screens or to dialogs. On each resume it
 * fetches realtime figures, writes them into PrefUtils and then redraws from those stored values
 * through updateUserInfo, so the preferences are the state shared between the network reply and
 * the UI. Logout and contract cancellation each open a confirm dialog and then make an ApiClient
 * call. The cancellation dialog also starts an AccountPresenter, whose showWxUser callback fills
 * views that live inside that dialog. Click wiring comes both from the generated binding class and
 * from initViews.
 */
package com.jalnevik.wwhome.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.ui.PrefUtils;
import cn.jalnevik.common.util.CommonUtils;
import cn.jalnevik.common.util.PermissionHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalnevik.wwhome.AboutmeActivity;
import com.jalnevik.wwhome.LoginActivity;
import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.PersonalOrderListActivity;
import com.jalnevik.wwhome.PhoneInputActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.TradeDetailActivity;
import com.jalnevik.wwhome.VerifyActivity;
import com.jalnevik.wwhome.WebActivity;
import com.jalnevik.wwhome.api.ApiClient;
import com.jalnevik.wwhome.bean.AgreeCancelBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.UserRealtimeBean;
import com.jalnevik.wwhome.config.AppConfig;
import com.jalnevik.wwhome.my.activity.AccountActivity;
import com.jalnevik.wwhome.my.activity.BaoXianActivity;
import com.jalnevik.wwhome.my.activity.MsgCenterActivity;
import com.jalnevik.wwhome.my.activity.MyInviteActivity;
import com.jalnevik.wwhome.my.mvp.AccountPresenter;
import com.jalnevik.wwhome.my.mvp.PersonalInfoView;
import com.jalnevik.wwhome.util.ReportUtils;
import com.jalnevik.wwhome.wxapi.WXUser;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Fragment that is its own click listener and the PersonalInfoView target for AccountPresenter;
 * four of that interface's methods (showMessage, showCount, clearData, refreshList) are left empty
 * here.
 */
public class PersonInfoFragment extends Fragment implements View.OnClickListener, PersonalInfoView {

    // region View

    // 登录提示
    TextView loginNoticeView;
    // 账户名称
    TextView accountNameView;
    // 账号
    TextView accountNumberView;

    // 余额
    TextView balanceView;

    // 佣金收益
    TextView earningsView;

    // 完善资料
    TextView accountEditView;

    // 用户头像
    ImageView headerView;

    // 是否有消息
    private ImageView msgReadView;

    // 进入账户
    private ImageView arrowView;

    //endregion

    private MainActivity mainActivity;

    /**
     * A new presenter replaces this one each time showBreakOffDialog runs, and it is not created
     * anywhere else in this class.
     */
    private AccountPresenter accountPresenter;

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by the binding's unbind.
     */
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;

    @Override
    public void onAttach(Activity activity) {
        // The host is cast before super runs, so attaching this fragment to any activity other
        // than MainActivity throws ClassCastException. The navigation and dialog code below relies
        // on mainActivity being set.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.main_frg_personal, null);

        // bind runs before initViews. initViews later calls setOnClickListener(this) on the login
        // notice, edit and header views, so those three end up with the fragment itself as
        // listener instead of the debouncing ones installed by the binding.
        ButterKnife.bind(this, rootView);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so figures changed on other screens show up
        // when the user comes back to this tab.
        refreshRealtimeData();
    }


    @Override
    public void showMessage(String msg) {

    }

    /**
     * Picks one of two layouts by whether the stored token is non-empty. Every value comes from
     * PrefUtils and none from a network reply, so it can be called at any time after initViews.
     */
    private void updateUserInfo() {
        // 是否登录
        if (!TextUtils.isEmpty(PrefUtils.getString(AppConfig.KEY_TOKEN))) {
            loginNoticeView.setVisibility(View.GONE);
            accountNameView.setVisibility(View.VISIBLE);
            accountNumberView.setVisibility(View.VISIBLE);

            String username = TextUtils.isEmpty(PrefUtils.getString("nick_name")) ? "" : PrefUtils.getString("nick_name");
            accountNameView.setText(username);
            accountNumberView.setText(PrefUtils.getString(AppConfig.KEY_PHONE));

            balanceView.setText(PrefUtils.getString(AppConfig.KEY_BALANCE));
            // Commission falls back to "0" when empty; a stored "12.5" renders as the label
            // followed by 12.5 inside the full-width parentheses. Balance has no such fallback and
            // is shown exactly as stored.
            earningsView.setText("（佣金收益：" + (TextUtils.isEmpty(PrefUtils.getString(AppConfig.KEY_COMMISSION)) ? "0" : PrefUtils.getString(AppConfig.KEY_COMMISSION)) + "）");
        } else {
            loginNoticeView.setVisibility(View.VISIBLE);
            accountNameView.setVisibility(View.GONE);
            accountNumberView.setVisibility(View.GONE);
            // In the logged-out branch the name and number rows are hidden, and the money fields
            // get fixed zero text instead of being read from preferences.
            loginNoticeView.setText("登录/注册");
            balanceView.setText("0");
            earningsView.setText("（佣金收益：0）");
        }

    }

    public void refreshRealtimeData() {
        // The reply is parsed twice: first as CommonBean to read the result flag, then, only when
        // that flag is set, as UserRealtimeBean for the figures.
        ApiClient.fetchRealtimeData().execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("AppDebug", "realtimeData onSuccess：" + result);
                CommonBean baseRet = CommonUtils.fromJson(result, CommonBean.class);
                // A reply that cannot be parsed returns before updateUserInfo, so the screen keeps
                // whatever it showed before.
                if(baseRet == null) {
                    return;
                }
                if (baseRet.isResult()) {
                    UserRealtimeBean userRealtimeBean = CommonUtils.fromJson(result, UserRealtimeBean.class);
                    if (userRealtimeBean != null && userRealtimeBean.data != null) {
                        // An empty yj or yue is stored as "0", so after a successful reply with
                        // data both keys hold a non-empty value.
                        PrefUtils.putString(AppConfig.KEY_COMMISSION, TextUtils.isEmpty(userRealtimeBean.data.yj) ? "0" : userRealtimeBean.data.yj);
                        PrefUtils.putString(AppConfig.KEY_BALANCE, TextUtils.isEmpty(userRealtimeBean.data.yue) ? "0" : userRealtimeBean.data.yue);
                    }
                }

                // Also reached when the result flag is false or the data is missing; in those
                // cases the view is redrawn from previously stored values.
                updateUserInfo();
            }

            // A network failure leaves both the preferences and the view untouched.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.tv_login_notice, R.id.iv_account_edit, R.id.iv_header, R.id.ll_modify_password,
            R.id.ll_exchange, R.id.ll_remove_contract, R.id.ll_order, R.id.ll_about, R.id.ll_logout,
            R.id.ll_invite, R.id.ll_service, R.id.ll_msg, R.id.ll_baoxian, R.id.ll_account})
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids arrive both through the binding's listeners and
        // through the listeners set in initViews, which is how iv_arrow reaches this switch
        // although it is not in the @OnClick list.
        switch (v.getId()){
            case R.id.ll_baoxian:
                // Only the exact string "1" counts as already bought; null or any other value
                // opens the purchase screen.
                if ("1".equals(AppConfig.buyStatus)) {
                    CommonUtils.showToast(mainActivity, "已购买保险，无需重复购买");
                } else {
                    startActivity(new Intent(getContext(), BaoXianActivity.class));
                }
                break;
            case R.id.ll_order:
                Intent toOrder = new Intent(this.mainActivity, PersonalOrderListActivity.class);
                startActivity(toOrder);
                break;
            case R.id.iv_header:
                showHeaderPickDialog();
                break;
            case R.id.tv_login_notice:
                Intent toLogin = new Intent(this.mainActivity, LoginActivity.class);
                startActivity(toLogin);
                // The host is finished after starting login, so MainActivity does not stay in the
                // back stack behind the login screen.
                mainActivity.finish();
                break;
            case R.id.iv_arrow:
            case R.id.ll_account: {
                Intent intent = new Intent(this.mainActivity, AccountActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_account_edit: {
                Intent intent = new Intent(this.mainActivity, WebActivity.class);
                String title = "完善资料";
                // The timestamp query parameter makes the URL different on each open.
                String url = "https://api.service.example/web/views/maleData/index.html?t=" + WebActivity.currentTimestamp();
                intent.putExtra(WebActivity.EXTRA_TITLE, title);
                intent.putExtra(WebActivity.EXTRA_URL, url);
                // The token is read at tap time, so the page receives the current session along
                // with the user type and shop id extras.
                intent.putExtra(WebActivity.EXTRA_TOKEN, PrefUtils.getString(AppConfig.KEY_TOKEN));
                intent.putExtra(WebActivity.EXTRA_USER_TYPE, AppConfig.USER_TYPE);
                intent.putExtra(WebActivity.EXTRA_SHOP_ID, AppConfig.SHOP_ID);
                startActivity(intent);
                break;
            }
            case R.id.ll_invite:
                Intent inviteIntent = new Intent(this.mainActivity, MyInviteActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.ll_about:{
                Intent intent = new Intent(this.mainActivity, AboutmeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_logout: {
                showLogoutDialog();
                break;
            }
            case R.id.ll_exchange: {
                Intent trade = new Intent(this.mainActivity, TradeDetailActivity.class);
                startActivity(trade);
                break;
            }
            case R.id.ll_modify_password: {
                openModifyPassword();
                break;
            }
            case R.id.ll_msg: {
                Intent msgCenter = new Intent(getContext(), MsgCenterActivity.class);
                startActivity(msgCenter);
                break;
            }
            case R.id.ll_service: {
                showServiceDialog();
                break;
            }
            case R.id.ll_remove_contract: {
                showBreakOffDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ignores the outcome, because showServiceDialog checks the permission itself right after
     * requesting it.
     */
    private PermissionHelper.Callback permissionCallback = new PermissionHelper.Callback() {
        @Override
        public void onPermissionResult(int requestCode) {
            // nothing to do once the permission request has finished
        }
    };

    /**
     * Looks the views up by id alongside the ButterKnife binding and attaches this fragment as
     * their listener. It must run before updateUserInfo or setMsgReadVisible, which dereference
     * these fields.
     */
    private void initViews(View rootView) {
        loginNoticeView = rootView.findViewById(R.id.tv_login_notice);
        balanceView = rootView.findViewById(R.id.tv_balance);
        earningsView = rootView.findViewById(R.id.tv_earnings);
        arrowView = rootView.findViewById(R.id.iv_arrow);

        accountNameView = rootView.findViewById(R.id.tv_account_name);
        accountNumberView = rootView.findViewById(R.id.tv_account_number);
        accountEditView =  rootView.findViewById(R.id.iv_account_edit);

        headerView = rootView.findViewById(R.id.iv_header);
        msgReadView = rootView.findViewById(R.id.iv_msg_read);

        arrowView.setOnClickListener(this);
        loginNoticeView.setOnClickListener(this);
        accountEditView.setOnClickListener(this);
        headerView.setOnClickListener(this);

        // The avatar is loaded once per view creation; a later avatar change needs an explicit
        // call to loadHeaderImage.
        loadHeaderImage();
    }

    public void loadHeaderImage() {
        // Returns quietly when called before onCreateView has set headerView.
        if (headerView == null) {
            return;
        }

        if (!TextUtils.isEmpty(AppConfig.avatarUrl)) {
            // Every underscore becomes a slash and the result is written back to the shared
            // AppConfig field, so "a_b_c" becomes "a/b/c". Later calls find no underscores left,
            // so repeating the call leaves the URL unchanged.
            AppConfig.avatarUrl = AppConfig.avatarUrl.replaceAll("_", "/");
            Glide.with(getActivity())
                    .load(AppConfig.avatarUrl)
                    .asBitmap()
                    .placeholder(R.mipmap.icon_runner)
                    .error(R.mipmap.icon_runner)
                    .into(new BitmapImageViewTarget(headerView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedDrawable =
                                    RoundedBitmapDrawableFactory.create(mainActivity.getResources(), resource);
                            roundedDrawable.setCircular(true);
                            if (headerView != null && roundedDrawable != null) {
                                headerView.setImageDrawable(roundedDrawable);
                            }
                        }
                    });
        }
    }

    void openModifyPassword() {
        Intent intent = new Intent(mainActivity, VerifyActivity.class);
        // Opens the verification screen in the SMS user-validation mode and passes the stored
        // phone number under the "key_phone" extra.
        intent.putExtra(PhoneInputActivity.EXTRA_TYPE, PhoneInputActivity.MODE_VALID_USER_SMS);
        intent.putExtra("key_phone", PrefUtils.getString(AppConfig.KEY_PHONE));
        startActivity(intent);
    }

    @Override
    public void showCount(int msgCount) {

    }

    @Override
    public void clearData() {

    }

    void showHeaderPickDialog() {
        // Action-sheet style dialog pinned to the bottom of the window and stretched to full
        // width.
        final Dialog dialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_pick_header);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent, but a view has one id, so at most one branch
                // runs. The dialog is dismissed after either tap, and picking the photo is left to
                // MainActivity.
                if (v.getId() == R.id.tv_camara) {
                    ((MainActivity)getActivity()).openCamera();
                }
                if (v.getId() == R.id.tv_photos) {
                    ((MainActivity)getActivity()).openGallery();
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.tv_photos).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_camara).setOnClickListener(listener);
        dialog.show();
    }

    void showLogoutDialog() {
        View contentView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        // show() returns the created dialog, which the button listeners below need in order to
        // dismiss it. The buttons are looked up in contentView, the view passed to setView.
        final AlertDialog dialog = builder.show();

        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        TextView ok = contentView.findViewById(R.id.tv_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestLogout only starts the request, so the dialog closes at once, before any
                // reply.
                requestLogout();
                dialog.dismiss();
            }
        });
    }

    /**
     * Local login data is cleared only in the String overload. The other overload only shows the
     * error, so in that case the user stays logged in locally.
     */
    void requestLogout() {
        ApiClient.logout().execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("AppDebug", "logout onSuccess：" + result);
                // Skips clearing when the fragment was detached while the request was running,
                // since clearLoginData starts activities through the fragment.
                if (!isAdded())
                    return;

                clearLoginData();
            }

            @Override
            public void onError(ApiException e) {
                // The text comes from the shared AppConfig value, not from the exception.
                CommonUtils.showToast(mainActivity, AppConfig.errorMessage);
            }
        });
    }

    /**
     * Wipes the stored session and profile fields, writing the token as null and the other keys as
     * empty strings. It then opens login and finishes the host, so no MainActivity is left behind
     * the login screen.
     */
    void clearLoginData() {
        PrefUtils.putString("BANK_CARD_NUMBER","");
        PrefUtils.putString("BANK_CARD_USER_NAME","");
        PrefUtils.putString(AppConfig.KEY_TOKEN, null);
        PrefUtils.putString("user_id", "");
        PrefUtils.putString("nick_name", "");
        PrefUtils.putString(AppConfig.KEY_PHONE, "");
        PrefUtils.putString("sex", "");
        PrefUtils.putString(AppConfig.KEY_USER_INFO, "");
        PrefUtils.putString(AppConfig.KEY_BALANCE, "");
        PrefUtils.putString(AppConfig.KEY_COMMISSION, "");

        ReportUtils.reset();
        Intent intent = new Intent(mainActivity, LoginActivity.class);
        startActivity(intent);
        mainActivity.finish();
    }

    // 展示 断约 dialog
    void showBreakOffDialog() {
        // region dialog
        View contentView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_break_off, null);
        // Same builder pattern as the logout dialog, but this content also holds an input field
        // and the wx account views.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        final AlertDialog dialog = builder.show();

        final EditText et_cancel_agree = contentView.findViewById(R.id.et_cancel_agree);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);

        // showWxUser fills these once the presenter has loaded the bound account.
        wxHeaderImage = (ImageView) contentView.findViewById(R.id.iv_wx_header);
        wxNameView = (TextView) contentView.findViewById(R.id.tv_wx_name);
        wxAreaView = (TextView) contentView.findViewById(R.id.tv_wx_area);
        bindWxView = (TextView) contentView.findViewById(R.id.tv_bind_wx);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at confirm time; cancelAgreement sends nothing if it is empty,
                // and the dialog closes either way.
                cancelAgreement(et_cancel_agree);
                dialog.dismiss();
            }
        });

        // endregion

        accountPresenter = new AccountPresenter(this);
        // Loading starts after the dialog is showing, because the showWxUser callback writes into
        // the views just taken from this dialog's content.
        accountPresenter.loadData();

    }

    // 断约
    void cancelAgreement(EditText et_cancel_agree) {
        // Blank input sends no request and gives no feedback.
        if (et_cancel_agree == null || TextUtils.isEmpty(et_cancel_agree.getText().toString())) {
            return;
        }
        ApiClient.cancelAgreement(et_cancel_agree.getText().toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("AppDebug", "cancelAgreement onSuccess：" + response);
                        AgreeCancelBean agreeCancelBean = CommonUtils.fromJson(response, AgreeCancelBean.class);
                        if(agreeCancelBean == null) {
                            return;
                        }
                        // A toast appears only when the result flag is set and data is true; any
                        // other parsed reply shows nothing.
                        if (agreeCancelBean.isResult() && agreeCancelBean != null && agreeCancelBean.data){
                            CommonUtils.showToast(mainActivity, "解约成功！");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failure shows the shared error text, as in requestLogout.
                        CommonUtils.showToast(mainActivity, AppConfig.errorMessage);
                    }
                });
    }

    void showServiceDialog() {

        // Neither back nor an outside touch can cancel it, so only the two buttons close it. It
        // reuses the update-version layout with its texts replaced.
        final Dialog dialog = new Dialog(mainActivity, R.style.CommonDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false); // 不响应back按钮
        dialog.setContentView(R.layout.dialog_update_version);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("客服电话");
        ((TextView) dialog.findViewById(R.id.tv_update_info)).setText("13000000000");
        ((TextView) dialog.findViewById(R.id.tv_cancel)).setText("取消");
        ((TextView) dialog.findViewById(R.id.tv_ok)).setText("拨打");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.tv_ok:{

                        // The permission is requested with request code 3 just before the check
                        // below. If CALL_PHONE is not held at that moment, the tap ends with the
                        // dialog still open, and the call only starts on a tap made after the
                        // permission is granted.
                        PermissionHelper.requestPermission(mainActivity, 3, permissionCallback);

                        // 打电话权限
                        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // ACTION_CALL starts the call directly instead of opening the dialer,
                        // which is why CALL_PHONE has to be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        String phoneNumber = "13000000000";
                        Uri data = Uri.parse("tel:" + phoneNumber);
                        intent.setData(data);

                        dialog.dismiss();

                        startActivity(intent);


                        break;
                    }
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(listener);
        dialog.show();

    }

    /**
     * Requires initViews to have run, since msgReadView is null before onCreateView. true shows
     * the indicator and false removes it from the layout.
     */
    public void setMsgReadVisible(boolean isRead) {
        msgReadView.setVisibility(isRead ? View.VISIBLE : View.GONE);
    }


    // region wx

    // 微信Header
    ImageView wxHeaderImage;
    TextView wxNameView;
    TextView wxAreaView;
    TextView bindWxView;

    @Override
    public void showWxUser(WXUser wxUser) {
        Glide.with(this)
                .load(wxUser.headimgurl)
                .asBitmap()
                .placeholder(R.mipmap.header)
                .error(R.mipmap.header)
                .into(new BitmapImageViewTarget(wxHeaderImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        roundedDrawable.setCircular(true);

                        if (wxHeaderImage != null) {
                            wxHeaderImage.setImageDrawable(roundedDrawable);
                        }
                    }
                });

        wxNameView.setText(wxUser.nickname);
        // City is preferred and country is the fallback: an empty city with country "X" shows "X".
        wxAreaView.setText(!TextUtils.isEmpty(wxUser.city) ? wxUser.city : wxUser.country);
        bindWxView.setText("更换微信");
    }

    @Override
    public void refreshList() {

    }

    // endregion
}
