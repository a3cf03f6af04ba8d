/*
 * Shows the signed-in cook's profile and opens the account screens. Each time the fragment
 * resumes, loadMessage fetches the profile and keeps it in dataEntity. It also caches the profile
 * as JSON in shared preferences, fills the avatar, name and verification badge, and posts a sticky
 * StateMessageEvent. onClick then uses that cached entity to decide whether the profile, wallet
 * and order entries may open, so those taps do nothing until a load has succeeded.
 */
package com.obmelia.cooks.module.home.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseFragment;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.StateMessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.mine.activity.MyAdeviceActivity;
import com.obmelia.cooks.module.home.mine.activity.MyBakeActivity;
import com.obmelia.cooks.module.home.mine.activity.MyMessageActivity;
import com.obmelia.cooks.module.home.mine.activity.MyOrderActivity;
import com.obmelia.cooks.module.home.mine.activity.MySeetingActivity;
import com.obmelia.cooks.module.home.mine.activity.MyTuigActivity;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.RatingBar;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mine_img)
    ImageView mineImg;//头像
    @BindView(R.id.mine_name)
    TextView mineName;//名字
    @BindView(R.id.mine_state)
    TextView mineState;//状态
    @BindView(R.id.rc_rate1)
    RatingBar rcRate1;//星级
    @BindView(R.id.layout_mine_money)
    RelativeLayout layoutMineMoney;//我的钱包
    @BindView(R.id.layout_mine_order)
    RelativeLayout layoutMineOrder;//我的订单
    @BindView(R.id.layout_mine_cai)
    LinearLayout layoutMineCai;//我的菜谱
    @BindView(R.id.layout_mine_good)
    LinearLayout layoutMineGood;//我的评分
    @BindView(R.id.layout_mine_advice)
    LinearLayout layoutMineAdvice;//我的建议
    @BindView(R.id.layout_mine_tui)
    LinearLayout layoutMineTui;//帮助推荐
    @BindView(R.id.layout_mine_she)
    LinearLayout layoutMineShe;//我的设置
    @BindView(R.id.layout_mine)
    LinearLayout layoutMine;//我的资料
    /**
     * Null until the first successful profile load; afterwards it holds the most recent data, and
     * failed or empty responses leave it unchanged.
     */
    private UserBean.DataEntity dataEntity;
    /**
     * Taken from the application in initTitle; loadMessage writes the cached profile through it.
     */
    private SPUtils spUtils;

    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlec.setText("我的");
        spUtils = MyApplication.getSP();
    }

    @Override
    public void initView(View view) {
        // The rating bar only displays the star level here, so touches on it are turned off.
        rcRate1.setClickable(false);
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog opened here is closed in onFinish of the request below, which runs whether
        // the request succeeds or fails. Reloading on every resume means that coming back from an
        // edit screen shows fresh data.
        UIUtils.showCompressDialog(mContext);
        loadMessage();
    }

    public void loadMessage() {
        OkGoUtils.OkGoGet(getContext(), API.URL_GET_MESSAGE, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "个人信息：" + body);
                // A body without a data part gives a null entity, and the whole update below is
                // then skipped.
                UserBean mUser = JSON.parseObject(body, UserBean.class);
                dataEntity = mUser.getData();
                if (dataEntity != null) {
                    // The whole entity is stored as one JSON string under this key, replacing any
                    // earlier copy.
                    String databean = MyUtils.beanToJSONString(dataEntity);
                    LogUtils.d("TAG", "data::" + databean);
                    spUtils.put("com.obmelia.cooks.user", databean);
                    // An empty avatar or name leaves whatever the view already shows, so stale
                    // values can remain from a previous load.
                    if (!TextUtils.isEmpty(dataEntity.getAvatar())) {
                        ImageLoader.getInstance().displayImage(mContext, dataEntity.getAvatar(), mineImg);
                    }
                    if (!TextUtils.isEmpty(dataEntity.getTruename())) {
                        mineName.setText(dataEntity.getTruename());
                    }
                    // Status 1 means verified, 0 means not verified and 2 means verification in
                    // progress. Verified and in-progress share the orange background and not
                    // verified uses grey. Any other value leaves the badge as it was.
                    if (dataEntity.getAuthentication_status() == 1) {
                        mineState.setBackgroundResource(R.drawable.bt_bg_orgermore_btn);
                        mineState.setText("已认证");
                    } else if (dataEntity.getAuthentication_status() == 0) {
                        mineState.setBackgroundResource(R.drawable.bt_bg_huimore_btn);
                        mineState.setText("未认证");
                    } else if (dataEntity.getAuthentication_status() == 2) {
                        mineState.setBackgroundResource(R.drawable.bt_bg_orgermore_btn);
                        mineState.setText("认证中");

                    }
                    //发一个粘性事件
                    EventBus.getDefault().postSticky(new StateMessageEvent("状态"));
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
                // The dialog is closed here on every outcome, which pairs with the one opened in
                // onResume.
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * layout_mine_good is bound here but has no case in the switch below, so tapping it does
     * nothing.
     */
    @OnClick({R.id.layout_mine, R.id.layout_mine_money, R.id.layout_mine_order, R.id.layout_mine_cai, R.id.layout_mine_good, R.id.layout_mine_advice, R.id.layout_mine_tui, R.id.layout_mine_she})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mine:
                // Profile, wallet and orders need a loaded profile. While the status is 2
                // (verification in progress), the profile screen is replaced by a toast.
                if (dataEntity != null) {
                    if (dataEntity.getAuthentication_status() == 2) {
                        ToastUtils.showShort("正在认证中，即将加入名厨佳宴厨师端私人厨房");
                    } else {
                        Bundle bundle = new Bundle();
                        //传递数据
                        bundle.putSerializable("user_data", dataEntity);
                        ActivityUtils.startActivity(bundle, MyMessageActivity.class);
                    }
                }
                break;
            case R.id.layout_mine_money:
                if (dataEntity != null) {
                    // The same gate as the profile entry applies: with no profile loaded nothing
                    // happens, and with status 2 only the toast appears.
                    if (dataEntity.getAuthentication_status() == 2) {
                        ToastUtils.showShort("正在认证中，即将加入名厨佳宴厨师端私人厨房");
                    } else {
                        ActivityUtils.startActivity(MyBakeActivity.class);
                    }
                }
                break;
            case R.id.layout_mine_order:
                if (dataEntity != null) {
                    if (dataEntity.getAuthentication_status() == 2) {
                        ToastUtils.showShort("正在认证中，即将加入名厨佳宴厨师端私人厨房");
                    } else {
                        ActivityUtils.startActivity(MyOrderActivity.class);
                    }
                }
                break;
            case R.id.layout_mine_cai:
                // The recipe entry only shows a toast saying the feature is still in development.
                ToastUtils.showShort("正在努力开发中");
                break;
            // Suggestions, recommendation and settings open without checking the profile or its
            // status.
            case R.id.layout_mine_advice:
                ActivityUtils.startActivity(MyAdeviceActivity.class);
                break;
            case R.id.layout_mine_tui:
                ActivityUtils.startActivity(MyTuigActivity.class);

                break;
            case R.id.layout_mine_she:
                ActivityUtils.startActivity(MySeetingActivity.class);
                break;
        }
    }
}
