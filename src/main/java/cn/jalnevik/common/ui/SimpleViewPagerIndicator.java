/*
 * Builds one TextView per title and keeps currentTab as the index of the highlighted child.
 * setCurrentTab recolours the titles and asks for a redraw, and dispatchDraw then paints the
 * underline under that child after the children are drawn. A click first makes its tab current and
 * only then calls the listener, so the listener already sees the new state. setTabWidth must be
 * called before setTitles, because the width is read only while the tabs are built.
 */
package cn.jalnevik.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles; the current tab is coloured and underlined, and a click on a tab makes it
 * current and tells the listener.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#009c43");
    private static final int COLOR_NORMAL = Color.parseColor("#000000");

    public interface OnTabClickListener {
        void tabClick(int position);
    }

    private final Paint paint = new Paint();
    /**
     * Width of each tab in pixels; 0 or less makes the tabs share the row equally.
     */
    private int tabWidth;
    /**
     * May name no existing child; then no title gets the selected colour and no underline is
     * drawn.
     */
    private int currentTab;
    private OnTabClickListener listener;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        paint.setColor(COLOR_SELECTED);
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    /**
     * Replaces all existing tabs. The current index is kept but clamped to the new last tab:
     * currentTab 3 with two titles becomes 1, and an empty array gives 0.
     */
    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // A final copy of the index, so each tab's listener keeps its own position.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles[i]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.tabClick(position);
                    }
                }
            });
            // Zero width with weight 1 lets the tabs split the row evenly when no fixed width is
            // set.
            addView(tv, tabWidth > 0 ? new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    /**
     * Renames tabs in place and leaves the selection alone. Only indices present in both are
     * changed: three titles on two tabs set only the first two.
     */
    public void updateTitles(String[] titles) {
        for (int i = 0; i < titles.length && i < getChildCount(); i++) {
            setTabTitle(i, titles[i]);
        }
    }

    /**
     * position must name an existing tab, and every child must be a TextView.
     */
    public void setTabTitle(int position, String title) {
        ((TextView) getChildAt(position)).setText(title);
    }

    /**
     * Does not call the listener, so a change made from code does not count as a click.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after super, so the underline lies on top of the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            // The underline is 2dp high at the bottom edge and spans the current tab from left to
            // right: at density 3 it is 6 pixels.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), paint);
        }
    }
}
