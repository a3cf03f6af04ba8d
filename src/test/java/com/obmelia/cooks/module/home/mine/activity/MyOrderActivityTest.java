/*
 * Robolectric tests that log in as a cook, open Home's Mine tab and then My orders, working
 * against a StubBackend fetched fresh in setUp. The tests change the backend's JSON state and read
 * it back, always while holding that state object's monitor. The tabs, pager pages and list rows
 * are found by their place in the view tree and by the FragmentPagerAdapter tag, and each row is
 * scrolled into view before it is read. Tapping a row opens the order detail page, whose button
 * moves the order through its states; state() reads each step back from the backend as
 * "order_state/single_state". The page's call bridge is run on a separate thread, the way a
 * WebView calls it.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.comeBack;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Replaced in setUp before each test, so state changes made by one test do not carry into the
     * next.
     */
    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void tabsListOrdersByTypePageAndRowButtonOpensOrderMessage() {
        MyOrderActivity orders = openMyOrders();
        assertEquals("全部", tab(orders, 0).getText().toString());
        RecyclerView all = list(orders, 0);
        // The first page of the 全部 tab holds 10 rows.
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals("2024-06-22", row(all, 0, R.id.item_order_date));
        assertEquals("待接单", row(all, 0, R.id.item_order_state));
        assertEquals("11:00-13:00", row(all, 0, R.id.item_order_time));
        assertEquals("北京市朝阳区建国路88号", row(all, 0, R.id.item_order_address));
        assertEquals("开始接单", row(all, 0, R.id.item_order_btn));
        assertEquals("开始服务", row(all, 2, R.id.item_order_btn));

        SmartRefreshLayout refresh = page(orders, 0).findViewById(R.id.refreshLayout);
        // autoLoadmore() returns true while more pages remain. Here the first load adds 2 rows (10
        // to 12), and the next one returns false because paging has ended.
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals(12, all.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
        settle();
        assertFalse(refresh.autoLoadmore());
        assertEquals(12, all.getAdapter().getItemCount());
        // Coming back to the screen reloads the list from its first page, so the count drops to 10
        // and load-more works again.
        comeBack(orders);
        assertEquals(10, all.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals(12, all.getAdapter().getItemCount());
        assertEquals("2024-06-12", row(all, 10, R.id.item_order_date));
        assertEquals("2024-06-11", row(all, 11, R.id.item_order_date));
        // A pull-to-refresh also drops the list back to the first page of 10.
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals(10, all.getAdapter().getItemCount());

        click(tab(orders, 1));
        assertEquals(2, list(orders, 1).getAdapter().getItemCount());
        assertEquals("服务中", row(list(orders, 1), 0, R.id.item_order_state));
        // Orders in the 服务中 tab show no row button.
        assertEquals(View.GONE, item(list(orders, 1), 0).findViewById(R.id.item_order_btn).getVisibility());
        click(tab(orders, 2));
        assertEquals(6, list(orders, 2).getAdapter().getItemCount());
        assertEquals("已完成", row(list(orders, 2), 5, R.id.item_order_state));

        click(tab(orders, 0));
        // The row's button opens the order message screen, not the detail page, and passes the
        // order id as the "order_id" extra.
        click(item(all, 0).findViewById(R.id.item_order_btn));
        OrderMessageContentActivity message = next(OrderMessageContentActivity.class);
        assertEquals("1012", message.getIntent().getStringExtra("order_id"));
        assertEquals("北京市朝阳区建国路88号", text(message, R.id.message_content_address));
    }

    @Test
    public void orderPageStepsTheOrderThroughAcceptStartAndComplete() {
        MyOrderActivity orders = openMyOrders();
        // Row 0 of the 全部 tab is order 1012, which starts in the 待接单 state.
        MineOrderContentActivity page = openOrder(orders, 0);
        assertEquals("待接单", text(page, R.id.title_tvc));
        WebView web = page.findViewById(R.id.webview);
        // The WebView loads the order-content URL built from the order id, then "&token=", then
        // the saved user_token.
        assertEquals(API.URL_GET_ORDER_CONTENT + "1012&token=" + MyApplication.getSP().getString("user_token"),
                shadowOf(web).getLastLoadedUrl());
        View button = page.findViewById(R.id.btn_card_add);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_order_content).getVisibility());
        assertEquals("开始接单", text(page, R.id.btn_card_add));

        // Each tap moves the backend order one step: 2/1, then 4/1, then 3/1 on the last tap,
        // which also closes the page.
        click(button);
        assertEquals("2/1", state("1012"));
        assertEquals("开始服务", text(page, R.id.btn_card_add));
        assertTrue(button.isEnabled());
        // The list behind the page shows the new state without the test coming back to it.
        assertEquals("待服务", row(list(orders, 0), 0, R.id.item_order_state));

        click(button);
        assertEquals("4/1", state("1012"));
        assertEquals("服务完成", text(page, R.id.btn_card_add));
        // Once started, order 1012 joins the second tab, which grows from 2 to 3 rows.
        assertEquals(3, list(orders, 1).getAdapter().getItemCount());
        assertEquals("服务中", row(list(orders, 0), 0, R.id.item_order_state));

        click(button);
        assertEquals("3/1", state("1012"));
        assertEquals("已完成该订单服务", toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void startWaitsForServiceTimeAndFinishedOrdersHaveNoButton() {
        MyOrderActivity orders = openMyOrders();
        MineOrderContentActivity waiting = openOrder(orders, 3);
        assertEquals("开始服务", text(waiting, R.id.btn_card_add));
        // Row 3 shows the start button but keeps it disabled.
        assertFalse(waiting.findViewById(R.id.btn_card_add).isEnabled());
        MineOrderContentActivity done = openOrder(orders, 6);
        assertEquals("已完成", text(done, R.id.title_tvc));
        // A finished order hides the whole button layout.
        assertEquals(View.GONE, done.findViewById(R.id.layout_order_content).getVisibility());
    }

    @Test
    public void callBridgeOffersToDialAndBackGoesBackInThePageFirst() throws Exception {
        MineOrderContentActivity page = openOrder(openMyOrders(), 0);
        callFromPage(page);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("拨打电话", dialog.getTitle().toString());
        // The dialog shows the phone number stored on the backend order.
        assertEquals("13912345678", dialog.getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        WebView view = page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(view);
        String detail = web.getLastLoadedUrl();
        // Pushing two history entries lets the WebView go back. The first back press returns to
        // the detail URL, and only the second one finishes the page.
        web.pushEntryToHistory(detail);
        web.pushEntryToHistory(detail + "#call");
        pressBack(page);
        assertEquals(detail, view.getUrl());
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void callBridgeWithoutPhoneSaysSo() throws Exception {
        // Clears the phone on every order before the page opens, so the bridge finds no number.
        synchronized (mBackend.state()) {
            for (Object o : mBackend.state().getJSONArray("orders")) {
                ((JSONObject) o).put("reciver_phone", "");
            }
        }
        MineOrderContentActivity page = openOrder(openMyOrders(), 0);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        callFromPage(page);
        assertEquals("暂无电话信息哦！", toast());
        // The latest dialog is unchanged, which proves no new dialog opened.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Home → Mine tab → My orders, as a logged-in cook. */
    private static MyOrderActivity openMyOrders() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_order);
        return next(MyOrderActivity.class);
    }

    /** Taps row n of the 全部 tab. */
    private static MineOrderContentActivity openOrder(MyOrderActivity orders, int n) {
        click(item(list(orders, 0), n));
        return next(MineOrderContentActivity.class);
    }

    /** The page's script calls the bridge as a WebView does: on a thread of its own. */
    private static void callFromPage(MineOrderContentActivity page) throws InterruptedException {
        // The bridge is registered on the WebView under the name "android".
        final MineOrderContentActivity.JavaScriptInterface bridge = (MineOrderContentActivity.JavaScriptInterface)
                shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.chatWithExpert("call");
            }
        });
        js.start();
        // Joining the thread and then settling lets any main-thread work posted by the bridge run
        // before the asserts.
        js.join();
        settle();
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The view of tab pos's fragment (FragmentPagerAdapter's tag for it). */
    private static View page(MyOrderActivity orders, int pos) {
        // Matches the FragmentPagerAdapter tag format "android:switcher:<viewPager
        // id>:<position>".
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos)
                .getView();
    }

    private static TextView tab(MyOrderActivity orders, int pos) {
        // The tab strip is the first child of the tab layout, and it holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabLayout)).getChildAt(0);
        return (TextView) tabs.getChildAt(pos);
    }

    private static RecyclerView list(MyOrderActivity orders, int pos) {
        return page(orders, pos).findViewById(R.id.recyclerview);
    }

    private static String row(RecyclerView list, int pos, int id) {
        return ((TextView) item(list, pos).findViewById(id)).getText().toString();
    }

    /** Row pos of the list, scrolled into view. */
    private static View item(RecyclerView list, int pos) {
        // Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a
        // row that has not been laid out.
        list.scrollToPosition(pos);
        settle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns the order's "order_state/single_state", for example "2/1", or null when no order has
     * that id.
     */
    private String state(String orderId) {
        synchronized (mBackend.state()) {
            for (Object o : mBackend.state().getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (orderId.equals(order.getString("order_id"))) {
                    return order.getIntValue("order_state") + "/" + order.getIntValue("single_state");
                }
            }
        }
        return null;
    }
}
