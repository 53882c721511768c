package com.jalnevik.wwhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A letter index strip that turns each character of a string into an equally sized, clickable
 * green TextView and reports the tapped letter through OnLetterClick. The views are built lazily
 * in onDraw from the measured size, and the isAddLetters flag stops that from happening on every
 * draw. setLetters clears the flag and invalidates, so the next draw rebuilds the views.
 */
public class LettersLayout extends LinearLayout implements View.OnClickListener {
    /**
     * The default set is # followed by A to Z, 27 characters in all.
     */
    String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    OnLetterClick click;
    //是否添加了字母
    boolean isAddLetters = false;

    public LettersLayout(Context context) {
        super(context);
    }

    public LettersLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LettersLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Building here relies on the view already being measured; the flag inside addLetters
        // makes later draws do nothing.
        addLetters();

    }

    public void setLetters(String letters) {
        // Uppercased so lowercase input shows like the default set; resetting the flag and
        // invalidating make the next draw rebuild the views.
        this.letters = letters.toUpperCase();
        isAddLetters = false;
        invalidate();
    }

    public void setOnLetterClick(OnLetterClick click) {
        this.click = click;
    }

    void addLetters() {
        // Adding children triggers another layout and draw, so without this guard each draw would
        // rebuild the views again.
        if (!isAddLetters) {
            isAddLetters = true;
            //删除所有的字母布局
            removeAllViews();

            float lettersW = getMeasuredWidth();
            // Height is split evenly: 540 px for 27 characters gives 20 px each, and 550 px gives
            // 20.37, which the int cast below truncates to 20. An empty string produces no views.
            float lettersH = getMeasuredHeight() * 1.0f / letters.length();
            //把字符串转成字符数组
            for (char letter : letters.toCharArray()) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(letter + "");
                textView.setOnClickListener(this);

                addView(textView, (int) lettersW, (int) lettersH);
                textView.setTextColor(Color.parseColor("#10c55e"));

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set; the reported string is the single character
        // set as the view's text.
        if (click != null)
            click.onLetterClick((String) ((TextView) v).getText());
    }

    //定义一个点击接口
    public interface OnLetterClick {
        void onLetterClick(String letter);

    }


}
