/*
 * Shows the user's balance and a paged list of balance records, with pull-to-refresh and pull-up
 * paging, and leads on to withdrawal or to setting a trade password. onResume reads the cached
 * user JSON from SPUtils for the balance and the password flag, goes back to page zero and calls
 * loadData; refresh only registers the two pull listeners, which also call loadData. loadData
 * replaces or extends dataListAll depending on the page and then shows the first record's
 * balance_now. The withdraw button is disabled while the shown balance is empty or zero.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.BakeListBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.MessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.mine.adapter.MyBakeListAdapter;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的余额
 */
public class MyBakeActivity extends BaseActivity {

    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bake_money)
    TextView bakeMoney;
    @BindView(R.id.bake_ti_btn)
    Button bakeTiBtn;
    @BindView(R.id.bake_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.bake_guize)
    TextView bakeGuize;
    @BindView(R.id.bake_nomoney)
    TextView bake_nomoney;
    @BindView(R.id.title_tvr)
    TextView titleTvr;
    @BindView(R.id.title_tvl_y)
    LinearLayout titleTvlY;

    /**
     * Source of the cached user JSON read in onResume.
     */
    private SPUtils spUtils;

    /**
     * Last parsed response; load-more reads its page_count and does nothing while it is null,
     * before any page has loaded.
     */
    private BakeListBean bakeListBean;
    private List<BakeListBean.DataEntity> dataList;

    /**
     * Zero-based page index appended to the list URL; onResume and pull-to-refresh reset it to 0.
     */
    private int page = 0;
    /**
     * The list handed to the adapter; loadData clears or extends it in place and then notifies the
     * adapter.
     */
    private List<BakeListBean.DataEntity> dataListAll = new ArrayList<>();

    private UserBean.DataEntity dataEntity;
    private String balance;
    /**
     * onClick sends "1" to withdrawal and "0" to the trade password screen; any other value,
     * including null when no user is cached, makes a tap do nothing.
     */
    private String is_trader_password;
    private MyBakeListAdapter myBakeListAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_my_bake;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的余额");
        spUtils = MyApplication.getSP();

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        myBakeListAdapter = new MyBakeListAdapter(R.layout.item_mybake_list, dataListAll);
        recyclerview.setAdapter(myBakeListAdapter);
    }

    @Override
    public void initEvent() {
        refresh();
    }

    /**
     * Runs on every return to this screen, so the list (from its first page) and balance reload
     * after visiting withdrawal or password screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Closed by loadData's onFinish.
        UIUtils.showCompressDialog(this);
        page = 0;
        // Clears any finished state left by an earlier pull past the last page, so paging works
        // again from page 0.
        refreshLayout.setLoadmoreFinished(false);
        loadData();
        String userData = spUtils.getString("com.obmelia.cooks.user");
        if (!StringUtils.isEmpty(userData)) {
            LogUtils.d("TAG", "个人信息：" + userData);
            dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
            if (dataEntity != null) {
                balance = dataEntity.getBalance();
                bakeMoney.setText(balance);
                is_trader_password = dataEntity.getIs_trader_password();
            }
        }

        // The text comes from the cached user balance or the layout default. An empty or zero
        // balance disables the button; loadData enables it again when the records show a balance.
        String money = bakeMoney.getText().toString().trim();
        // Example: "0.00" parses to 0, so the button is disabled and the no-money hint is shown.
        if (StringUtils.isEmpty(money) || Float.parseFloat(money) == 0) {
            bakeTiBtn.setBackgroundResource(R.drawable.bt_bg_huimore_btn);
            bakeTiBtn.setEnabled(false);
            bake_nomoney.setVisibility(View.VISIBLE);
        }
    }

    //获取我的余额列表
    public void loadData() {
        // The page number is appended to the URL as text: page 2 requests the list URL followed by
        // "2".
        OkGoUtils.OkGoGet(this, API.URL_GET_BALANCELIST + page, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "我的余额列表" + body);
                bakeListBean = JSON.parseObject(body, BakeListBean.class);
                dataList = bakeListBean.getData();
                // A response without data leaves the list and the balance as they were.
                if (dataList != null) {
                    // Page 0 replaces the list so that a reload shows no duplicates; later pages
                    // are appended.
                    if (page == 0) {
                        dataListAll.clear();
                        dataListAll.addAll(bakeListBean.getData());
                    } else {
                        dataListAll.addAll(bakeListBean.getData());
                    }
                    if (dataListAll.size() > 0) {
                        // After each load, the shown balance is replaced by the first entry's
                        // balance_now, and a balance above zero can be withdrawn.
                        String balanceNow = dataListAll.get(0).getBalance_now();
                        bakeMoney.setText(balanceNow);
                        if (!StringUtils.isEmpty(balanceNow) && Float.parseFloat(balanceNow) > 0) {
                            bakeTiBtn.setBackgroundResource(R.drawable.bt_bg_orgermore_btn);
                            bakeTiBtn.setEnabled(true);
                            bake_nomoney.setVisibility(View.GONE);
                        }
                    }
                    myBakeListAdapter.notifyDataSetChanged();
                }
            }

            // A status error and an empty reply both leave the list unchanged; onFinish still
            // closes the dialog.
            @Override
            public void onCodeError(String status, String error) {
            }

            @Override
            public void onError() {
                // A failed load-more goes back to its page, so the next pull-up asks for it again.
                if (page > 0) {
                    page--;
                }
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    //刷新
    public void refresh() {
        // Only registers the listeners; the loads happen when the user pulls.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                refreshlayout.setLoadmoreFinished(false);
                loadData();
                // finishRefresh runs right after the request starts, so the header closes before
                // the data arrives.
                refreshLayout.finishRefresh();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example with page_count 3: pulls ask for pages 1 and 2, and the third pull
                // raises page to 3, sends no request and marks load-more finished. page stays at 3
                // until a refresh or onResume resets it.
                if (bakeListBean != null) {
                    page++;
                    if (page >= bakeListBean.getPage_count()) {
                        refreshlayout.setLoadmoreFinished(true);
                    } else {
                        loadData();
                    }
                }
                // Called on every path, so the footer stops even when no request was sent.
                refreshLayout.finishLoadmore();
            }
        });
    }


    @OnClick({R.id.title_tvl_l, R.id.bake_ti_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.bake_ti_btn:
                //判断交易密码
                if ("1".equals(is_trader_password)) {
                    // The amount passed on is the shown text: the latest balance_now, or the
                    // cached balance if no record has loaded.
                    String money = bakeMoney.getText().toString().trim();
                    // 发送消息
                    EventBus.getDefault().postSticky(new MessageEvent(money));
                    ActivityUtils.startActivity(MyTixianActivity.class);
                } else if ("0".equals(is_trader_password)) {
                    ActivityUtils.startActivity(TransactionPswActivity.class);
                }
                break;
        }
    }
}
