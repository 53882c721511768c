// Stand-in for Hyphenate's com.hyphenate.EMCallBack (the chat service is not rebuilt; see chat.EMClient).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
