/*
 * Checks the Messages tab against the seeded backend. setUp logs in and opens the tab, so every
 * test starts on the orders page. The tests cover the unread badge and the three pages' lists,
 * paging and refresh of the system-notice list, and opening a notice. Pages are reached through
 * the ViewPager's FragmentPagerAdapter, and openTab taps a tab title so the app reacts as it would
 * to a user.
 */
package com.obmelia.cooks.module.home.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.message.activity.ActionMessageContentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private StubBackend mBackend;
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mBackend = backend();
        mHome = login(COOK_MOBILE);
        click(mHome, R.id.home_tab_message);
    }

    @Test
    public void messagesTabListsOrderMessagesBothNoticeKindsAndTheUnreadCount() {
        // The badge starts at 4 unread and is visible.
        assertEquals("4", text(mHome, R.id.home_message_count));
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.home_message_count).getVisibility());
        View orders = page(0);
        assertEquals(4, list(orders).getAdapter().getItemCount());
        assertEquals("新订单提醒", rowText(orders, 0, R.id.item_title));
        assertEquals("家宴(4-6人)", rowText(orders, 0, R.id.item_order_message_type));
        // The system-notice page's first load holds 10 rows, newest first, and the activity page
        // holds 3.
        View system = openTab(1);
        assertEquals(10, list(system).getAdapter().getItemCount());
        assertEquals("系统通知第12期：平台服务规范更新", rowText(system, 0, R.id.item_action_message_content));
        View activity = openTab(2);
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("端午家宴季，接单有奖", rowText(activity, 0, R.id.item_action_message_content));
    }

    @Test
    public void loadMoreAppendsUntilPageCountAndRefreshReloadsTheFirstPage() {
        View system = openTab(1);
        SmartRefreshLayout refresh = system.findViewById(R.id.refreshLayout);
        // Counts traced: the first page has 10 rows, and one load-more adds the remaining 2 to
        // reach 12. A second load-more adds nothing, and a third is refused.
        refresh.autoLoadmore();
        settle();
        assertEquals(12, list(system).getAdapter().getItemCount());
        refresh.autoLoadmore();
        settle();
        assertEquals(12, list(system).getAdapter().getItemCount());
        assertFalse("load-more stops after the last page", refresh.autoLoadmore());
        // A refresh brings back the first 10 rows with the newest on top, and lets load-more run
        // again.
        refresh.autoRefresh();
        settle();
        assertEquals(10, list(system).getAdapter().getItemCount());
        assertEquals("系统通知第12期：平台服务规范更新", rowText(system, 0, R.id.item_action_message_content));
        assertTrue("load-more starts again after a refresh", refresh.autoLoadmore());
        settle();
        assertEquals(12, list(system).getAdapter().getItemCount());
        // This load-more is left without settle(). Switching to tab 0 and back still shows the
        // first 10 rows, and load-more works again.
        refresh.autoLoadmore();
        openTab(0);
        openTab(1);
        assertEquals(10, list(system).getAdapter().getItemCount());
        assertTrue("load-more starts again on coming back to the tab", refresh.autoLoadmore());
        settle();
        assertEquals(12, list(system).getAdapter().getItemCount());
    }

    @Test
    public void openingANoticeShowsItMarksItReadAndLowersTheCount() {
        View system = openTab(1);
        // Opening row 0 shows the full notice. It lowers the home badge from 4 to 3 and marks the
        // first stored notice as read in the backend.
        click(row(system, 0));
        ActionMessageContentActivity notice = next(ActionMessageContentActivity.class);
        assertEquals("系统通知第12期：平台服务规范更新", text(notice, R.id.action_content_title));
        assertEquals("2024-05-20 10:00", text(notice, R.id.action_content_time));
        assertEquals("尊敬的厨师，平台服务规范第12期已更新，请在服务前仔细阅读。", text(notice, R.id.action_content_text));
        assertEquals("3", text(mHome, R.id.home_message_count));
        synchronized (mBackend.state()) {
            JSONObject stored = (JSONObject) mBackend.state().getJSONArray("notices").get(0);
            assertTrue(stored.getBooleanValue("read"));
        }
    }

    private View page(int position) {
        // The Messages tab's fragment is found by its tag; the pager's adapter then gives the
        // child page at a position.
        Fragment messages = mHome.getSupportFragmentManager().findFragmentByTag("message");
        ViewPager pager = messages.getView().findViewById(R.id.message_viewpager);
        Fragment child = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return child.getView();
    }

    /** Taps the tab's title as a user would. */
    private View openTab(int position) {
        Fragment messages = mHome.getSupportFragmentManager().findFragmentByTag("message");
        // The first child of message_tab is the strip that holds one view per tab, so position
        // picks a tab. click() settles before the page is read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) messages.getView().findViewById(R.id.message_tab)).getChildAt(0);
        click(tabs.getChildAt(position));
        return page(position);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    private static View row(View page, int position) {
        // Moving the looper's clock 100 ms lets delayed layout posts run first. Without them the
        // holder can still be null for a row that is not laid out.
        idleFor(100);
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }
}
