// Stand-in for Hyphenate's com.hyphenate.chat.EMClient (the chat service needs its server and native
// code, not rebuilt): accounts, the logged-in user, groups (groupManager()) and sent messages
// (chatManager().getConversation(id).getAllMessages()) live in memory in this process. Errors carry
// EMError codes: login of an unknown user 204, a wrong password 202, when already logged in 200; a call
// that needs a user before login 201; createAccount of an existing name 203.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> passwords = new HashMap<>();
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "Username is invalid");
        }
        if (password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "Password is invalid");
        }
        if (passwords.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        }
        passwords.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        int code;
        String error;
        synchronized (this) {
            if (currentUser != null) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "User is already login";
            } else if (!passwords.containsKey(username)) {
                code = EMError.USER_NOT_FOUND;
                error = "User dosn't exist";
            } else if (!passwords.get(username).equals(password)) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "Username or password is wrong";
            } else {
                currentUser = username;
                code = 0;
                error = null;
            }
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    /** unbindToken is for the push token of the real service; returns 0. */
    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    /** The logged-in user, else HyphenateException 201. */
    synchronized String requireUser() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
