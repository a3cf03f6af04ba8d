package com.obmelia.cooks.module.home;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.MessageCountEvent;
import com.obmelia.cooks.eventbus.RefershMessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.action.ActionFragment;
import com.obmelia.cooks.module.home.first.FirstFragment;
import com.obmelia.cooks.module.home.message.MessageFragment;
import com.obmelia.cooks.module.home.mine.MineFragment;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页框架：首页、活动、消息、我的 四个标签，消息标签上显示未读数量
 */
@BindEventBus
public class HomeActivity extends BaseActivity {
    private static final String[] TAGS = {"first", "action", "message", "mine"};

    @BindView(R.id.home_tab_first)
    TextView homeTabFirst;
    @BindView(R.id.home_tab_action)
    TextView homeTabAction;
    @BindView(R.id.home_tab_message)
    TextView homeTabMessage;
    @BindView(R.id.home_tab_mine)
    TextView homeTabMine;
    @BindView(R.id.home_message_count)
    TextView homeMessageCount;

    private Fragment[] mFragments = new Fragment[4];
    private TextView[] mTabs;
    private int mCurrent = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        mTabs = new TextView[]{homeTabFirst, homeTabAction, homeTabMessage, homeTabMine};
        // Fragments kept by the manager (after a re-creation) are reused instead of added twice.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        showFragment(0);
    }

    @Override
    public void initEvent() {
        loadMessageCount();
    }

    @OnClick({R.id.home_tab_first, R.id.home_tab_action, R.id.home_tab_message, R.id.home_tab_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_tab_first:
                showFragment(0);
                break;
            case R.id.home_tab_action:
                showFragment(1);
                break;
            case R.id.home_tab_message:
                showFragment(2);
                break;
            case R.id.home_tab_mine:
                showFragment(3);
                break;
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new FirstFragment();
            case 1:
                return new ActionFragment();
            case 2:
                return new MessageFragment();
            default:
                return new MineFragment();
        }
    }

    /**
     * Adds the tab's fragment the first time it is shown, then only hides and shows.
     */
    private void showFragment(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            transaction.add(R.id.home_content, mFragments[index], TAGS[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        mCurrent = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? Color.parseColor("#FF8800") : Color.parseColor("#666666"));
        }
    }

    /**
     * 未读消息数量
     */
    public void loadMessageCount() {
        OkGoUtils.OkGoGet(this, API.URL_GET_MESSAGECOUNT, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "消息数量" + body);
                JSONObject data = JSON.parseObject(body).getJSONObject("data");
                String count = data == null ? "" : data.getString("count");
                if (StringUtils.isEmpty(count) || StringUtils.equals(count, "0")) {
                    homeMessageCount.setVisibility(View.GONE);
                } else {
                    homeMessageCount.setText(count);
                    homeMessageCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageCount(MessageCountEvent event) {
        if (event != null) {
            LogUtils.d("TAG", "收到消息数量：【" + event.getMessage() + "】");
            loadMessageCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefershMessage(RefershMessageEvent event) {
        if (event != null) {
            LogUtils.d("TAG", "收到刷新消息：【" + event.getMessage() + "】");
            loadMessageCount();
        }
    }
}
