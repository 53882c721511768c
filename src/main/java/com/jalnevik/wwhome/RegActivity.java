/*
 * Runs the registration screen, which collects phone, SMS code, password twice and an optional
 * inviter phone. Submission is blocked until the AMap location client has reported a city.
 * onCreate requests location permission and starts repeating location updates. onLocationChanged
 * writes coordinates, city name and a six-digit city code into Const fields shared with other
 * screens, and stops updates once a city is known. doSMS and doRegister call the server through
 * Api and parse the JSON replies into beans. A successful registration stores the returned token
 * in Cfg and opens a WebActivity for the profile page, passing the token and the located city.
 */
package com.jalnevik.wwhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.PermissionUtils;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CodeBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.UserRegisterBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/*
* 注册页面
*/
public class RegActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, AMapLocationListener {

    @BindView(R.id.tv_confirm) TextView tv_confirm;
    @BindView(R.id.tv_code_btn) TextView tv_code_btn;

    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_code) EditText et_code;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.et_pwd_again) EditText et_pwd_again;
    /**
     * The inviter phone is the one field checkInfo does not require. It is passed to Api.register
     * as typed, possibly empty.
     */
    @BindView(R.id.et_inviter_tele) EditText et_inviter_tele;

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_rule)
    ImageView iv_rule;

    /**
     * Empty until a location fix supplies a city or district name. doRegister refuses to submit
     * while it is empty.
     */
    String city = "";
    /**
     * checkInfo rejects input when this is false. Within this class it is only ever set here, to
     * true.
     */
    boolean isCheckedRule = true;
    /**
     * Request code for SelectCityActivity, matched in onActivityResult.
     */
    public static final int REQ_CHANGE_CITY = 2;
    /**
     * Created in location() and null before that. The lifecycle methods below check for null
     * before using it.
     */
    AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_reg2);
        ButterKnife.bind(this);
        iv_rule.setVisibility(View.VISIBLE);
        tv_title.setText("注册");
        // The permission request is answered asynchronously through onRequestPermissionsResult,
        // and location() is started right away, without waiting for that answer.
        PermissionUtils.requestPermission(RegActivity.this, PermissionUtils.CODE_LOCATION, mPermissionGrant);
        Util.toastDebug(this, "请同意定位");
        location();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For a city change, only a toast naming
        // Const.CURRENT_CITY is shown.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQ_CHANGE_CITY:
                Util.toast(getApplication(),"已切换到：" + Const.CURRENT_CITY);
                break;
        }
    }

    /**
     * Configures a high-accuracy client that also returns address fields and repeats every 2000
     * ms, because once-only location is turned off. Updates continue until onLocationChanged stops
     * them or onPause runs.
     */
    private void location() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();


    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location or a non-zero error code changes no state. Errors are only logged.
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                Const.LAT = aMapLocation.getLatitude();
                Const.LNG = aMapLocation.getLongitude();
                city = aMapLocation.getCity();
                // When the location has no city name, the district name is used instead.
                if (TextUtils.isEmpty(city)) {
                    city = aMapLocation.getDistrict();
                }

                // Normalises the adcode to a six-digit city-level code. "110105" keeps its first
                // four digits and becomes "110100", "1101" becomes "110100", and "110" becomes
                // "110000". Codes shorter than three digits pass through unchanged.
                String citycode = aMapLocation.getAdCode();

                // 统一为市级六位行政区划代码
                if (citycode.length() > 4) {
                    citycode = citycode.substring(0, 4) + "00";
                } else if (citycode.length() == 4) {
                    citycode += "00";
                } else if (citycode.length() == 3) {
                    citycode += "000";
                }
                Const.CITY_CODE = citycode;

                Const.CURRENT_CITY = city;
                // Updates stop only once a non-empty name is known. Otherwise polling continues
                // every two seconds.
                if (!TextUtils.isEmpty(city)) {
                    mLocationClient.stopLocation();
                }
            } else {
                //定位失败:errCode,errInfo
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * One handler serves all four ids, bound through the OnClick annotation.
     */
    @OnClick({R.id.iv_back,R.id.iv_rule,R.id.tv_code_btn,R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_rule:
                // The agreement page receives the stored token and the current city values from
                // Const.
                Intent tintent = new Intent(this,WebActivity.class);
                tintent.putExtra(WebActivity.KEY_URL,"https://regapp.example/homeRegeditContract.html");
                tintent.putExtra(WebActivity.KEY_TITLE,"注册协议");
                tintent.putExtra(WebActivity.KEY_TOKEN, Cfg.getString(Const.TOKEN));
                tintent.putExtra(WebActivity.KEY_CITY_NAME, Const.CURRENT_CITY);
                tintent.putExtra(WebActivity.KEY_CITY_CODE, Const.CITY_CODE);
                startActivity(tintent);
                break;
            case R.id.tv_code_btn:  doSMS();        break;
            case R.id.tv_confirm:   doRegister();   break;
        }
    }

    /**
     * Opens the city picker with REQ_CHANGE_CITY so its result reaches onActivityResult.
     */
    void doCity() {
        startActivityForResult(new Intent(this, SelectCityActivity.class), REQ_CHANGE_CITY);
    }

    /**
     * Only an empty phone is rejected here, with no format check. On success it just toasts, and
     * the user stays on this screen to type the code.
     */
    void doSMS() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Util.toast(getApplication(), "请输入手机号！");
            return;
        }
        Api.sendSMS(phone).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    Util.toastDebug(getApplication(), Const.API_EXCETION);
                } else {
                    Util.toastDebug(getApplication(), e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("applog", "sendSMS onSuccess：" + response);
                CodeBean bean = Util.fromJson(response, CodeBean.class);
                if (bean == null)   {
                    Util.toast(getApplication(), Const.GSON_PARSE_ERR);
                    return;
                }
                if (bean.isResult()) {
                    Util.toast(getApplication(), "验证码发送成功！ ");
                } else {
                    Util.toast(getApplication(), bean.getMsg());
                }

            }
        });
    }

    void doRegister() {
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        String pwdAgain = et_pwd_again.getText().toString();
        String inviterPhone = et_inviter_tele.getText().toString();

        // The city check runs before any field validation, so an unlocated device sees only the
        // locating message.
        if (TextUtils.isEmpty(city)) {
            Util.toast(this, "正在定位中，请重试");
            return;
        }
        // The request is sent only when checkInfo passes. checkInfo shows its own toast when it
        // fails.
        if (checkInfo(phone, pwd, code, pwdAgain)) {

            Api.register(phone, pwd, code, inviterPhone).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Util.toastDebug(RegActivity.this, e == null ? Const.API_EXCETION : e.getDisplayMessage());
                }

                @Override
                public void onSuccess(String response) {
                    Log.e("applog", "register onSuccess");
                    CommonBean bean = Util.fromJson(response, CommonBean.class);
                    if (bean == null)   {
                        Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                        return;
                    }

                    if (bean.isResult()) {//注册成功后跳转完善资料页面
                        // The same response is parsed a second time into UserRegisterBean to read
                        // the token. If data is missing, the method returns without a toast and
                        // the screen stays open.
                        UserRegisterBean userBean = Util.fromJson(response, UserRegisterBean.class);
                        if (userBean == null || userBean.data == null) return;
                        Util.toast(RegActivity.this, "注册成功！");
                        // The token is saved before the Intent is built, because the Intent reads
                        // it back from Cfg.
                        Cfg.set(Const.TOKEN, ""+userBean.data.token);
                        Intent intent = new Intent(RegActivity.this, WebActivity.class);
                        intent.putExtra(WebActivity.KEY_TITLE, "完善资料");
                        intent.putExtra(WebActivity.KEY_URL, "https://api.regapp.example/wwk/views/maleData/index.html?t=" + WebActivity.getNonce());
                        intent.putExtra(WebActivity.KEY_TOKEN, Cfg.getString(Const.TOKEN));
                        intent.putExtra(WebActivity.KEY_CITY_NAME, Const.CURRENT_CITY);
                        intent.putExtra(WebActivity.KEY_CITY_CODE, Const.CITY_CODE);
                        RegActivity.this.startActivity(intent);
                        // Closes registration so Back from the profile page does not return here.
                        finish();
                    } else {
                        Util.toast(getApplication(), bean.getMsg());
                    }

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionUtils, which reports grants through mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * The grant callback does nothing. Location was already started in onCreate, whatever the
     * answer.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    /**
     * Fails with a toast if any required field is empty or the rule flag is false, and fails with
     * another toast if the passwords differ. For example, "abc123" against "abc124" passes the
     * first check and fails the second.
     */
    boolean checkInfo(String phone, String pwd, String code, String pwd2) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd2) || !isCheckedRule) {
            Util.toast(getApplication(), "请将信息填写完整！");
            return false;
        }

        if (!pwd.equals(pwd2)) {
            Util.toast(getApplication(), "两次密码设置不一致！");
            return false;
        }

        return true;
    }

    /**
     * Stops updates while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mLocationClient)
            mLocationClient.stopLocation();
    }

    /**
     * Restarts updates on every resume, even after a city was found. The next fix with a city
     * stops them again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mLocationClient)
            mLocationClient.startLocation();
    }

    /**
     * Releases the location client when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient)
            mLocationClient.onDestroy();
    }

}
