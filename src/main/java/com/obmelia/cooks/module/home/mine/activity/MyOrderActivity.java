/*
 * Shows the user's orders as three swipeable tabs, each a MyOrderFragment in a ViewPager that is
 * linked to a SlidingTabLayout. Tab titles and fragments are kept in two lists indexed by page
 * position. The inner adapter reads both lists, so they must stay the same length and in the same
 * order.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.module.home.mine.fragment.MyOrderFragment;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的订单");
    }

    @Override
    public void initView() {
        // Both lists are cleared first so that running initView again does not add duplicate
        // pages.
        mTitles.clear();
        mFragments.clear();
        mTitles.add("全部");
        mTitles.add("服务中");
        mTitles.add("已完成");
        // The loop count of 3 matches the three titles added above. getPageTitle and getItem index
        // the two lists with the same position.
        for (int i = 0; i < 3; i++) {
            MyOrderFragment fragment = new MyOrderFragment();
            mFragments.add(fragment);
            // Each fragment gets its tab index, 0 through 2, in the same order as the titles.
            fragment.newInstance(i);
        }
        mAdapter = new CommonPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Linked after setAdapter, because the tab layout takes its tab count and titles from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.title_tvl_l})
    public void onClick() {
        finish();
    }

    /**
     * A non-static inner class, so it reads the activity's mFragments and mTitles directly.
     */
    private class CommonPagerAdapter extends FragmentPagerAdapter {

        public CommonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * The empty override skips FragmentPagerAdapter's default teardown, so a page scrolled out
         * of range is not detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
