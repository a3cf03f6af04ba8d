/*
 * Drives the home page's first tab through login against a backend that backend() puts back to its
 * seed before each test. The tests cover profile completion for an unapproved mobile, the
 * working-hour list (add, switch, swipe), the no-network state with retry, order reminders and
 * their refresh on a push, and logout. Backend data is read and changed only while holding the
 * lock of the object that state() returns, the same object each time.
 */
package com.obmelia.cooks.module.home.first;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.first.adapter.FirstTimeAdapter;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.obmelia.cooks.module.home.mine.activity.MyMessageActivity;
import com.obmelia.cooks.module.login.LoginActivity;
import com.obmelia.cooks.utils.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.start;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

    /**
     * The label text expected once a profile has been submitted. It is checked both on the live
     * home page and after a fresh start.
     */
    private static final String REVIEW = "认证中，即将加入名厨佳宴厨师端私人厨房";

    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void newCookCompletesProfileAndHomeFollowsTheReview() {
        // For this mobile the home page shows the certification layout and its button, and hides
        // the working-hour content.
        HomeActivity home = login("13900001111");
        assertEquals(View.VISIBLE, shown(home, R.id.first_layout_ren));
        assertEquals(View.VISIBLE, shown(home, R.id.first_ren_btn));
        assertEquals(View.GONE, shown(home, R.id.layout_first_content));

        click(home, R.id.first_ren_btn);
        MyMessageActivity profile = next(MyMessageActivity.class);
        assertEquals("13900001111", text(profile, R.id.mine_my_phone_text));
        // What the profile's sub-screens (ID card, more details) leave stored for the submit.
        SPUtils sp = MyApplication.getSP();
        String[][] stored = {{"truename", "赵师傅"}, {"idcard", "110101199001011234"},
                {"identity_card_positive", "[2]"}, {"identity_card_opposite", "[3]"}, {"adept", "川菜"},
                {"recommend_code", "CK8001"}};
        for (String[] pair : stored) {
            sp.put(pair[0], pair[1]);
        }
        click(profile, R.id.mine_btn_sh);
        assertEquals("提交成功", toast());
        // The profile screen closes, and the HomeActivity already open shows the new label without
        // being rebuilt.
        assertTrue(profile.isFinishing());
        assertEquals(REVIEW, text(home, R.id.first_ren_name));
        assertEquals(View.GONE, shown(home, R.id.first_ren_btn));

        // start() runs SplashActivity again and asserts that it routes to HomeActivity. The label
        // and hidden button therefore come back on a new activity, not only on the views updated
        // in place.
        HomeActivity again = start(HomeActivity.class);
        assertEquals(REVIEW, text(again, R.id.first_ren_name));
        assertEquals(View.GONE, shown(again, R.id.first_ren_btn));
        assertEquals(View.GONE, shown(again, R.id.layout_first_content));
    }

    @Test
    public void workingHoursAreListedAddedSwitchedAndSwipedAway() {
        HomeActivity home = login(COOK_MOBILE);
        assertEquals(View.GONE, shown(home, R.id.first_layout_ren));
        assertEquals(View.VISIBLE, shown(home, R.id.layout_first_content));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // The seed gives three slots, the last one switched off.
        assertRows(list, "08:00-10:00 1", "11:00-13:00 1", "17:00-19:00 0");

        click(home, R.id.first_add_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView offered = dialog.findViewById(R.id.first_dialog_list);
        // The dialog offers 6 times. Picking position 3 appends 14:00-16:00 as the fourth row,
        // switched on, and closes the dialog.
        assertEquals(6, offered.getAdapter().getCount());
        offered.performItemClick(null, 3, 3);
        settle();
        assertEquals("添加成功", toast());
        assertFalse(dialog.isShowing());
        assertRows(list, "08:00-10:00 1", "11:00-13:00 1", "17:00-19:00 0", "14:00-16:00 1");

        // Each click settles, so the toggle request has finished before the next one. Row 2 goes
        // from off to on and row 0 from on to off, which shows in the backend as slot 1 with
        // status 0 and slot 3 with status 1.
        click(row(list, 2).findViewById(R.id.item_first_time_switch));
        click(row(list, 0).findViewById(R.id.item_first_time_switch));
        assertEquals("0", slot("1").getString("status"));
        assertEquals("1", slot("3").getString("status"));

        ((FirstTimeAdapter) list.getAdapter()).onItemSwiped(list.findViewHolderForAdapterPosition(1));
        settle();
        assertEquals("删除成功", toast());
        assertNull(slot("2"));
        // Row 1 is gone, and the remaining rows keep the toggles made above.
        assertRows(list, "08:00-10:00 0", "17:00-19:00 1", "14:00-16:00 1");
    }

    @Test
    public void backendDownShowsNoNetworkAndRetryReloads() {
        // Logging in first makes the later start() route to HomeActivity; only after that is the
        // backend set to refuse.
        login(COOK_MOBILE);
        mBackend.refuse(true);
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // With every load refused, the list stays hidden and a status text takes its place.
        assertEquals(View.GONE, list.getVisibility());
        TextView noNetwork = statusView(home);
        assertEquals("网络异常，点击重试", noNetwork.getText().toString());

        mBackend.refuse(false);
        // With refusal off again, a tap on the status text reloads. The status hides, the seed
        // rows come back, and the order reminder layout shows too.
        click(noNetwork);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertRows(list, "08:00-10:00 1", "11:00-13:00 1", "17:00-19:00 0");
        assertEquals(View.VISIBLE, shown(home, R.id.layout_tixing));
    }

    @Test
    public void orderRemindersShowOpenTheOrderAndHideWhenNone() {
        HomeActivity home = login(COOK_MOBILE);
        // The reminder block shows two seeded orders: a new one waiting to be accepted, and one
        // about to be served.
        assertEquals(View.VISIBLE, shown(home, R.id.first_layout_order));
        assertEquals("新订单待接单", text(home, R.id.item_title));
        assertEquals("2024-06-20 09:00", text(home, R.id.item_order_message_time));
        assertEquals("2024-06-22 11:00-13:00  北京市朝阳区建国路88号", text(home, R.id.item_order_message_address));
        assertEquals("家宴(4-6人)", text(home, R.id.item_order_message_type));
        assertEquals("李女士: 13912345678", text(home, R.id.item_order_message_phone));
        assertEquals("订单即将开始服务", text(home, R.id.start_title));
        assertEquals("2024-06-20 11:00-13:00  北京市东城区东直门内大街5号", text(home, R.id.start_order_message_address));
        assertEquals("刘女士: 13511112222", text(home, R.id.start_order_message_phone));

        // Each reminder opens the order detail with the order id as a String extra: 1012 from
        // layout_tixing and 1010 from layout_start.
        click(home, R.id.layout_tixing);
        assertEquals("1012", next(OrderMessageContentActivity.class).getIntent().getStringExtra("order_id"));
        click(home, R.id.layout_start);
        assertEquals("1010", next(OrderMessageContentActivity.class).getIntent().getStringExtra("order_id"));

        // The orders are served elsewhere; a push about it makes the home page ask again.
        synchronized (mBackend.state()) {
            // Setting order_state to 3 on every order makes the backend report no order for a
            // reminder.
            for (Object order : mBackend.state().getJSONArray("orders")) {
                ((JSONObject) order).put("order_state", 3);
            }
        }
        // The broadcast uses JPush's received-message action, and settle() lets the reload it
        // triggers finish before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        settle();
        assertEquals(View.GONE, shown(home, R.id.first_layout_order));
    }

    @Test
    public void logoutTellsTheBackendClearsTheUserAndOpensLogin() {
        HomeActivity home = login(COOK_MOBILE);
        SPUtils sp = MyApplication.getSP();
        // The token is kept so that the backend's token map can be checked after logout.
        String token = sp.getString("user_token");
        assertEquals("退出登录", text(home, R.id.title_tvr));

        click(home, R.id.title_tvl_y);
        // The confirm dialog is the latest one shown; clicking its positive button settles, so the
        // logout request has finished.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        // next() asserts that LoginActivity was started; HomeActivity must be finishing as well.
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
        synchronized (mBackend.state()) {
            assertNull(mBackend.state().getJSONObject("tokens").get(token));
        }
        // Each stored user key reads back as an empty string after logout.
        for (String key : new String[]{"com.obmelia.cooks.user", "user_token", "truename", "mobile", "idcard",
                "recommend_code"}) {
            assertEquals(key, "", sp.getString(key));
        }
    }

    private static int shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a row that is laid out. An off-screen position gives null,
        // which the assert turns into a clear failure.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView;
    }

    /** Each row as "time 1|0" (the switch's state). */
    private static void assertRows(RecyclerView list, String... rows) {
        // The count is checked first, so a missing or extra row fails before any row lookup. Each
        // row reads as its time text, a space, then 1 or 0 for the switch, e.g. 08:00-10:00 1.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            String shown = ((TextView) row.findViewById(R.id.item_first_time_text)).getText() + " "
                    + (((Switch) row.findViewById(R.id.item_first_time_switch)).isChecked() ? "1" : "0");
            assertEquals(rows[i], shown);
        }
    }

    private JSONObject slot(String id) {
        synchronized (mBackend.state()) {
            // A linear search of time_slots by the String id. It returns null when no slot
            // matches, which is what the swipe test expects after a delete.
            JSONArray slots = mBackend.state().getJSONArray("time_slots");
            for (Object slot : slots) {
                if (id.equals(((JSONObject) slot).getString("id"))) {
                    return (JSONObject) slot;
                }
            }
            return null;
        }
    }

    /** The status view MultipleStatusView shows in place of the list. */
    private static TextView statusView(HomeActivity home) {
        // Returns the first visible TextView child of multipleStatusView, and throws an
        // AssertionError when there is none.
        ViewGroup status = home.findViewById(R.id.multipleStatusView);
        for (int i = 0; i < status.getChildCount(); i++) {
            View child = status.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no status view shown");
    }
}
