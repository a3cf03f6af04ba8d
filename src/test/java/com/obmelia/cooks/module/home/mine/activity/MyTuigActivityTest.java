/*
 * A Robolectric test of the referral screen. It checks the referral code and count, pages the
 * referral list through a backend failure, a refresh and load-more, and saves the poster on a long
 * press.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obmelia.cooks.R;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTuigActivityTest {

    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void referralsArePagedAndThePosterIsSaved() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_tui);
        MyTuigActivity tuig = next(MyTuigActivity.class);
        assertEquals("我的保荐码:  CK8001", text(tuig, R.id.my_tui_bao));
        assertEquals("我的推广：13人", text(tuig, R.id.spread_code_number));
        RecyclerView list = tuig.findViewById(R.id.my_tui_recycle);
        assertEquals(10, list.getAdapter().getItemCount());
        // Referral phones are shown masked, for example "137****1013".
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_spread_list_name);
        assertEquals("137****1013", first.getText().toString());

        SmartRefreshLayout layout = tuig.findViewById(R.id.my_tui_smartlayout);
        // While refuse(true) is set, load-more fails with the network toast. Once it is unset,
        // load-more brings the remaining 3 rows (10 to 13).
        mBackend.refuse(true);
        assertTrue(layout.autoLoadmore());
        settle();
        assertEquals("网络异常，请检查网络", toast());
        mBackend.refuse(false);
        assertTrue(layout.autoLoadmore());
        settle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(layout.autoLoadmore());
        settle();
        assertFalse("load-more is finished after page_count pages", layout.autoLoadmore());
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(layout.autoRefresh());
        settle();
        // Refresh drops the list back to its first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(layout.autoLoadmore());
        settle();
        assertEquals(13, list.getAdapter().getItemCount());

        tuig.findViewById(R.id.my_tui_img).performLongClick();
        settle();
        assertTrue(toast().startsWith("图片已保存"));
        // The saved file's path is the toast text that follows the "图片已保存" prefix.
        File poster = new File(toast().substring("图片已保存".length()));
        assertTrue(poster.getName().endsWith(".png") && poster.length() > 0);
    }
}
