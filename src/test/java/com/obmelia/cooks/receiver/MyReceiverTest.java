/*
 * Plays JPush-style broadcasts to the app's receiver while logged in as COOK_MOBILE and checks
 * what they change. StubBackend.newOrder adds an order for that phone and returns the payload,
 * which push() sends as the extra. A received message must reload the home reminder and the
 * order-message list, and must still do so after HomeActivity is recreated. An opened notification
 * must start the order's detail screen. Reads go through the home fragment tagged "first" and the
 * message fragment tagged "message".
 */
package com.obmelia.cooks.receiver;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.recreate;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private StubBackend mBackend;
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mBackend = backend();
        // Each test starts on the home screen after logging in.
        mHome = login(COOK_MOBILE);
    }

    @Test
    public void newOrderPushReloadsHomeRemindersAndOrderMessages() {
        assertEquals("北京市朝阳区建国路88号", address());
        click(mHome, R.id.home_tab_message);
        // The message tab is tapped first so that the fragment tagged "message" and its pager
        // pages have views to search.
        ViewPager pager = mHome.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.message_viewpager);
        RecyclerView orders = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.recyclerview);
        // Four orders before the push and five after, so the list is reloaded rather than left as
        // it was.
        assertEquals(4, orders.getAdapter().getItemCount());

        String payload = mBackend.newOrder(COOK_MOBILE);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, payload);
        assertEquals(5, orders.getAdapter().getItemCount());
        // The reminder moves to the new order's address.
        assertEquals("北京市朝阳区望京街10号", address());
    }

    @Test
    public void aPushAfterTheHomeScreenWasRebuiltReloadsTheNewLists() {
        click(mHome, R.id.home_tab_message);
        // The rebuilt screen replaces mHome, so address() reads from the new instance, and the
        // push must reach the fragments of that instance.
        mHome = recreate(mHome);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, mBackend.newOrder(COOK_MOBILE));
        assertEquals("北京市朝阳区望京街10号", address());
    }

    @Test
    public void openingTheNotificationShowsThePushedOrder() {
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        // The id returned by JPushInterface is the one saved to preferences after login.
        assertEquals(id, MyApplication.getSP().getString("registrationId"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, mBackend.newOrder(COOK_MOBILE));
        OrderMessageContentActivity detail = next(OrderMessageContentActivity.class);
        assertEquals("五菜一汤 ¥358.00", text(detail, R.id.message_content_msg));
        assertEquals("北京市朝阳区望京街10号", text(detail, R.id.message_content_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sbtn_ok).getVisibility());
    }

    /** As the push service delivers: a broadcast with its action and extras to the app's receiver. */
    private static void push(String action, String extra) {
        Intent intent = new Intent(action);
        // The message text is fixed; only the extra carries the order data.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "新订单");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Called after each broadcast, before any test reads a view.
        settle();
    }

    /** The home reminder of the order waiting to be accepted. */
    private String address() {
        View first = mHome.getSupportFragmentManager().findFragmentByTag("first").getView();
        // The greedy ".*" runs to the last double space, and everything up to it is dropped: "甲  乙
        // 丙" gives "丙", so only the address part is compared.
        return ((TextView) first.findViewById(R.id.item_order_message_address)).getText().toString()
                .replaceFirst("^.*  ", "");
    }
}
