/*
 * Home page for a cook account that switches between a profile-status prompt and a content area,
 * depending on the authentication status read from the stored user record. In the content area, a
 * GET request fills the shared list dataListAll with service time slots. The adapter holds that
 * same list, so every reload clears and refills it before notifying the adapter. Toggling a slot's
 * switch or swiping it away posts a change and reloads the list when the server disagrees. A
 * second GET fills two optional order cards whose order ids later drive navigation, and EventBus
 * events, the CooksManagerFirst listener, resume and retry all trigger these reloads.
 */
package com.obmelia.cooks.module.home.first;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.classic.common.MultipleStatusView;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseFragment;
import com.obmelia.cooks.bean.CooksOrderBean;
import com.obmelia.cooks.bean.HomeCooksTimeBean;
import com.obmelia.cooks.bean.MessageOrderContentBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.CooksTimeEvent;
import com.obmelia.cooks.eventbus.FirstNoticeEvent;
import com.obmelia.cooks.eventbus.RefershMessageEvent;
import com.obmelia.cooks.eventbus.StateMessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.first.adapter.FirstTimeAdapter;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.obmelia.cooks.module.home.mine.activity.MyMessageActivity;
import com.obmelia.cooks.module.login.LoginActivity;
import com.obmelia.cooks.utils.FirstDialog;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.CooksManagerFirst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <Pre>
 * 首页
 * </Pre>
 */
@BindEventBus
public class FirstFragment extends BaseFragment implements CooksManagerFirst.DralayoutManagerListener {
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.first_add_time)
    ImageView firstAddTime;

    private FirstTimeAdapter firstTimeAdapter;
    /**
     * Holds only the most recent parsed payload; its null check decides whether dataListAll is
     * replaced or keeps its previous rows.
     */
    private List<HomeCooksTimeBean.DataEntity> dataList;
    /**
     * The one list object handed to FirstTimeAdapter in initView; it is never reassigned, only
     * cleared and refilled, so the adapter stays bound to it and the positions reported by click
     * and swipe callbacks index into it.
     */
    private List<HomeCooksTimeBean.DataEntity> dataListAll = new ArrayList<>();
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.first_ren_btn)
    TextView firstRenBtn;
    @BindView(R.id.title_tvr)
    TextView titleTvr;
    @BindView(R.id.layout_first_content)
    ScrollView layout_first_content;
    /**
     * Assigned from MyApplication.getSP() in initTitle and used to read the stored user JSON,
     * including from the sticky state event.
     */
    private SPUtils spUtils;
    private UserBean.DataEntity dataEntity;
    /**
     * Stays 0 when no stored user record parses, so loadState then shows the profile-completion
     * prompt.
     */
    private int authentication_status;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.layout_tixing)
    RelativeLayout layoutTixing;
    @BindView(R.id.item_order_message_time)
    TextView itemOrderMessageTime;
    @BindView(R.id.item_order_message_address)
    TextView itemOrderMessageAddress;
    @BindView(R.id.item_order_message_type)
    TextView itemOrderMessageType;
    @BindView(R.id.item_order_message_phone)
    TextView itemOrderMessagePhone;
    @BindView(R.id.start_order_message_phone)
    TextView startOrderMessagePhone;
    @BindView(R.id.start_order_message_type)
    TextView startOrderMessageType;
    @BindView(R.id.start_order_message_address)
    TextView startOrderMessageAddress;
    @BindView(R.id.start_order_message_time)
    TextView startOrderMessageTime;
    @BindView(R.id.start_title)
    TextView startTitle;
    @BindView(R.id.layout_start)
    RelativeLayout layoutStart;
    @BindView(R.id.title_tvl_y)
    LinearLayout titleTvlY;
    /**
     * Set on each successful order load, possibly to null; the layout_tixing and layout_start
     * click cases read the order id from these two values.
     */
    private MessageOrderContentBean.DataEntity single_data;
    private MessageOrderContentBean.DataEntity start_data;
    @BindView(R.id.first_layout_ren)
    LinearLayout firstLayoutRen;
    @BindView(R.id.first_layout_order)
    LinearLayout firstLayoutOrder;
    @BindView(R.id.first_ren_name)
    TextView firstRenName;
    /**
     * Also assigned from MyApplication.getSP() in initTitle; used by logout to read the device id
     * and blank the stored profile keys.
     */
    private SPUtils mSPUtils;

    @Override
    public int setLayout() {
        return R.layout.fragment_first_home;
    }

    @Override
    public void initTitle() {
        mSPUtils = MyApplication.getSP();
        initToolBar(mToolbar);
        mTitlec.setText("首页");
        titleTvr.setText("退出登录");
        spUtils = MyApplication.getSP();
        // Registers for onDrawLayoutUpdate callbacks; the matching removal is in onDestroyView.
        CooksManagerFirst.getInstance().addListener(this);
        // The user record is stored as JSON under this key; logout writes an empty string here, so
        // after logout the parse is skipped and authentication_status keeps its current value (0
        // on a fresh instance).
        String userData = spUtils.getString("com.obmelia.cooks.user");
        if (!StringUtils.isEmpty(userData)) {
            LogUtils.d("TAG", "个人信息：" + userData);
            dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
            if (dataEntity != null) {
                LogUtils.d("TAG", "个人信息：" + dataEntity.toString());
                authentication_status = dataEntity.getAuthentication_status();
            }
        }
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setHasFixedSize(true);
        // The list sits inside the ScrollView layout_first_content, so nested scrolling is turned
        // off and the outer view scrolls the whole page.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        // The adapter receives dataListAll by reference, which is why loadTimeData mutates that
        // list instead of replacing it.
        firstTimeAdapter = new FirstTimeAdapter(R.layout.item_first_time, dataListAll);
        recyclerview.setAdapter(firstTimeAdapter);
        //item拖拽滑动
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(firstTimeAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        // Only swiping is enabled, not dragging; a completed swipe reaches onItemSwipeListener,
        // which deletes the slot on the server.
        firstTimeAdapter.enableSwipeItem();
        firstTimeAdapter.setOnItemSwipeListener(onItemSwipeListener);
        // The retry button of the error and no-network views reloads both the slot list and the
        // order cards.
        multipleStatusView.setOnRetryClickListener(onRetryClickListener);
    }

    @Override
    public void initEvent() {
        firstTimeAdapter.setOnItemClickLitener(new FirstTimeAdapter.OnItemClickLitener() {
            @Override
            public void onBtnClick(boolean state, int pos) {
                // An empty list ignores the click; otherwise pos must be a valid index into
                // dataListAll.
                if (dataListAll != null && dataListAll.size() > 0) {
                    if (state) {
                        LogUtils.d("TAG", "开");
                        // The loading dialog opened here is closed in changeCookssate's onFinish,
                        // which runs for every outcome.
                        UIUtils.showCompressDialog(mContext);
                        // A switch turned on sends status "1", turned off sends "0"; the id is
                        // sent as decimal text, e.g. id 12 becomes "12".
                        changeCookssate(dataListAll.get(pos).getId() + "", "1");
                    } else {
                        LogUtils.d("TAG", "关");
                        UIUtils.showCompressDialog(mContext);
                        changeCookssate(dataListAll.get(pos).getId() + "", "0");
                    }
                }
            }
        });
    }

    /**
     * Fetches the time slots, and is the single place that rebuilds dataListAll; toggling,
     * deleting, events, resume and retry all funnel back here.
     */
    public void loadTimeData() {
        OkGoUtils.OkGoGet(mContext, API.URL_GET_COOKS_TIMELIST, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "时间列表" + body);
                // Switches from the loading view to content before parsing, so a response whose
                // data is null still leaves the previous rows visible.
                multipleStatusView.showContent();
                HomeCooksTimeBean firstTimeBean = JSON.parseObject(body, HomeCooksTimeBean.class);
                dataList = firstTimeBean.getData();
                if (dataList != null) {
                    dataListAll.clear();
                    dataListAll.addAll(firstTimeBean.getData());
                    firstTimeAdapter.notifyDataSetChanged();
                }
            }


            // A status-code error also shows content, keeping whatever rows the list already had.
            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
                multipleStatusView.showContent();
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onEmpty() {
                // An empty response is treated like a network failure, so the retry button becomes
                // available.
                multipleStatusView.showNoNetwork();
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog that toggle and swipe callers open before their
                // requests.
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * Posts a JSON object such as {"id":"12","status":"1"}; success only logs, because the switch
     * already shows the new state and needs no reload.
     */
    public void changeCookssate(String id, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", type);
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "更改厨师状态:" + params);
        OkGoUtils.OkGoPost(mContext, API.URL_POST_CHANGECOOKS_STATE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "更改成功");
            }


            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误：开关回到服务器上的状态
                loadTimeData();
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so with status 1 each return to this page shows the loading view
        // and refetches both slots and orders.
        loadState();
    }

    /**
     * Fetches the order reminders: a null data object hides the whole order section, otherwise
     * each card is shown or hidden on its own.
     */
    public void loadOrderData() {
        OkGoUtils.OkGoGet(mContext, API.URL_GET_COOKS_ORDER, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "订单提醒" + body);
                CooksOrderBean cooksOrderBean = JSON.parseObject(body, CooksOrderBean.class);
                CooksOrderBean.DataEntity data = cooksOrderBean.getData();
                if (data != null) {
                    firstLayoutOrder.setVisibility(View.VISIBLE);
                    single_data = data.getSingle_data();
                    start_data = data.getStart_data();
                    // The two cards are independent; with single_data present and start_data null,
                    // only the reminder card stays visible.
                    if (single_data != null) {
                        layoutTixing.setVisibility(View.VISIBLE);
                        itemTitle.setText(single_data.getTitle());
                        itemOrderMessageTime.setText(single_data.getCtime());
                        // Address line joins the receiver time and address with two spaces; the
                        // phone line below reads as "name: phone".
                        itemOrderMessageAddress.setText(single_data.getReciver_time() + "  " + single_data.getReciver_address());
                        itemOrderMessageType.setText(single_data.getService_type());
                        itemOrderMessagePhone.setText(single_data.getReciver_name() + ": " + single_data.getReciver_phone());
                    } else {
                        layoutTixing.setVisibility(View.GONE);
                    }
                    if (start_data != null) {
                        startTitle.setText(start_data.getTitle());
                        startOrderMessageTime.setText(start_data.getCtime());
                        startOrderMessageAddress.setText(start_data.getReciver_time() + "  " + start_data.getReciver_address());
                        startOrderMessageType.setText(start_data.getService_type());
                        startOrderMessagePhone.setText(start_data.getReciver_name() + ": " + start_data.getReciver_phone());
                        layoutStart.setVisibility(View.VISIBLE);
                    } else {
                        layoutStart.setVisibility(View.GONE);
                    }
                } else {
                    firstLayoutOrder.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CooksTimeEvent event) {
        if (event != null) {
            Log.d("TAG", "收到增添时间：【" + event.getMessage() + "】");
            loadTimeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage2(FirstNoticeEvent event) {
        if (event != null) {
            Log.d("TAG", "收到订单提醒：【" + event.getMessage() + "】");
            // Refreshes only the order cards; the time slot list is left as it is.
            loadOrderData();
        }
    }

    /**
     * Sticky, so a state event posted before this fragment registered is still delivered on
     * registration; it reads spUtils directly and so depends on initTitle having already assigned
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageState(StateMessageEvent event) {
        if (event != null) {
            Log.d("TAG", "收到状态消息：【" + event.getMessage() + "】");
            String userData = spUtils.getString("com.obmelia.cooks.user");
            if (!StringUtils.isEmpty(userData)) {
                dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
                if (dataEntity != null) {
                    LogUtils.d("TAG", "个人信息：" + dataEntity.toString());
                    authentication_status = dataEntity.getAuthentication_status();
                    // Only a stored record that parses triggers loadState; otherwise the visible
                    // state is left unchanged.
                    loadState();
                }
            }
        }
    }

    /**
     * Status 1 reveals the content area and starts both requests; 0 shows the prompt with its
     * button, 2 shows the prompt with in-review text and no button; any other value changes
     * nothing.
     */
    public void loadState() {
        //0未申请 1通过 2审核中
        if (authentication_status == 0) {
            //个人信息未完善
            firstLayoutRen.setVisibility(View.VISIBLE);
            firstRenBtn.setVisibility(View.VISIBLE);
        } else if (authentication_status == 1) {
            //通过
            firstLayoutRen.setVisibility(View.GONE);
            layout_first_content.setVisibility(View.VISIBLE);
            multipleStatusView.showLoading();
            loadTimeData();
            loadOrderData();
        } else if (authentication_status == 2) {
            //审核中
            firstLayoutRen.setVisibility(View.VISIBLE);
            firstRenName.setText("认证中，即将加入名厨佳宴厨师端私人厨房");
            firstRenBtn.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.first_ren_btn, R.id.first_add_time, R.id.layout_tixing, R.id.layout_start, R.id.title_tvl_y})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_ren_btn:
                //个人信息完善
                Bundle userBundle = new Bundle();
                // dataEntity may be null when no stored record parsed; it is passed under
                // "user_data" either way.
                userBundle.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(userBundle, MyMessageActivity.class);
                break;
            case R.id.first_add_time:
                FirstDialog dialog = new FirstDialog(mContext);
                dialog.show();
                break;
            case R.id.layout_tixing:
                Bundle orderBundle = new Bundle();
                // single_data is the value from the latest order load; the order id is sent as
                // text.
                orderBundle.putString("order_id", single_data.getOrder_id() + "");
                ActivityUtils.startActivity(orderBundle, OrderMessageContentActivity.class);
                break;
            case R.id.layout_start:
                Bundle startBundle = new Bundle();
                startBundle.putString("order_id", start_data.getOrder_id() + "");
                ActivityUtils.startActivity(startBundle, OrderMessageContentActivity.class);
                break;
            case R.id.title_tvl_y:
                // Cancelling dismisses the dialog without action; only the positive button starts
                // logout.
                new AlertDialog.Builder(mContext).setCancelable(true)
                        .setTitle("提示:").setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The loading dialog is closed in initLogout's onFinish.
                                UIUtils.showCompressDialog(mContext);
                                initLogout();
                            }
                        })
                        .show();
                break;
        }
    }

    //item侧滑删除回调
    OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int i) {

        }

        // i is the swiped position, used to read the slot id from dataListAll; the row leaves the
        // screen immediately, and the reload after the server reply decides whether it stays gone.
        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            UIUtils.showCompressDialog(mContext);
            deleteCookstime(dataListAll.get(i).getId() + "");
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {

        }
    };

    /**
     * Posts {"id": ...} for the swiped slot; success shows a toast and reloads so the list matches
     * the server.
     */
    public void deleteCookstime(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "更改厨师状态:" + params);
        OkGoUtils.OkGoPost(mContext, API.URL_POST_DELETECOOKS_TIME, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                ToastUtils.showShort("删除成功");
                loadTimeData();
            }


            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误：侧滑掉的时间段回到列表
                loadTimeData();
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * Posts a RefershMessageEvent for other subscribers, then shows the loading view and refetches
     * both parts of the page.
     */
    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new RefershMessageEvent("刷新"));
            multipleStatusView.showLoading();
            loadTimeData();
            loadOrderData();
        }
    };


    @Override
    public void onDrawLayoutUpdate() {
        Log.d("TAG", "收到订单提醒");
        loadOrderData();
    }

    /**
     * The listener added in initTitle goes with the view, so a destroyed page takes no updates.
     */
    @Override
    public void onDestroyView() {
        CooksManagerFirst.getInstance().removeListener(this);
        super.onDestroyView();
    }


    /**
     * Sends the device id stored under "registrationId"; only a response whose status equals
     * Contents.STATUS_SUCCESS logs the user out.
     */
    private void initLogout() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", mSPUtils.getString("registrationId"));
        JSONObject jsonObject = new JSONObject(params);
        OkGoUtils.OkGoPost(getActivity(), API.URL_GET_LOGOUT, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                if (!StringUtils.isEmpty(body)) {
                    UserBean userbean = JSON.parseObject(body, UserBean.class);
                    if (StringUtils.equals(userbean.getStatus(), Contents.STATUS_SUCCESS)) {
                        // Each stored profile key is overwritten with an empty string, so the next
                        // startup finds no user record to parse.
                        mSPUtils.put("com.obmelia.cooks.user", "");
                        mSPUtils.put("user_token", "");
                        mSPUtils.put("avatar", "");
                        mSPUtils.put("truename", "");
                        mSPUtils.put("mobile", "");
                        mSPUtils.put("idcard", "");
                        mSPUtils.put("identity_card_positive", "");
                        mSPUtils.put("identity_card_opposite", "");
                        mSPUtils.put("health_card_photo", "");
                        mSPUtils.put("cooks_card_photo", "");
                        mSPUtils.put("banner", "");
                        mSPUtils.put("person_style", "");
                        mSPUtils.put("person_sign", "");
                        mSPUtils.put("title", "");
                        mSPUtils.put("adept", "");
                        mSPUtils.put("recommend_code", "");
                        // Opens the login screen, then finishes HomeActivity and the host
                        // activity, so back navigation cannot return to this page.
                        ActivityUtils.startActivity(LoginActivity.class);
                        ActivityUtils.finishActivity(HomeActivity.class);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onError() {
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
}
