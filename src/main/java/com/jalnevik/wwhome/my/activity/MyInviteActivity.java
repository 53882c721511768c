/*
 * Shows a two-tab pager of invite lists, one InviteFragment per tab, and lets the user narrow both
 * lists by date through a filter popup. Clicking the rule icon opens InviteFilterPopup. Its item
 * listener either sets startDate and endDate for a preset range or chains two DatePickerPopup
 * dialogs, then pushes the range into both fragments through refreshFragments. The date fields are
 * shared by every path and are also read when the fragments are created. Type 74 events arriving
 * on the main thread rewrite a tab title with a count; EventBus registration happens in onCreate
 * and is removed in onDestroy.
 */
package com.jalnevik.wwhome.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.DisplayUtils;
import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.SimpleViewPagerIndicator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnevik.wwhome.BaseActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.my.popup.DatePickerPopup;
import com.jalnevik.wwhome.my.popup.InviteFilterPopup;
import com.jalnevik.wwhome.my.bean.InvaiteUpdate;
import com.jalnevik.wwhome.my.bean.InviteMenu;
import com.jalnevik.wwhome.my.fragment.InviteFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInviteActivity extends BaseActivity {
  @BindView(R.id.iv_rule)
  ImageView iv_rule;
  @BindView(R.id.spi)
  SimpleViewPagerIndicator mSpi;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.vp)
  ViewPager mVp;
  /**
   * Base page titles by tab index. processEvent builds each new title from these unchanged
   * strings, so a repeated count update replaces the suffix instead of stacking it.
   */
  private String[] tabTitles = {"邀请用户", "邀请跑手"};
  private InviteFragment userFragment, runnerFragment;
  private InviteFilterPopup filterPopup;
  private int selectedIndex;
  private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      InviteMenu mMenu = (InviteMenu) adapter.getItem(position);
      // Cases 0 to 3 set the range at once and refresh with the clicked menu. Case 4 defers to
      // showDateRangePickers, which refreshes with a null menu only after both dates are picked.
      // Any other position does nothing.
      selectedIndex = position;
      switch (position) {
        case 0:
          startDate = Util.getCurrentDate("yyyy-MM-dd");
          endDate = Util.getCurrentDate("yyyy-MM-dd");
          refreshFragments(mMenu);
          break;
        case 1:
          endDate = Util.getCurrentDate("yyyy-MM-dd");
          startDate = Util.getYesterdayDate();
          refreshFragments(mMenu);
          break;
        case 2:
          endDate = Util.getCurrentDate("yyyy-MM-dd");
          startDate = Util.getWeekAgoDate();
          refreshFragments(mMenu);
          break;
        case 3:
          // The end date stays null here, and applyFilter receives it as null.
          endDate = null;
          startDate = Util.getCurrentDate("yyyy-MM-dd");
          refreshFragments(mMenu);
          break;
        case 4:
          showDateRangePickers();
          break;
      }

    }
  };
  private DatePickerPopup startDatePicker;
  private DatePickerPopup endDatePicker;

  /**
   * Field initialisers run before onCreate, so initViews builds both fragments with today's date
   * as both start and end.
   */
  private String startDate = Util.getCurrentDate("yyyy-MM-dd");
  private String endDate = Util.getCurrentDate("yyyy-MM-dd");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_personal_order_list2);
    ButterKnife.bind(this);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initViews();
  }

  private void initViews() {
    mTvTitle.setText("我的邀请");
    // Types 0 and 1 follow the tab order in tabTitles, and the fragments array must keep that same
    // order.
    userFragment = InviteFragment.newInstance(0, startDate, endDate);
    runnerFragment = InviteFragment.newInstance(1, startDate, endDate);
    InviteFragment[] fragments = {userFragment, runnerFragment};

    // The indicator and the pager are kept in step both ways: swiping a page moves the tab
    // highlight, and clicking a tab moves the page.
    mSpi.setTabWidth(DisplayUtils.dp2px(this, 100.0F));
    mSpi.setTitles(tabTitles);
    mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public CharSequence getPageTitle(int position) {
        return tabTitles[position];
      }

      @Override
      public Fragment getItem(int position) {
        return fragments[position];
      }

      @Override
      public int getCount() {
        return fragments.length;
      }
    });
    mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        mSpi.setCurrentTab(position);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
    mSpi.setOnTabClickListener(new SimpleViewPagerIndicator.OnTabClickListener() {
      @Override
      public void tabClick(int position) {
        mVp.setCurrentItem(position);
      }
    });
    iv_rule.setVisibility(View.VISIBLE);
    iv_rule.setImageResource(R.drawable.imb_date_filter);
    iv_rule.setBackground(null);
    filterPopup = new InviteFilterPopup();
  }

  @OnClick({R.id.iv_back, R.id.iv_rule})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_rule:
        showFilterMenu(iv_rule);
        break;
    }
  }

  private void refreshFragments(InviteMenu menu) {
    // Fragments not yet attached are skipped, and they keep the range they were created with until
    // a later refresh reaches them.
    if (userFragment != null && userFragment.isAdded()) {
      userFragment.applyFilter(menu, startDate, endDate);
    }
    if (runnerFragment != null && runnerFragment.isAdded()) {
      runnerFragment.applyFilter(menu, startDate, endDate);
    }
  }

  private void showFilterMenu(View v) {
    filterPopup.setItemClickListener(MyInviteActivity.this, itemClickListener);
    filterPopup.showAt(v);
  }

  // The start date is picked first, then the end date
  private void showDateRangePickers() {
    // Both pickers are built on first use and then reused; the 0 and 1 arguments are passed to
    // DatePickerPopup unchanged.
    if (startDatePicker == null) {
      startDatePicker = new DatePickerPopup(MyInviteActivity.this, 0);
      startDatePicker.init();
    }
    if (endDatePicker == null) {
      endDatePicker = new DatePickerPopup(MyInviteActivity.this, 1);
      endDatePicker.init();
    }
    startDatePicker.setDateSelectListener(new DatePickerPopup.DateSelectListener() {
      @Override
      public void onDateSelected(int index, String date) {
        startDate = date;
        // The end picker's listener is installed inside the start callback, so the end check
        // always compares against the start date just chosen.
        endDatePicker.setDateSelectListener(new DatePickerPopup.DateSelectListener() {
          @Override
          public void onDateSelected(int index, String date) {
            endDate = date;
            // Plain string comparison orders dates only when both share one zero-padded pattern
            // such as yyyy-MM-dd. If the end is earlier, a toast is shown and nothing is
            // refreshed, but endDate has already been overwritten.
            if (endDate.compareTo(startDate) < 0) {
              Util.toast(MyInviteActivity.this, "结束时间不能早于开始时间");
            } else {
              refreshFragments(null);
            }
          }
        });
        endDatePicker.show();
      }
    });
    startDatePicker.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void processEvent(Event data) {
    if (data == null) {
      return;
    }
    switch (data.event_type) {
      case 74:
        // event_data is cast without a type check, so any type 74 event must carry an
        // InvaiteUpdate.
        InvaiteUpdate update = (InvaiteUpdate) data.event_data;
        // Only positions below the title count are applied. For example, pos 1 with num 5 sets tab
        // 1 to its base title, a line break, then (5人).
        if (update != null && update.pos < tabTitles.length) {
          String pre = tabTitles[update.pos];
          pre = pre + "\n(" + update.num + "人)";
          mSpi.setTabTitle(update.pos, pre);
        }
        break;
    }
  }
}
