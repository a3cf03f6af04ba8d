/*
 * Robolectric tests for the wallet screen and for setting or changing the trade password, all
 * reached by tapping through Home as a logged-in cook. The wallet tests drive the
 * SmartRefreshLayout directly: autoLoadmore and autoRefresh start a load and report whether one
 * could start, and settle waits for the stub backend's answer, so each trigger is paired with a
 * settle. The password tests type six digits on a first screen, which finishes and opens a
 * confirming screen. Only a matching second entry enables its finish button, which writes the
 * password to the backend record and to the stored user JSON.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertTrue;

/** The wallet and the trade password. */
@RunWith(RobolectricTestRunner.class)
public class MyBakeActivityTest {

    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void walletShowsBalanceAndRecordsAndLoadsMoreUpToPageCount() {
        MyBakeActivity bake = wallet(COOK_MOBILE);
        RecyclerView list = bake.findViewById(R.id.bake_recyclerview);
        // The seeded cook's first page: balance 1500.00 and ten records, the first a +300.00 entry
        // showing a balance of 1500.00.
        assertEquals("1500.00", text(bake, R.id.bake_money));
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("余额：1500.00", ((TextView) first.findViewById(R.id.item_bake_money)).getText().toString());
        assertEquals("+300.00", ((TextView) first.findViewById(R.id.item_bake_state)).getText().toString());
        assertTrue(bake.findViewById(R.id.bake_ti_btn).isEnabled());
        assertEquals(View.GONE, bake.findViewById(R.id.bake_nomoney).getVisibility());

        SmartRefreshLayout refresh = bake.findViewById(R.id.refreshLayout);
        // A load-more can start; after settle the second page adds two records.
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
        settle();
        // After that load the layout refuses another load-more and the list is still 12, so paging
        // stops at the last page.
        assertFalse(refresh.autoLoadmore());
        assertEquals(12, list.getAdapter().getItemCount());
        // Coming back reloads from page one, giving 10 records, and load-more works again.
        comeBack(bake);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
        settle();
        // This load-more is still pending when the refresh below starts, and the refresh still
        // begins.
        assertTrue(refresh.autoLoadmore());
        assertTrue(refresh.autoRefresh());
        settle();
        // After the refresh one load-more brings the list to 12 again, so the interrupted load
        // added nothing on top.
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void zeroBalanceDisablesWithdraw() {
        // A cook whose wallet reads 0.00.
        MyBakeActivity bake = wallet("13900000001");
        assertEquals("0.00", text(bake, R.id.bake_money));
        assertFalse(bake.findViewById(R.id.bake_ti_btn).isEnabled());
        assertEquals(View.VISIBLE, bake.findViewById(R.id.bake_nomoney).getVisibility());
        assertEquals("暂无可提现余额", text(bake, R.id.bake_nomoney));
    }

    @Test
    public void aBalanceOnlyTheRecordsShowCanBeWithdrawn() {
        synchronized (mBackend.state()) {
            // With the cook's balance field removed, the screen still shows 1500.00, the balance
            // the first record carries.
            mBackend.state().getJSONArray("cooks").getJSONObject(0).remove("balance");
        }
        MyBakeActivity bake = wallet(COOK_MOBILE);
        assertEquals("1500.00", text(bake, R.id.bake_money));
        assertTrue(bake.findViewById(R.id.bake_ti_btn).isEnabled());
        assertEquals(View.GONE, bake.findViewById(R.id.bake_nomoney).getVisibility());
    }

    @Test
    public void walletPagesOnAfterALostConnection() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        // refuse(true) makes the stub backend fail requests, so the wallet opens while it is down.
        mBackend.refuse(true);
        click(home, R.id.layout_mine_money);
        MyBakeActivity bake = next(MyBakeActivity.class);
        SmartRefreshLayout refresh = bake.findViewById(R.id.refreshLayout);
        RecyclerView list = bake.findViewById(R.id.bake_recyclerview);
        // Load-more can still start with nothing loaded.
        assertTrue(refresh.autoLoadmore());
        mBackend.refuse(false);
        // Once the backend answers again, a refresh fills the first page.
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        mBackend.refuse(true);
        assertTrue(refresh.autoLoadmore());
        settle();
        // A failed load-more only toasts.
        assertEquals("网络异常，请检查网络", toast());
        mBackend.refuse(false);
        assertTrue(refresh.autoLoadmore());
        settle();
        // The retry gets page two, 12 records in all, so the failed attempt did not skip a page.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawWithoutTradePasswordSetsOneTypedTwice() {
        synchronized (mBackend.state()) {
            JSONObject cook = mBackend.state().getJSONArray("cooks").getJSONObject(0);
            // Marks the cook as having no trade password, so withdrawing leads to setting one.
            cook.put("is_trader_password", "0");
            cook.put("trader_passwd", "");
        }
        MyBakeActivity bake = wallet(COOK_MOBILE);
        click(bake, R.id.bake_ti_btn);
        TransactionPswActivity first = next(TransactionPswActivity.class);
        assertEquals("设置交易密码", text(first, R.id.title_tvc));
        // Six digits complete the code; the first screen then finishes and opens the confirmation
        // screen.
        code(first).setText("246810");
        settle();
        assertTrue(first.isFinishing());

        TicketDetailActivity second = next(TicketDetailActivity.class);
        View finish = second.findViewById(R.id.ticket_btn_finish);
        code(second).setText("135790");
        settle();
        // A different second entry is refused and keeps finish disabled.
        assertEquals("您输入的两次密码不一致", toast());
        assertFalse(finish.isEnabled());
        code(second).setText("246810");
        settle();
        assertTrue(finish.isEnabled());
        click(finish);

        assertEquals("设置成功", toast());
        assertTrue(second.isFinishing());
        // Both the backend record and the user JSON in preferences change.
        assertEquals("246810", cook().getString("trader_passwd"));
        assertEquals("1", cook().getString("is_trader_password"));
        assertEquals("1", JSON.parseObject(MyApplication.getSP().getString("com.obmelia.cooks.user"))
                .getString("is_trader_password"));
    }

    @Test
    public void settingsChangeTheTradePassword() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_she);
        MySeetingActivity settings = next(MySeetingActivity.class);
        click(settings, R.id.mine_layout_psw);
        TransactionPswActivity first = next(TransactionPswActivity.class);
        // The same two screens, reached from settings and titled for a change.
        assertEquals("更改交易密码", text(first, R.id.title_tvc));
        code(first).setText("654321");
        settle();
        TicketDetailActivity second = next(TicketDetailActivity.class);
        code(second).setText("654321");
        settle();
        click(second, R.id.ticket_btn_finish);
        assertEquals("654321", cook().getString("trader_passwd"));
    }

    /** Login → Home → Mine tab → wallet row. */
    private static MyBakeActivity wallet(String mobile) {
        HomeActivity home = login(mobile);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_money);
        return next(MyBakeActivity.class);
    }

    /** The EditText inside the screen's six-digit VerificationCodeView. */
    private static EditText code(android.app.Activity activity) {
        ViewGroup view = activity.findViewById(R.id.verificationcodeview);
        // Relies on the VerificationCodeView keeping its EditText as the last child; the screens
        // react to the six digits set on it.
        return (EditText) view.getChildAt(view.getChildCount() - 1);
    }

    private JSONObject cook() {
        synchronized (mBackend.state()) {
            // Cloned while the lock is held, so callers get the record as it was then and read it
            // without the lock.
            return (JSONObject) mBackend.state().getJSONArray("cooks").getJSONObject(0).clone();
        }
    }
}
