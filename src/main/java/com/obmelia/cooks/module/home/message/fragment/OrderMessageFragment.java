/*
 * Shows a paged list of order messages (type 3 in the request) with pull-to-refresh, load-more and
 * a retry status view. initView builds the list and registers with CooksManager, and initData
 * starts the first load and wires up item clicks. loadData's success callback replaces or extends
 * dataListAll, the list the adapter holds. Besides refresh and retry, a NoticeEvent carrying "3"
 * and a CooksManager update both reset page to 0 and reload. The CooksManager listener is removed
 * again in onDestroyView.
 */
package com.obmelia.cooks.module.home.message.fragment;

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
import com.obmelia.cooks.bean.MessageOrderContentBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.NoticeEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.obmelia.cooks.module.home.message.adapter.OrderMessageAdapter;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.widget.CooksManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单消息
 */
@BindEventBus
public class OrderMessageFragment extends BaseFragmentNew implements CooksManager.DralayoutManagerListener {

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page sent with each request. When a response arrives, 0 replaces the list and any
     * higher value appends to it.
     */
    private int page = 0;
    private OrderMessageAdapter orderMessageAdapter;
    private List<MessageOrderContentBean.DataEntity> dataList;
    private MessageOrderContentBean messageListBean;
    /**
     * Backing list handed to the adapter in initView. It is changed in place so that
     * notifyDataSetChanged reflects it, and item clicks index into it.
     */
    private ArrayList<MessageOrderContentBean.DataEntity> dataListAll = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_message_order;
    }

    @Override
    public void initData() {
        multipleStatusView.showLoading();
        loadData();
        // The click listener goes on the adapter created in initView, so initView must have run
        // before initData.
        orderMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Concatenating with an empty string turns the order id into text, whatever its
                // type, for the "order_id" extra.
                bundle.putString("order_id", "" + dataListAll.get(position).getOrder_id());
                ActivityUtils.startActivity(bundle, OrderMessageContentActivity.class);
            }
        });
    }

    @Override
    public void initTitle() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void initView(View view) {
        CooksManager.getInstance().addListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        orderMessageAdapter = new OrderMessageAdapter(R.layout.item_order_message, dataListAll);
        recyclerview.setAdapter(orderMessageAdapter);
        multipleStatusView.setOnRetryClickListener(onRetryClickListener);
    }

    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            multipleStatusView.showLoading();
            loadData();
        }
    };

    @Override
    public void Refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                refreshlayout.setLoadmoreFinished(false);
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Without a parsed response, page_count is unknown, so the gesture just ends.
                // Otherwise, with page_count 2, the first load-more fetches page 1, and the second
                // reaches 2 and only marks loading finished.
                if (messageListBean != null) {
                    page++;
                    if (page >= messageListBean.getPage_count()) {
                        refreshlayout.setLoadmoreFinished(true);
                    } else {
                        loadData();
                    }
                }
                refreshLayout.finishLoadmore();
            }
        });

    }

    public void loadData() {
        // The type number 3 is fixed in the query, so page 1 gives URL_GET_MESSAGELIST +
        // "3&page=1".
        OkGoUtils.OkGoGet(mContext, API.URL_GET_MESSAGELIST + "3&page=" + page, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "我的消息订单列表" + body);
                multipleStatusView.showContent();
                messageListBean = JSON.parseObject(body, MessageOrderContentBean.class);
                dataList = messageListBean.getData();
                // A null data array leaves the list unchanged. Page 0 clears the list first, so a
                // reload does not duplicate entries.
                if (dataList != null) {
                    if (page == 0) {
                        dataListAll.clear();
                        dataListAll.addAll(messageListBean.getData());
                    } else {
                        dataListAll.addAll(messageListBean.getData());
                    }
                    orderMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCodeError(String status, String error) {
                // An error code shows the empty view. A failed request or an empty response shows
                // the no-network view, and both can be retried.
                multipleStatusView.showEmpty();
            }

            @Override
            public void onError() {
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onEmpty() {
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Sticky and delivered on the main thread, so the views can be touched here, and the latest
     * NoticeEvent posted before subscribing is still received. Only the message "3" triggers a
     * reload from page 0 with load-more re-enabled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(NoticeEvent event) {
        if (event != null) {
            Log.d("TAG", "收到消息：【" + event.getMessage() + "】");
            if (event.getMessage().equals("3")) {
                page = 0;
                refreshLayout.setLoadmoreFinished(false);
                loadData();
            }
        }
    }

    @Override
    public void onDrawLayoutUpdate() {
        page = 0;
        refreshLayout.setLoadmoreFinished(false);
        loadData();
    }

    /**
     * The listener added in initView goes with the view, so a destroyed page takes no updates.
     */
    @Override
    public void onDestroyView() {
        CooksManager.getInstance().removeListener(this);
        super.onDestroyView();
    }


}
