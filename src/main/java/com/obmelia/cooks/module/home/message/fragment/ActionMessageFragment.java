/*
 * Shows a paged list of behaviour messages inside a status view, with pull-to-refresh and
 * load-more. The lifecycle callbacks build the list and the refresh layout. loadData then fetches
 * the current page for the message type chosen by pos, and its success callback replaces or
 * extends dataListAll, the list the adapter shows. Refresh, retry, becoming visible and load-more
 * all lead to loadData; they differ only in whether page is reset to 0 first. Each finished
 * request posts a sticky MessageCountEvent.
 */
package com.obmelia.cooks.module.home.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.obmelia.cooks.bean.MessageListBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.MessageCountEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.message.activity.ActionMessageContentActivity;
import com.obmelia.cooks.module.home.message.adapter.MessageListAdapter;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行为消息
 */

public class ActionMessageFragment extends BaseFragmentNew {
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page index sent with each request. When a response arrives, 0 means it replaces
     * the list, and any higher value means it is appended.
     */
    private int page = 0;
    private String URL;
    private MessageListAdapter messageListAdapter;
    private List<MessageListBean.DataEntity> dataList;
    private MessageListBean messageListBean;
    /**
     * Selects the message type in the request: 0 asks for type 2 and 1 asks for type 1.
     */
    private int pos = 0;
    /**
     * The same list object the adapter was built on, so it must be changed in place and never
     * reassigned for notifyDataSetChanged to show the change. Item clicks also read from it.
     */
    private ArrayList<MessageListBean.DataEntity> dataListAll = new ArrayList<>();

    /**
     * Only stores the position, also in the arguments. It must run before the first loadData so the
     * right message type is requested.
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
        return R.layout.fragment_message_action;
    }

    @Override
    public void initData() {
        multipleStatusView.showLoading();
        loadData();
    }

    @Override
    public void initTitle() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        messageListAdapter = new MessageListAdapter(R.layout.item_action_message, dataListAll);
        recyclerview.setAdapter(messageListAdapter);
        multipleStatusView.setOnRetryClickListener(onRetryClickListener);
        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The click position indexes dataListAll directly, which works because the adapter
                // holds that very list. The message id is passed on under "message_action".
                bundle.putInt("message_action", dataListAll.get(position).getId());
                ActivityUtils.startActivity(bundle, ActionMessageContentActivity.class);
            }
        });
    }

    /**
     * Used by the status view's retry button: it shows the loading state again and repeats the
     * request for the current page and type.
     */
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
                // A pull-down restarts at page 0 and re-enables load-more, which an earlier
                // last-page load may have switched off. The next response then replaces the list.
                page = 0;
                refreshlayout.setLoadmoreFinished(false);
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page_count is unknown until one response has been parsed, so a load-more before
                // that only ends the animation.
                if (messageListBean != null) {
                    LogUtils.d("TAG", "条目" + page);
                    page++;
                    // page is increased first and then compared with page_count. With page_count
                    // 3, pages 1 and 2 are requested, and the step to page 3 only marks load-more
                    // finished, with no request.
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
        // The tab position maps to the type number placed in the query, so pos 0 with page 2 gives
        // URL_GET_MESSAGELIST + "2&page=2". For any other pos, URL keeps its previous value.
        if (pos == 0) {
            URL = API.URL_GET_MESSAGELIST + "2&page=" + page;
        } else if (pos == 1) {
            URL = API.URL_GET_MESSAGELIST + "1&page=" + page;
        }
        OkGoUtils.OkGoGet(mContext, URL, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "我的消息订单列表" + body);
                multipleStatusView.showContent();
                // The parsed bean is kept so that load-more can read its page_count.
                messageListBean = JSON.parseObject(body, MessageListBean.class);
                dataList = messageListBean.getData();
                // A response without a data array leaves the list as it was. Page 0 clears the
                // list before adding, so a refresh does not duplicate rows.
                if (dataList != null) {
                    if (page == 0) {
                        dataListAll.clear();
                        dataListAll.addAll(messageListBean.getData());
                    } else {
                        dataListAll.addAll(messageListBean.getData());
                    }
                    messageListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCodeError(String status, String error) {
                // A server error code shows the empty state. A failed request or an empty response
                // shows the no-network state. Every one of these states offers the retry listener
                // set in initView.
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
                // Posted after every request, whether it succeeded or not. Because it is sticky,
                // it also reaches subscribers that register after it was sent.
                EventBus.getDefault().postSticky(new MessageCountEvent("数量"));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, it reloads from page 0, as a pull-down does.
        if (getUserVisibleHint()) {
            page = 0;
            // Before the first view is made, there is no list to reset yet.
            if (refreshLayout != null) {
                refreshLayout.setLoadmoreFinished(false);
            }
            loadData();
        }
    }
}
