/*
 * Exercises the order detail's accept (sbtn_ok) and start (sbtn_start) buttons from three entry
 * points: a row in the order messages, a button in My orders, and the home page's start reminder.
 * Each test logs in on a backend put back to its seed. order(id) reads the stored order so that
 * button states can be checked against order_state and single_state.
 */
package com.obmelia.cooks.module.home.message.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.mine.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.idleFor;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderMessageContentActivityTest {

    private StubBackend mBackend;
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mBackend = backend();
        mHome = login(COOK_MOBILE);
    }

    @Test
    public void acceptingThenStartingAnOrderMessageMovesTheOrderIntoService() {
        click(mHome, R.id.home_tab_message);
        // The Messages tab's page 0 holds the order messages; row 0 is order 1012.
        View orders = page(mHome.getSupportFragmentManager().findFragmentByTag("message").getView(), 0);
        click(row(orders, 0));
        OrderMessageContentActivity detail = next(OrderMessageContentActivity.class);
        assertEquals("2024-06-22 11:00-13:00", text(detail, R.id.message_content_time));
        assertEquals("四菜一汤 ¥298.00", text(detail, R.id.message_content_msg));
        assertEquals("家宴(4-6人)", text(detail, R.id.message_content_type));
        assertEquals("北京市朝阳区建国路88号", text(detail, R.id.message_content_address));
        // Before acceptance only the accept button shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sbtn_ok).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.sbtn_start).getVisibility());

        click(detail, R.id.sbtn_ok);
        // Accepting sets single_state to 1 and swaps the buttons. Start is enabled here because
        // this order's service time allows it.
        assertEquals(1, order(1012).getIntValue("single_state"));
        assertEquals(View.GONE, detail.findViewById(R.id.sbtn_ok).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sbtn_start).getVisibility());
        assertTrue(detail.findViewById(R.id.sbtn_start).isEnabled());
        // the order messages reloaded: the backend's notice of the acceptance is on top
        assertEquals(5, list(orders).getAdapter().getItemCount());
        assertEquals("接单成功，请按时上门服务", rowText(orders, 0, R.id.item_title));

        // Starting closes the detail, sets order_state to 4, and My orders then shows the order at
        // the top with the in-service state.
        click(detail, R.id.sbtn_start);
        assertTrue(detail.isFinishing());
        assertEquals(4, order(1012).getIntValue("order_state"));
        View all = myOrders();
        assertEquals("服务中", rowText(all, 0, R.id.item_order_state));
    }

    @Test
    public void startStaysDisabledUntilTheServiceTime() {
        View all = myOrders();
        // Row 1 in My orders carries the button that opens order 1011's detail.
        assertEquals("开始接单", rowText(all, 1, R.id.item_order_btn));
        click(row(all, 1).findViewById(R.id.item_order_btn));
        OrderMessageContentActivity detail = next(OrderMessageContentActivity.class);
        assertEquals("六菜一汤 ¥398.00", text(detail, R.id.message_content_msg));
        click(detail, R.id.sbtn_ok);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sbtn_start).getVisibility());
        // After acceptance this order's start button shows but stays disabled, and order_state
        // stays at 2.
        assertFalse(detail.findViewById(R.id.sbtn_start).isEnabled());
        assertEquals(2, order(1011).getIntValue("order_state"));
    }

    @Test
    public void homeReminderOfAnAcceptedOrderOffersOnlyStart() {
        // The start reminder's order is already accepted, so the detail offers only an enabled
        // start button.
        assertEquals("订单即将开始服务", text(mHome, R.id.start_title));
        click(mHome, R.id.layout_start);
        OrderMessageContentActivity detail = next(OrderMessageContentActivity.class);
        assertEquals("八菜两汤 ¥688.00", text(detail, R.id.message_content_msg));
        assertEquals(View.GONE, detail.findViewById(R.id.sbtn_ok).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sbtn_start).getVisibility());
        assertTrue(detail.findViewById(R.id.sbtn_start).isEnabled());
    }

    /** Home → Mine tab → My orders; the "全部" list. */
    private View myOrders() {
        // Each click settles, so the Mine tab and then MyOrderActivity are fully loaded before
        // page 0 is read.
        click(mHome, R.id.home_tab_mine);
        click(mHome, R.id.layout_mine_order);
        MyOrderActivity myOrders = next(MyOrderActivity.class);
        return page(myOrders.findViewById(R.id.viewPager), 0);
    }

    private JSONObject order(int id) {
        // A linear search by numeric order_id under the backend's lock. It returns the stored
        // object itself, so reads made later show the backend's later changes.
        synchronized (mBackend.state()) {
            for (Object o : mBackend.state().getJSONArray("orders")) {
                if (((JSONObject) o).getIntValue("order_id") == id) {
                    return (JSONObject) o;
                }
            }
        }
        throw new AssertionError("no order " + id);
    }

    private static View page(View root, int position) {
        // Accepts either a ViewPager itself, as MyOrderActivity's viewPager, or a root in which to
        // find message_viewpager.
        ViewPager pager = root instanceof ViewPager ? (ViewPager) root : root.findViewById(R.id.message_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    private static View row(View page, int position) {
        // 100 ms of looper clock lets delayed layout posts run, so the row's holder is in place
        // before it is looked up.
        idleFor(100);
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }
}
