package com.jalnevik.wwhome;

import android.os.Bundle;

import com.jalnevik.wwhome.constant.Const;

/**
 * Parent of MainActivity: a runner who has a stored token gets it refreshed when the screen opens,
 * which in turn loads the user's details.
 */
public abstract class PermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Const.isLogin()) {
            refreshToken();
        }
    }

    abstract void refreshToken();

    abstract void clearToken();

    abstract void getUserInfo();
}
