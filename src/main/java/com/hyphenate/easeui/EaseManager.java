/*
 * Lazily creates one shared EaseManager and sends chat messages through the Hyphenate EMClient
 * chat manager. The text and image helpers build an EMMessage for a recipient id and hand it to
 * sendMessage. sendMessage marks the message as a group chat and attaches a shared status callback
 * that only logs.
 */
package com.hyphenate.easeui;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class EaseManager {
    // 禁止指令重排
    private static volatile EaseManager mInstance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static EaseManager getInstance() {
        if (mInstance == null) {
            synchronized (EaseManager.class) {
                if (mInstance == null) {
                    mInstance = new EaseManager();
                }
            }
        }
        return mInstance;
    }

    //全局Context
    private Context mContext = null;

    /**
     * One callback object serves every message sent here, and it only writes to the log.
     */
    protected EMCallBack messageStatusCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            Log.i("EaseChatRowPresenter", "onSuccess: ");
        }
        @Override
        public void onError(int code, String error) {
            Log.i("EaseChatRowPresenter", "onError: "+ code + ", error: " + error);
        }
        @Override
        public void onProgress(int progress, String status) {
            Log.e("devlog", "onProgress: " + progress);
        }
    };

    protected void sendTextMessage(String content, String toChatUsername){
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername) );
    }

    /**
     * send image
     *
     * @param imagePath
     *            image local path
     */
    public void sendImage(String imagePath, String toChatUsername) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    /**
     * send message
     *
     * @param message
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        // Every message sent through these helpers goes out as a group chat, whatever the helper.
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(messageStatusCallback);
        //send message
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
