/*
 * Robolectric tests of the Mine tab on Home: each logs a cook in through AppTestSupport, switches
 * to the tab and reads the views the tab fills from the stub backend. The first test checks the
 * certified cook's name, state label, avatar URL and the user JSON kept in preferences, then taps
 * each row and matches the activity it starts. The second edits the cook record inside the
 * backend, pauses and resumes Home so the tab picks up the change, and checks that an under-review
 * cook's rows only toast.
 */
package com.obmelia.cooks.module.home.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.mine.activity.MyAdeviceActivity;
import com.obmelia.cooks.module.home.mine.activity.MyBakeActivity;
import com.obmelia.cooks.module.home.mine.activity.MyMessageActivity;
import com.obmelia.cooks.module.home.mine.activity.MyOrderActivity;
import com.obmelia.cooks.module.home.mine.activity.MySeetingActivity;
import com.obmelia.cooks.module.home.mine.activity.MyTuigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Fresh for each test from setUp; its state() JSON is both the data the app fetches and what
     * the tests inspect or edit.
     */
    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void mineShowsTheCookAndItsRowsOpenTheirScreens() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        assertEquals("王建国", text(home, R.id.mine_name));
        assertEquals("已认证", text(home, R.id.mine_state));
        assertEquals(mBackend.baseUrl() + "/uploads/1", home.findViewById(R.id.mine_img).getTag());
        // Read back from preferences, so this checks that the status was persisted and not only
        // shown.
        assertEquals(1, storedUser().getAuthentication_status());

        // Parallel arrays: tapping rows[i] must start screens[i], so both must change together.
        int[] rows = {R.id.layout_mine, R.id.layout_mine_money, R.id.layout_mine_order, R.id.layout_mine_advice,
                R.id.layout_mine_tui, R.id.layout_mine_she};
        Class<?>[] screens = {MyMessageActivity.class, MyBakeActivity.class, MyOrderActivity.class,
                MyAdeviceActivity.class, MyTuigActivity.class, MySeetingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tap.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        click(home, R.id.layout_mine_cai);
        assertEquals("正在努力开发中", toast());
    }

    @Test
    public void newCookIsUncertifiedAndUnderReviewRowsAnswerWait() {
        // A number other than the seeded cook's; after login its state reads 未认证, and its record
        // is found below by mobile.
        String mobile = "13700137001";
        HomeActivity home = login(mobile);
        click(home, R.id.home_tab_mine);
        assertEquals("未认证", text(home, R.id.mine_state));

        // Every read and write of the backend state in these tests holds the state object's lock;
        // status 2 set here is what the next fetch returns.
        synchronized (mBackend.state()) {
            for (Object cook : mBackend.state().getJSONArray("cooks")) {
                if (mobile.equals(((JSONObject) cook).getString("mobile"))) {
                    ((JSONObject) cook).put("authentication_status", 2);
                }
            }
        }
        // The label changes only after Home pauses and resumes, after which the new status is
        // fetched.
        backToHome(home);
        assertEquals("认证中", text(home, R.id.mine_state));
        assertEquals(2, storedUser().getAuthentication_status());
        for (int row : new int[]{R.id.layout_mine, R.id.layout_mine_money, R.id.layout_mine_order}) {
            click(home, row);
            assertEquals("正在认证中，即将加入名厨佳宴厨师端私人厨房", toast());
            // Null means the blocked row started no screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private static UserBean.DataEntity storedUser() {
        return JSON.parseObject(MyApplication.getSP().getString("com.obmelia.cooks.user"), UserBean.DataEntity.class);
    }

    /** The cook leaves Home for another screen and comes back: Home pauses and resumes. */
    private static void backToHome(Activity home) {
        // Pause comes before resume so the activity goes through a real resume; settle then lets
        // the work started on resume finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
    }
}
