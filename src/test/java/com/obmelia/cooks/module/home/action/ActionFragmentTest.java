/*
 * Checks the two pages of the Action tab against the seeded backend. Each page's list starts with
 * four rows and pages in steps of four up to twelve. It reloads to four on refresh and when
 * HomeActivity pauses and resumes. After HomeActivity is re-created, the ended page keeps its
 * state marker.
 */
package com.obmelia.cooks.module.home.action;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmelia.cooks.R;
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
import static com.obmelia.cooks.AppTestSupport.recreate;
import static com.obmelia.cooks.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest {

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void bothPagesShowFourRowsThatPageToTwelve() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_action);
        // The Action tab's fragment is looked up by its tag, so it is found only after the tab has
        // been clicked.
        Fragment action = home.getSupportFragmentManager().findFragmentByTag("action");
        ViewPager pager = action.getView().findViewById(R.id.viewPager);
        assertEquals("开始中", pager.getAdapter().getPageTitle(0));
        assertEquals("已结束", pager.getAdapter().getPageTitle(1));

        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            settle();
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager
            // id>:<position>, which is how page 0 and page 1 are found here.
            View root = action.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
            RecyclerView list = root.findViewById(R.id.recyclerview);
            assertEquals(4, list.getAdapter().getItemCount());
            View state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_action_state);
            // The first row's state marker is hidden on page 0 and shown on page 1.
            assertEquals(page == 0 ? View.GONE : View.VISIBLE, state.getVisibility());

            SmartRefreshLayout layout = root.findViewById(R.id.refreshLayout);
            // Counts traced: the list starts at 4, and two load-mores bring it to 12. A third
            // load-more still starts but adds nothing, and a fourth returns false. A refresh drops
            // the list back to 4 and lets load-more run again, which gives 8.
            assertTrue(layout.autoLoadmore());
            assertTrue(layout.autoLoadmore());
            assertEquals(12, list.getAdapter().getItemCount());
            assertTrue(layout.autoLoadmore());
            assertFalse("load-more is finished at 12", layout.autoLoadmore());
            assertEquals(12, list.getAdapter().getItemCount());
            assertTrue(layout.autoRefresh());
            assertEquals(4, list.getAdapter().getItemCount());
            assertTrue(layout.autoLoadmore());
            assertEquals(8, list.getAdapter().getItemCount());
            // Pausing and resuming HomeActivity reloads the page shown to its first 4 rows.
            comeBack(home);
            assertEquals(4, list.getAdapter().getItemCount());
        }

        // Re-created by the system, the ended tab keeps its look.
        home = recreate(home);
        // The re-created activity is a new instance, so the tab is tapped again and the fragments
        // are looked up afresh instead of using the old references.
        click(home, R.id.home_tab_action);
        action = home.getSupportFragmentManager().findFragmentByTag("action");
        RecyclerView ended = action.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView().findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, ended.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_action_state).getVisibility());
    }
}
