/*
 * One tab page of the activity screen: a refreshable list whose rows ActionfragmentAdapter draws
 * from dataAll, with pos choosing the tab's look. loadData makes four placeholder items per call
 * and either replaces dataAll, when page is 0, or appends to it. Pull-to-refresh and onResume
 * reset page to 0, load-more moves it forward up to a cap, and the retry button reloads.
 * newInstance must run before the view is built so the adapter receives the right pos.
 */
package com.obmelia.cooks.module.home.action.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseFragmentNew;
import com.obmelia.cooks.module.home.action.adpter.ActionfragmentAdapter;
import com.obmelia.cooks.utils.util.LogUtils;

import java.util.ArrayList;

public class StartAndEndActionFragment extends BaseFragmentNew {
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * data holds only the latest batch. dataAll is the full list the adapter holds by reference,
     * so it is changed in place and then the adapter is notified, never replaced.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> dataAll = new ArrayList<>();
    /**
     * Counts loaded batches from 0; 0 tells loadData to replace instead of append.
     */
    private int page = 0;
    private int pos = 0;
    private ActionfragmentAdapter actionAdapter;

    /**
     * This sets pos on this instance, and in its arguments, and does not create one. pos is copied
     * into the adapter in initView, so a later call does not change rows already built.
     */
    public void newInstance(int postion) {
        pos = postion;
        Bundle args = new Bundle();
        args.putInt("pos", postion);
        setArguments(args);
    }

    /**
     * A fragment the system re-creates (after a rotation, say) gets its tab back from the
     * arguments that newInstance set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which falls back to the first tab's look.
            pos = getArguments().getInt("pos");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_message_order;
    }

    @Override
    public void initTitle() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //禁用头部拉伸功能
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        // The adapter shares dataAll and takes a copy of pos.
        actionAdapter = new ActionfragmentAdapter(R.layout.item_action_list, dataAll, pos);
        recyclerview.setAdapter(actionAdapter);
        multipleStatusView.setOnRetryClickListener(onRetryClickListener);

    }

    @Override
    public void Refresh() {
        // Resetting page and clearing the finished flag lets load-more work again after it stopped
        // at the cap.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                refreshlayout.setLoadmoreFinished(false);
                loadData();
                //下拉刷新逻辑
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //上拉加载逻辑
                page++;
                // Traced from a refresh with 4 items: page 1 appends to 8, page 2 appends to 12,
                // and page 3 stops load-more without loading. The list never passes 12 items
                // through this path.
                if (page >= 3) {
                    refreshlayout.setLoadmoreFinished(true);
                } else {
                    loadData();
                }
                // This runs in both branches, so the footer is released even when nothing more
                // loads.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initData() {
        multipleStatusView.showContent();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("TAG", "加载数据");
        multipleStatusView.showContent();
        // Coming back to the fragment starts over at the first batch of four and lets load-more
        // run again.
        page = 0;
        refreshLayout.setLoadmoreFinished(false);
        loadData();
    }

    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading state is shown first, then the list is refilled.
            multipleStatusView.showLoading();
            loadData();
        }
    };


    public void loadData() {
        // The bound includes 3, so each call yields four items, "0" to "3".
        data.clear();
        for (int i = 0; i <= 3; i++) {
            data.add(i + "");
        }

        // Retry also calls this, so with page above 0 it appends another four items.
        if (page == 0) {
            dataAll.clear();
            dataAll.addAll(data);
        } else {
            dataAll.addAll(data);
        }
        LogUtils.d("TAG", "加载数据" + dataAll.toString());
        // The whole list is redrawn, because items may have been replaced or appended.
        actionAdapter.notifyDataSetChanged();
    }
}
