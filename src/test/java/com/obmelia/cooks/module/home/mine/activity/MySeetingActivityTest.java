/*
 * Robolectric tests of the settings screen: version check and download, clearing the cache, the
 * trade-password row, and logout. open() logs in, keeps the Home activity in mHome and walks
 * through the Mine tab into settings. The tests change the version and read the tokens in the
 * StubBackend state, always under that state object's monitor.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySeetingActivityTest {

    private StubBackend mBackend;
    /**
     * Set by open(). The logout test checks that this Home activity also finishes.
     */
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void newVersionIsDownloadedAndAnUnsignedFileIsRefused() {
        MySeetingActivity settings = open();
        assertEquals("V1", text(settings, R.id.mine_code));
        // The red point is visible because the backend offers a version newer than V1.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_image_point).getVisibility());

        click(settings, R.id.mine_layout_new);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        NumberProgressBar progress = update.findViewById(R.id.update_progressBar);
        // Starting the update hides the dialog's button row and shows the progress bar.
        click(update.findViewById(R.id.update_btn_up));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.update_ll).getVisibility());
        // Drives the main looper until the dialog closes, failing after 15 seconds of wall-clock
        // time.
        long end = System.currentTimeMillis() + 15000;
        while (update.isShowing()) {
            settle();
            if (System.currentTimeMillis() > end) {
                fail("the download did not end");
            }
        }
        // The download reaches 100, but the file is refused: a failure toast shows and no
        // installer activity starts.
        assertEquals(100, progress.getProgress());
        assertEquals("安装失败", toast());
        assertNull("no installer was started", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionIsLatest() {
        synchronized (mBackend.state()) {
            // With the backend version set to "1", there is no red point and tapping the row only
            // shows a toast.
            mBackend.state().getJSONObject("version").put("number", "1");
        }
        MySeetingActivity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_image_point).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.mine_layout_new);
        assertEquals("已经是最新版本", toast());
        // The same latest dialog means no update dialog was opened.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearCacheAsksThenEmptiesIt() throws IOException {
        MySeetingActivity settings = open();
        // A file planted in the cache dir survives the first click, and only the confirm button
        // empties the directory.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        click(settings, R.id.mine_layout_hc);
        assertTrue(cached.exists());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(cached.exists());
        assertEquals(0, settings.getCacheDir().list().length);
        assertEquals("0M", text(settings, R.id.mine_size));
    }

    @Test
    public void tradePasswordRowOpensTheChangeScreen() {
        click(open(), R.id.mine_layout_psw);
        assertEquals("更改交易密码", text(next(TransactionPswActivity.class), R.id.title_tvc));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MySeetingActivity settings = open();
        // The token is captured before logout so the test can check the backend dropped it.
        String token = MyApplication.getSP().getString("user_token");
        click(settings, R.id.mine_btn_sh);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(mHome.isFinishing());
        // Both saved entries read back as "" after logout.
        assertEquals("", MyApplication.getSP().getString("user_token"));
        assertEquals("", MyApplication.getSP().getString("com.obmelia.cooks.user"));
        synchronized (mBackend.state()) {
            assertFalse(mBackend.state().getJSONObject("tokens").containsKey(token));
        }
    }

    private MySeetingActivity open() {
        mHome = login(COOK_MOBILE);
        click(mHome, R.id.home_tab_mine);
        click(mHome, R.id.layout_mine_she);
        return next(MySeetingActivity.class);
    }
}
