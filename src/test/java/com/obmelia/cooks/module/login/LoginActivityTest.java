/*
 * Drives the login screen under Robolectric through the AppTestSupport helpers, with a StubBackend
 * answering its requests. Each test types a phone number, asks for a code, reads the issued code
 * back with lastCode, taps login, and then checks several results: toasts, the visibility and
 * enabled state of views, the agreement dialog's page, the next started activity and the values
 * left in MyApplication.getSP(). The stored "xieyi" value decides the path. Without it, login
 * first opens the agreement dialog; with "同意" stored, login goes straight to the backend.
 */
package com.obmelia.cooks.module.login;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.module.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.idleFor;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.start;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static com.obmelia.cooks.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Read for the codes it issued; every lookup here passes the phone together with "5" as given.
     */
    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void startRoutesToLoginWithoutUserAndToHomeWithOne() {
        // The test has no assertion of its own. It relies on start() for both screens, and the
        // second start comes after a saved user is put in preferences.
        start(LoginActivity.class);
        // Same key and JSON form that the login test later reads back as UserBean.DataEntity, here
        // with only truename set.
        MyApplication.getSP().put("com.obmelia.cooks.user", "{\"truename\":\"王建国\"}");
        start(HomeActivity.class);
    }

    @Test
    public void refusedPhonesSendNoRequest() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_reg_vercode);
        // An empty phone is refused before any request is made.
        assertEquals("请输入您的手机号", toast());
        // Ten digits, which the format check rejects with a different toast.
        type(login, R.id.edit_login_account, "1380013800");
        click(login, R.id.btn_reg_vercode);
        assertEquals("请输入正确的手机号", toast());
        // Null means the backend issued no code for this number.
        assertNull(mBackend.lastCode("1380013800", "5"));
        // Still visible, so the countdown never started.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_reg_vercode).getVisibility());
    }

    @Test
    public void codeIsIssuedAndCountdownRuns() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_login_account, COOK_MOBILE);
        click(login, R.id.btn_reg_vercode);
        assertTrue(mBackend.lastCode(COOK_MOBILE, "5").matches("\\d{6}"));
        // The code button is swapped for the countdown label.
        assertEquals(View.GONE, login.findViewById(R.id.btn_reg_vercode).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_reg_dao).getVisibility());
        idleFor(1000);
        // After one second the label still shows two digits, so the countdown starts at 10 or
        // more.
        assertTrue(text(login, R.id.btn_reg_dao).matches("\\d{2}秒未收到\\?"));
        idleFor(60000);
        // After 61 seconds in total the countdown is over and the label offers a new code.
        assertEquals("重新获取验证码", text(login, R.id.btn_reg_dao));
    }

    @Test
    public void loginAfterConsentStoresUserAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        View button = login.findViewById(R.id.sbtn_login);
        type(login, R.id.edit_login_account, COOK_MOBILE);
        // A phone alone keeps login off; login turns on only once the issued code is typed as
        // well.
        assertFalse(button.isEnabled());
        click(login, R.id.btn_reg_vercode);
        type(login, R.id.edit_login_yan, mBackend.lastCode(COOK_MOBILE, "5"));
        assertTrue(button.isEnabled());

        // With no "xieyi" stored yet, this tap opens the agreement dialog instead of logging in.
        click(button);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView web = consent.findViewById(R.id.webview);
        assertEquals(API.URL_GET_XIEY, shadowOf(web).getLastLoadedUrl());
        click(consent.getButton(DialogInterface.BUTTON_POSITIVE));

        next(HomeActivity.class);
        assertTrue(login.isFinishing());
        // The acceptance is kept so the dialog can be skipped later, as
        // wrongCodeShowsTheBackendErrorAndStays does by storing it in advance.
        assertEquals("同意", MyApplication.getSP().getString("xieyi"));
        UserBean.DataEntity user = JSON.parseObject(MyApplication.getSP().getString("com.obmelia.cooks.user"),
                UserBean.DataEntity.class);
        assertEquals("王建国", user.getTruename());
        // The token is kept twice: inside the saved user JSON and on its own under "user_token".
        assertEquals(user.getToken(), MyApplication.getSP().getString("user_token"));
        assertFalse(user.getToken().isEmpty());
        assertEquals(COOK_MOBILE, MyApplication.getSP().getString("mobile"));
        // A push registration id is stored by the time login ends.
        assertFalse(MyApplication.getSP().getString("registrationId").isEmpty());
    }

    @Test
    public void wrongCodeShowsTheBackendErrorAndStays() {
        LoginActivity login = start(LoginActivity.class);
        // Storing the acceptance first skips the dialog, so the login tap goes straight to the
        // backend.
        MyApplication.getSP().put("xieyi", "同意");
        type(login, R.id.edit_login_account, COOK_MOBILE);
        click(login, R.id.btn_reg_vercode);
        // Picks a code that surely differs from the issued one: "111111" if the backend happened
        // to issue "000000", else "000000".
        type(login, R.id.edit_login_yan, "000000".equals(mBackend.lastCode(COOK_MOBILE, "5")) ? "111111" : "000000");
        click(login, R.id.sbtn_login);
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No token was stored; an unset key reads as "" here.
        assertEquals("", MyApplication.getSP().getString("user_token"));
    }

    @Test
    public void protocolLinkShowsTheBackendsProtocolPage() {
        LoginActivity login = start(LoginActivity.class);
        // The agreement link opens the same dialog and page that the first login shows.
        click(login, R.id.tv_xieyi);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.webview);
        assertEquals(API.URL_GET_XIEY, shadowOf(web).getLastLoadedUrl());
    }
}
