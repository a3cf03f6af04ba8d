/*
 * Shows the user's referral code and a paged list of the people they referred, with
 * pull-to-refresh, pull-up paging and saving of the referral image on a long press. initView reads
 * the stored user JSON through spUtils, which is set in initTitle, so initTitle has to run first.
 * initView then attaches the adapter to dataList and requests page 0. The refresh and load-more
 * listeners change pager and call loadSpreadList again. Each response replaces tuiBean, which the
 * load-more listener reads for the page count, and either resets or extends dataList before the
 * adapter is notified.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.TuiBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.mine.adapter.MySpreadListAdapter;
import com.obmelia.cooks.utils.ScreenshotUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTuigActivity extends BaseActivity {


    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.my_tui_img)
    ImageView myTuiImg;
    @BindView(R.id.my_tui_bao)
    TextView myTuiBao;
    @BindView(R.id.my_tui_image_ll)
    ScrollView myTuiImageLl;
    @BindView(R.id.my_tui_recycle)
    RecyclerView myTuiRecycle;
    @BindView(R.id.my_tui_smartlayout)
    SmartRefreshLayout myTuiSmartlayout;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    /**
     * Set in initTitle and read in initView; it stays null until initTitle runs.
     */
    private SPUtils spUtils;
    private UserBean.DataEntity dataEntity;
    @BindView(R.id.spread_code_number)
    TextView spreadCodeNumber;
    private List<TuiBean.DataBean> tuiData;
    /**
     * The one list shared with spreadListAdapter; it is changed in place, never replaced, so the
     * adapter always sees the same instance.
     */
    private List<TuiBean.DataBean> dataList = new ArrayList<>();
    private MySpreadListAdapter spreadListAdapter;
    @BindView(R.id.spread_code_ll)
    LinearLayout spread_code_ll;
    /**
     * The last parsed response. While it is null, before the first successful load, a pull-up
     * neither fetches nor marks the end.
     */
    private TuiBean tuiBean;
    /**
     * Zero-based page index appended to the request URL. At 0 a response replaces the list; at any
     * higher value it is appended.
     */
    private int pager = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_my_tuig;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的推广");
        spUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {
        // Profile JSON stored under this key; when it is missing or empty, the referral code line
        // keeps its layout text.
        String userData = spUtils.getString("com.obmelia.cooks.user");
        if (!StringUtils.isEmpty(userData)) {
            LogUtils.d("TAG", "个人信息：" + userData);
            dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
            if (dataEntity != null) {
                String recommend_code = dataEntity.getRecommend_code();
                myTuiBao.setText("我的保荐码:  " + recommend_code);

            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myTuiRecycle.setLayoutManager(layoutManager);
        spreadListAdapter = new MySpreadListAdapter(this, dataList);
        myTuiRecycle.setAdapter(spreadListAdapter);
        myTuiSmartlayout.setRefreshHeader(new ClassicsHeader(this));
        myTuiSmartlayout.setRefreshFooter(new ClassicsFooter(this));
        loadSpreadList();
    }

    @Override
    public void initEvent() {
        myTuiSmartlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 0 makes loadSpreadList clear dataList instead of appending to
                // it.
                pager = 0;
                loadSpreadList();
                // The refresh indicator is closed at once, without waiting for the response.
                myTuiSmartlayout.finishRefresh();
                // Turns pull-up back on after an earlier load-more marked the end.
                refreshlayout.setLoadmoreFinished(false);
            }
        });
        myTuiSmartlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index goes up before the check. With page_count 3, the pulls request pages 1
                // and 2, and the third pull, at pager 3, only marks the end.
                pager++;
                if (tuiBean != null) {
                    if (pager >= tuiBean.getPage_count()) {
                        refreshlayout.setLoadmoreFinished(true);
                    } else {
                        loadSpreadList();
                    }
                }
                // Reached in every branch, so the load-more indicator always closes at once.
                myTuiSmartlayout.finishLoadmore();
            }
        });

        //我的推广图片保存
        myTuiImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //生成Bitmap
                ScreenshotUtils.getBitmapByView(MyTuigActivity.this, myTuiImageLl);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @OnClick(R.id.title_tvl_l)
    public void onClick() {
        finish();
    }

    private void loadSpreadList() {
        // The page index is joined straight onto the endpoint string, so page 2 requests
        // URL_GET_TUIGUANG followed by "2".
        OkGoUtils.OkGoGet(this, API.URL_GET_TUIGUANG + pager, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                if (!StringUtils.isEmpty(body)) {
                    tuiBean = JSON.parseObject(body, TuiBean.class);
                    tuiData = tuiBean.getData();
                    // The summary row appears only after a non-empty response, and getPage_items
                    // is shown as the number of people.
                    spread_code_ll.setVisibility(View.VISIBLE);
                    spreadCodeNumber.setText("我的推广：" + tuiBean.getPage_items() + "人");

                    // Page 0 (the first load or a refresh) replaces the list; later pages are
                    // added to the end, so the list grows with each load-more.
                    if (pager == 0) {
                        dataList.clear();
                        dataList.addAll(tuiBean.getData());
                        spreadListAdapter.notifyDataSetChanged();
                    } else {
                        dataList.addAll(tuiBean.getData());
                        spreadListAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onError() {
                // A failed load-more goes back to its page, so the next pull-up asks for it again.
                if (pager > 0) {
                    pager--;
                }
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
