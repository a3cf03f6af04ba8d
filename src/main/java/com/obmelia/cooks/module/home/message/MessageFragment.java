/*
 * Builds the message screen: a toolbar titled with the screen name, and a ViewPager of three child
 * lists with a sliding tab strip above it. initView fills the title list and the fragment list in
 * the same index order, so title i labels fragment i. The inner pager adapter reads both lists by
 * position. The second and third pages are both ActionMessageFragment instances, each set up
 * through newInstance with a different argument before it is added.
 */
package com.obmelia.cooks.module.home.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseFragment;
import com.obmelia.cooks.module.home.message.fragment.ActionMessageFragment;
import com.obmelia.cooks.module.home.message.fragment.OrderMessageFragment;

import java.util.ArrayList;

/**
 * 消息：订单消息、系统消息、活动消息
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.message_tab)
    SlidingTabLayout messageTab;
    @BindView(R.id.message_viewpager)
    ViewPager messageViewpager;
    /**
     * Parallel to mTitles: the two lists have the same length and order and are rebuilt together
     * in initView.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlec.setText("消息");
    }

    @Override
    public void initView(View view) {
        // Both lists are cleared first, so running initView again on the same fragment does not
        // append a second set of pages.
        mTitles.clear();
        mFragments.clear();
        mTitles.add("订单消息");
        mTitles.add("系统消息");
        mTitles.add("活动消息");
        mFragments.add(new OrderMessageFragment());
        // newInstance(0) lists type=2, newInstance(1) lists type=1; it must run before the
        // child loads its data.
        ActionMessageFragment systemFragment = new ActionMessageFragment();
        systemFragment.newInstance(0);
        mFragments.add(systemFragment);
        ActionMessageFragment actionFragment = new ActionMessageFragment();
        actionFragment.newInstance(1);
        mFragments.add(actionFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new CommonPagerAdapter(getChildFragmentManager());
        // All three lists are created (and load) at once.
        messageViewpager.setOffscreenPageLimit(2);
        messageViewpager.setAdapter(mAdapter);
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter count and page titles.
        messageTab.setViewPager(messageViewpager);
        messageViewpager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Serves pages straight from the fragment's shared lists. getPageTitle relies on mTitles
     * having at least as many entries as mFragments.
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
         * Because super.destroyItem is never called, the base adapter never detaches a page's
         * fragment. Each page therefore keeps its view and its loaded list while the user swipes
         * between tabs.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }
    }
}
