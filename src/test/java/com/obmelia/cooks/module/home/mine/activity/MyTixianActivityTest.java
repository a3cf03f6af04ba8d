/*
 * Robolectric tests of the withdrawal screen, which sits behind the trade password, and of the
 * bank-card screens reached from it. withdraw() logs in, opens the wallet (kept in mWallet so a
 * test can come back to it) and then the withdraw screen. pay() types the password into the
 * PayFragment, and cook() takes a copy of the first cook in the StubBackend. All backend reads and
 * writes hold the state object's monitor.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.support.v4.app.DialogFragment;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.comeBack;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static com.obmelia.cooks.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal behind the trade password, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class MyTixianActivityTest {

    private StubBackend mBackend;
    /**
     * Set by withdraw(). comeBack then reloads it, so the new balance and transaction row show.
     */
    private MyBakeActivity mWallet;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void withdrawalLowersTheBalanceAndTheWalletShowsIt() {
        MyTixianActivity tixian = withdraw();
        View confirm = tixian.findViewById(R.id.deposit_login);
        // The balance and the bank name both come from the backend's cook and card.
        assertEquals("1500.00元", text(tixian, R.id.deposit_money_remain));
        assertEquals("中国工商银行", text(tixian, R.id.deposit_money_user));
        // The add-card hint stays hidden while a card exists.
        assertEquals(View.GONE, tixian.findViewById(R.id.tv_tixian_add).getVisibility());
        click(tixian, R.id.deposit_money_all);
        assertEquals("1500.00", text(tixian, R.id.deposit_money_edit));
        // "." alone and "99.99" both leave confirm disabled, while "100.25" enables it.
        type(tixian, R.id.deposit_money_edit, ".");
        assertFalse(confirm.isEnabled());
        type(tixian, R.id.deposit_money_edit, "99.99");
        assertFalse(confirm.isEnabled());
        // Input is cut to two decimals, so "100.255" becomes "100.25".
        type(tixian, R.id.deposit_money_edit, "100.255");
        assertEquals("100.25", text(tixian, R.id.deposit_money_edit));
        assertTrue(confirm.isEnabled());

        click(confirm);
        pay(tixian, "123456");
        assertEquals("申请成功", toast());
        assertTrue(tixian.isFinishing());
        // 1500.00 minus 100.25 gives 1399.75, both on the backend and in the cached user JSON.
        assertEquals("1399.75", cook().getString("balance"));
        assertEquals("1399.75", JSON.parseObject(MyApplication.getSP().getString("com.obmelia.cooks.user"))
                .getString("balance"));
        MyTixianFinishActivity done = next(MyTixianFinishActivity.class);
        click(done, R.id.btn_finish);
        assertTrue(done.isFinishing());

        comeBack(mWallet);
        assertEquals("1399.75", text(mWallet, R.id.bake_money));
        View first = ((RecyclerView) mWallet.findViewById(R.id.bake_recyclerview)).findViewHolderForAdapterPosition(0)
                .itemView;
        // The newest transaction row shows the amount taken out and the balance left after it.
        assertEquals("-100.25", ((TextView) first.findViewById(R.id.item_bake_state)).getText().toString());
        assertEquals("余额：1399.75", ((TextView) first.findViewById(R.id.item_bake_money)).getText().toString());
    }

    @Test
    public void wrongPasswordOrTooMuchIsRefusedByTheBackend() {
        MyTixianActivity tixian = withdraw();
        type(tixian, R.id.deposit_money_edit, "100");
        click(tixian, R.id.deposit_login);
        // A wrong password and an amount above the balance (1500.01 against 1500.00) are both
        // refused. The balance is unchanged and no activity starts.
        pay(tixian, "111111");
        assertEquals("交易密码错误", toast());
        type(tixian, R.id.deposit_money_edit, "1500.01");
        click(tixian, R.id.deposit_login);
        pay(tixian, "123456");
        assertEquals("余额不足", toast());
        assertFalse(tixian.isFinishing());
        assertEquals("1500.00", cook().getString("balance"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutACardConfirmAsksForOne() {
        synchronized (mBackend.state()) {
            // Removes every card before opening, so confirm asks for a card instead of showing the
            // Pay fragment.
            mBackend.state().getJSONArray("cards").clear();
        }
        MyTixianActivity tixian = withdraw();
        assertEquals(View.VISIBLE, tixian.findViewById(R.id.tv_tixian_add).getVisibility());
        type(tixian, R.id.deposit_money_edit, "100");
        click(tixian, R.id.deposit_login);
        assertEquals("请您先添加银行卡", toast());
        assertNull(tixian.getSupportFragmentManager().findFragmentByTag("Pay"));
    }

    @Test
    public void cardRowListsTheBackendsCardsAddsOneAndPicksIt() {
        MyTixianActivity tixian = withdraw();
        click(tixian, R.id.tixian_layout);
        MyBindCardActivity cards = next(MyBindCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("**** **** **** 1234", row(list, 0, R.id.item_mycard_id));

        click(cards, R.id.btn_card_add);
        MyAddCardActivity add = next(MyAddCardActivity.class);
        // The fields are checked in this order: name, card number, a 10-digit phone, then a
        // 17-character ID, which is refused. The backend still holds one card.
        click(add, R.id.btn_card_add);
        assertEquals("请输入您的姓名", toast());
        type(add, R.id.spread_card_name, "王建国");
        click(add, R.id.btn_card_add);
        assertEquals("请输入您的卡号", toast());
        type(add, R.id.spread_card_num, "6217001234567890");
        type(add, R.id.spread_card_phone, "1380013800");
        click(add, R.id.btn_card_add);
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.spread_card_phone, COOK_MOBILE);
        type(add, R.id.spread_card_code, "11010119800101123");
        click(add, R.id.btn_card_add);
        assertEquals("请输入正确的身份证号", toast());
        synchronized (mBackend.state()) {
            assertEquals(1, mBackend.state().getJSONArray("cards").size());
        }
        type(add, R.id.spread_card_code, "110101198001011234");
        click(add, R.id.btn_card_add);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());

        comeBack(cards);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("中国建设银行", row(list, 1, R.id.item_mycard_name));
        // The new card shows masked to its last four digits: 6217001234567890 becomes "**** ****
        // **** 7890".
        assertEquals("**** **** **** 7890", row(list, 1, R.id.item_mycard_id));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(cards.isFinishing());
        // Robolectric does not deliver the result by itself, so the picked card's result is handed
        // to the withdraw screen directly.
        shadowOf(tixian).receiveResult(cards.getIntent(), shadowOf(cards).getResultCode(),
                shadowOf(cards).getResultIntent());
        assertEquals("中国建设银行", text(tixian, R.id.deposit_money_user));
    }

    /** Login → Home → Mine tab → wallet row → withdraw (the wallet is kept to come back to). */
    private MyTixianActivity withdraw() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_money);
        mWallet = next(MyBakeActivity.class);
        click(mWallet, R.id.bake_ti_btn);
        return next(MyTixianActivity.class);
    }

    /** Types the password into the PayFragment's PayPwdView. */
    private static void pay(MyTixianActivity tixian, String password) {
        DialogFragment pay = (DialogFragment) tixian.getSupportFragmentManager().findFragmentByTag("Pay");
        // The password view is the fragment root's third child, and its last child is the
        // EditText. Settling lets the request triggered by the typed password finish.
        ViewGroup pwd = (ViewGroup) ((ViewGroup) pay.getView()).getChildAt(2);
        ((EditText) pwd.getChildAt(pwd.getChildCount() - 1)).setText(password);
        settle();
    }

    private static String row(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private JSONObject cook() {
        synchronized (mBackend.state()) {
            // Returns a clone taken under the lock, so the caller reads a snapshot that later
            // backend writes do not change.
            return (JSONObject) mBackend.state().getJSONArray("cooks").getJSONObject(0).clone();
        }
    }
}
