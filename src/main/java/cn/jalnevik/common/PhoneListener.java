/*
 * Records each call-state callback into a static field, so every instance writes the same value
 * and it can be read without a reference to the listener.
 */
package cn.jalnevik.common;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneListener extends PhoneStateListener{
    public static int callState = 0;
    //0 is idle 1 is ring 2 is busy
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://空闲
                callState = 0;
                break;
            case TelephonyManager.CALL_STATE_RINGING: //来电
                callState = 1;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://接通
                callState = 2;
                break;
        }
        // Any other state value leaves callState unchanged before the base handler runs.
        super.onCallStateChanged(state, incomingNumber);
    }

}
