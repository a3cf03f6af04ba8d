/*
 * Shows one tab of the user's order list, fetched one page at a time from an order-list endpoint
 * whose order type comes from the tab index. Every reload (resume, pull-to-refresh, a String
 * event, retry) goes through loadData, which asks for the page held in page. Its success callback
 * either replaces or extends dataListAll, the same list the adapter draws from. The newest parsed
 * response is kept so that load-more can stop at its page count. Tapping a row or a child view of
 * a row opens a detail screen for that order.
 */
package com.obmelia.cooks.module.home.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseFragmentNew;
import com.obmelia.cooks.bean.MyOrdersBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.obmelia.cooks.module.home.mine.activity.MineOrderContentActivity;
import com.obmelia.cooks.module.home.mine.adapter.MyOrderAdapter;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 作用描述 我的-》我的订单最外层的Fragment
 */
@BindEventBus
public class MyOrderFragment extends BaseFragmentNew {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    /**
     * Zero-based index of the page to request next; load-more raises it, and resume, refresh and
     * events set it back to 0.
     */
    private int page = 0;
    /**
     * Tab index from newInstance; loadData maps 0, 1 and 2 to order types 1, 2 and 3.
     */
    private int pos = 0;

    private MyOrderAdapter myOrderAdapter;
    /**
     * Last parsed response; it stays null until the first success, and until then load-more does
     * nothing.
     */
    private MyOrdersBean myOrdersBean;
    private List<MyOrdersBean.DataEntity> dataList;
    /**
     * The adapter is built on this same instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<MyOrdersBean.DataEntity> dataListAll = new ArrayList<>();
    private String URL;


    /**
     * Stores which order-type tab this fragment shows, also in the arguments. loadData reads it on
     * every request.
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
            pos = getArguments().getInt("pos");
        }
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_message_order;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitle() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void initView(View view) {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        //设置增加或删除条目的动画
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        myOrderAdapter = new MyOrderAdapter(R.layout.item_my_order, dataListAll);
        recyclerview.setAdapter(myOrderAdapter);

        multipleStatusView.setOnRetryClickListener(onRetryClickListener);

        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes dataListAll, which is the adapter's own backing list, so row
                // and order always match.
                bundle.putInt("order_id", dataListAll.get(position).getOrder_id());
                bundle.putString("order_phone", dataListAll.get(position).getReciver_phone());
                bundle.putString("order_state", dataListAll.get(position).getOrder_state_name());
                bundle.putSerializable("message_data", dataListAll.get(position));

                ActivityUtils.startActivity(bundle, MineOrderContentActivity.class);
            }
        });

        myOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Here the id goes in as a String, while the row click puts it in as an int under
                // the same key.
                bundle.putString("order_id", "" + dataListAll.get(position).getOrder_id());
                ActivityUtils.startActivity(bundle, OrderMessageContentActivity.class);
            }
        });

    }

    @Override
    public void Refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                loadData();
                // Closes the refresh header as soon as the request is sent, not when the response
                // arrives.
                refreshLayout.finishRefresh();
                // Page 0 is being fetched again, so load-more is switched back on after it may
                // have been marked finished.
                refreshlayout.setLoadmoreFinished(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (myOrdersBean != null) {
                    LogUtils.d("TAG", "条目" + page);
                    // The counter is raised before the check, so with page_count 3 and pages 0 to
                    // 2 loaded, the next pull makes page 3, which is not below 3, and marks
                    // loading finished without a request.
                    page++;
                    if (page >= myOrdersBean.getPage_count()) {
                        refreshlayout.setLoadmoreFinished(true);
                    } else {
                        loadData();
                    }
                }
                // Runs in every branch, including when no response has arrived yet, so the footer
                // never stays spinning.
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Reloads from the first page every time the fragment returns to the front, so orders changed
     * on the detail screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        multipleStatusView.showLoading();
        page = 0;
        // A list that had reached its last page must allow load-more again after going back to
        // page 0.
        refreshLayout.setLoadmoreFinished(false);
        loadData();
    }

    /**
     * 收到刷新事件后从第一页重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(String event) {
        if (event != null) {
            Log.d("TAG", "收到刷新消息：【" + event + "】");
            // Unlike onResume, this does not clear the load-more finished flag, so a list already
            // at its last page stays that way.
            page = 0;
            multipleStatusView.showLoading();
            loadData();
        }
    }

    public void loadData() {
        // The tab index only chooses the type number in the query; the page number is added to the
        // URL at request time.
        if (pos == 0) {
            URL = API.URL_GET_ORDERLIST + "1&page=";
        } else if (pos == 1) {
            URL = API.URL_GET_ORDERLIST + "2&page=";
        } else if (pos == 2) {
            URL = API.URL_GET_ORDERLIST + "3&page=";
        }
        OkGoUtils.OkGoGet(mContext, URL + page, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "订单列表数据" + body);
                // The content view is shown even when the body has no data list, and the rows then
                // stay as they were.
                multipleStatusView.showContent();
                myOrdersBean = JSON.parseObject(body, MyOrdersBean.class);

                dataList = myOrdersBean.getData();

                if (dataList != null) {
                    // Page 0 replaces the rows, so a refresh never doubles them; any later page is
                    // added to the end.
                    if (page == 0) {
                        dataListAll.clear();
                        dataListAll.addAll(myOrdersBean.getData());
                    } else {
                        dataListAll.addAll(myOrdersBean.getData());
                    }
                    myOrderAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCodeError(String code, String msg) {
                // The server answered with an error code, and the empty view is shown.
                multipleStatusView.showEmpty();
            }

            @Override
            public void onError() {
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onEmpty() {
                // An empty response gets the same no-network view as a failed request.
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Retry asks for the current page again, so after a failed load-more it refetches that page,
     * not page 0.
     */
    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            multipleStatusView.showLoading();
            loadData();
        }
    };
}
