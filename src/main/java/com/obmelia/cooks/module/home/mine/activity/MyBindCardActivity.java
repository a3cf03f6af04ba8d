/*
 * Lists the user's bank cards and returns the one tapped to the calling screen. Each onResume runs
 * initData, which shows the loading state and fetches the list through OkGoUtils. The response
 * callbacks switch the MultipleStatusView between the content, no-network and empty states, and
 * refill the list the adapter was built with. Tapping a row hands that card back under result code
 * 666 and finishes. The add button opens MyAddCardActivity, and returning from it resumes this
 * screen, so the list is fetched again.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.BankListBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.mine.adapter.MyBindCardListAdapter;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:我的银行卡列表
 */
public class MyBindCardActivity extends BaseActivity {
    /**
     * Holds the latest list parsed from the server; it is only checked for null before its items
     * are copied into dataListAll.
     */
    private List<BankListBean.DataEntity> dataList;
    private MyBindCardListAdapter myBindCardListAdapter;

    @BindView(R.id.spread_card_list_multipleStatusView)
    MultipleStatusView spreadlistMultipleStatusView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    private String cardName;
    private int page = 0;
    /**
     * The list given to the adapter in initView. loadData clears and refills this same object
     * instead of assigning a new one, then notifies the adapter.
     */
    private List<BankListBean.DataEntity> dataListAll=new ArrayList<BankListBean.DataEntity>();


    @Override
    public int setLayout() {
        return R.layout.activity_spread_bind_card;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("选择银行卡");
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        myBindCardListAdapter = new MyBindCardListAdapter(R.layout.item_mycard_list,dataListAll);
        mRecyclerView.setAdapter(myBindCardListAdapter);

    }


    @OnClick({R.id.btn_card_add, R.id.title_tvl_l})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_card_add:
                ActivityUtils.startActivity(MyAddCardActivity.class);
                break;
            case R.id.title_tvl_l:
                finish();
                break;
        }
    }

    /**
     * A retry tap on the no-network or empty view reruns the whole load, loading state included.
     */
    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    @Override
    public void initEvent() {
        spreadlistMultipleStatusView.setOnRetryClickListener(onRetryClickListener);
    }

    /**
     * The list reloads on every resume, not only on create, so a card added in MyAddCardActivity
     * shows when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The loading view is shown before the request starts, so the callback's later state change is
     * the one left on screen. The click listener reads dataListAll at tap time, so position
     * indexes the list as it was last refilled.
     */
    public void initData() {
        spreadlistMultipleStatusView.showLoading();
        loadData();
        myBindCardListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The chosen card goes back to the caller with result code 666 under the extra
                // "BindCardName". DataEntity must be Serializable for this extra.
                intent.putExtra("BindCardName", dataListAll.get(position));
                setResult(666, intent);
                finish();
            }
        });
    }

    /**
     * onEmpty and onError both show the no-network view, and onCodeError shows the empty view
     * whatever the code. onSuccess shows content before parsing.
     */
    public void loadData() {
        OkGoUtils.OkGoGet(this, API.URL_GET_BANKLIST,new MyHttpInterface() {

            @Override
            public void onEmpty() {
                spreadlistMultipleStatusView.showNoNetwork();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d("TAG", "我的银行卡列表" + s);
                spreadlistMultipleStatusView.showContent();
                BankListBean bankListBean = JSON.parseObject(s, BankListBean.class);
                dataList = bankListBean.getData();
                // When data is null, the content view is still shown with the previous rows
                // unchanged.
                if (dataList != null) {
                    dataListAll.clear();
                    dataListAll.addAll(bankListBean.getData());
                    myBindCardListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                spreadlistMultipleStatusView.showNoNetwork();
            }

            @Override
            public void onCodeError(String code, String detail) {
                spreadlistMultipleStatusView.showEmpty();
            }

            @Override
            public void onFinish() {

            }
        });
    }


}
