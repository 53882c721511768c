/*
 * Shows a four-box receipt-code entry screen with an on-screen keypad and hands the finished code
 * to the hosting order activity. Phone and order id arrive as arguments. Once the view exists,
 * initKeyboard wires every keypad key to one listener and starts a resend countdown on the timer
 * view. Each key press edits inputCode and calls refreshCodeViews, which redraws the boxes and, at
 * four characters, submits the code and re-enables the activity's action button.
 */
package com.jalnevik.wwhome.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.order.activity.OrderTakeActivity;
import com.jalnevik.wwhome.order.helper.OrderTakeView;

import java.util.List;

public class QhCodeFragment extends Fragment {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_keyboard) LinearLayout llKeyboard;
    @BindView(R.id.tv_phone) TextView tvPhone;
    @BindView(R.id.tv_timer) TextView tvTimer;
    @BindViews({R.id.tv_code1,R.id.tv_code2,R.id.tv_code3,R.id.tv_code4}) List<TextView> tvList;

    private OrderTakeActivity activity;

    String inputCode = "";
    /**
     * The last character, X, is the delete key; any other matched character is a digit that gets
     * appended.
     */
    String keyChars = "0123456789X";

    String phone = "";
    String orderId = "";
    private OrderTakeView countDown;

    public static QhCodeFragment newInstance(String phone, String orderId) {
        QhCodeFragment fragment = new QhCodeFragment();
        Bundle args = new Bundle();
        args.putString("key_phone", phone);
        args.putString("key_order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OrderTakeActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (OrderTakeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qh_verify,null);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs(view);
    }

    private void initArgs(View view) {
        assert getArguments() != null;
        phone = getArguments().getString("key_phone");
        orderId = getArguments().getString("key_order_id");
        assert  phone != null;
        assert orderId != null;
        initKeyboard();
    }

    View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            int tmpIndex = keyChars.indexOf(tv.getText() + "");
            if (tmpIndex >= 0) {
                // Index 10, the last one, is X: it removes one character and does nothing when the
                // input is already empty.
                if (tmpIndex == keyChars.length() - 1) {
                    //删除
                    if (inputCode.length() > 0)
                        inputCode = inputCode.substring(0, inputCode.length() - 1);
                } else {
                    inputCode += tv.getText();
                }
            }
            refreshCodeViews();
        }
    };

    /**
     * Input is cleared and the boxes redrawn before submitting, so the next key press starts a new
     * code instead of growing past the four boxes.
     */
    void onCodeComplete(String code){
        inputCode = "";
        refreshCodeViews();
        activity.submitText(code);
        activity.getOrderDetailHelper().enableButton();
    }

    @OnClick({R.id.btn_back,R.id.tv_timer})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                activity.getOrderDetailHelper().enableButton();
                break;
            case R.id.tv_timer:
                resendCode();
                countDown.restart();
                break;
        }
    }

    /**
     * Example: after keys 1, 2, 3 the boxes show 1, 2, 3 and a blank. Pressing 4 fills the fourth
     * box, len reaches 4 and onCodeComplete receives "1234". Its own refresh then sees len 0 and
     * does not recurse.
     */
    void refreshCodeViews() {
        int len = inputCode.length();
        for (int i = 0; i < 4; i++) {
            if (i < len) {
                tvList.get(i).setText(inputCode.charAt(i) + "");
            } else {
                tvList.get(i).setText("");
            }
        }
        if (len == 4) {
            onCodeComplete(inputCode);
        }
    }

    private void initKeyboard(){
        tvTitle.setText("输入收货码");
        refreshCodeViews();
        //为键盘中的按键设置点击事件
        int rowCount = llKeyboard.getChildCount();
        // Only two levels are searched: LinearLayout rows directly under llKeyboard, and TextView
        // keys directly inside each row; any other children get no listener.
        for (int i = 0; i < rowCount; i++) {
            View view = llKeyboard.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout childView = (LinearLayout) view;
                int keyCount = childView.getChildCount();
                for (int j = 0; j < keyCount; j++) {
                    View key = childView.getChildAt(j);
                    if (key instanceof TextView) {
                        key.setOnClickListener(keyClickListener);
                    }
                }
            }
        }
        countDown = new OrderTakeView(activity,tvTimer);
        countDown.start();
        tvPhone.setText(""+phone);
    }

    /**
     * 重新获取验证码
     */
    void resendCode(){
        activity.requestConfirmCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDown stays null if the view was never created, since only initKeyboard assigns it.
        if (countDown != null)
            countDown.cancel();
    }
}
