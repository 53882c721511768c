package com.jalnevik.wwhome;

import android.support.v7.app.AppCompatActivity;

/**
 * Parent of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
