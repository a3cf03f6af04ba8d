/*
 * Builds the activity screen: a toolbar with a fixed title and a sliding tab bar tied to a view
 * pager with two pages. Each page is a StartAndEndActionFragment given its index, 0 for the first
 * tab and 1 for the second. The private adapter serves those pages and their tab titles from two
 * parallel lists that initView fills.
 */
package com.obmelia.cooks.module.home.action;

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
import com.obmelia.cooks.module.home.action.fragment.StartAndEndActionFragment;

import java.util.ArrayList;

public class ActionFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Index i of mTitles labels mFragments at index i. getCount uses the fragment list and
     * getPageTitle indexes the title list, so the two must stay the same size.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.fragment_action;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlec.setText("活动");
    }

    @Override
    public void initView(View view) {
        // Clearing first means a repeated initView still leaves exactly two titles and two pages,
        // not four.
        mTitles.clear();
        mFragments.clear();
        mTitles.add("开始中");
        mTitles.add("已结束");
        // The loop bound of 2 matches the two titles added above. Index 0 becomes the first tab
        // and 1 the second.
        for (int i = 0; i < 2; i++) {
            StartAndEndActionFragment startAndEndActionFragment = new StartAndEndActionFragment();
            mFragments.add(startAndEndActionFragment);
            // newInstance sets pos on this instance (and in its arguments), and it must run before
            // the child builds its view, since the child reads pos then.
            startAndEndActionFragment.newInstance(i);
        }
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        mAdapter = new CommonPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The tab bar takes its titles from the pager's adapter, so this must come after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {

    }


    /**
     * getItem hands back the prebuilt instances from mFragments rather than creating new ones. The
     * pager asks for a page only when its manager does not already hold one for that position.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }
    }
}
