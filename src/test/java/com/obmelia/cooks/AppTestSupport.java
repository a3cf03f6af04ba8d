package com.obmelia.cooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.SplashActivity;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in backend, waiting for its answers, moving between screens. */
public final class AppTestSupport {

    /** The seeded, approved cook (stubs/backend/resources/backend-seed.json). */
    public static final String COOK_MOBILE = "13800138000";

    private static StubBackend sBackend;
    private static final Map<Activity, ActivityController<?>> sScreens = new HashMap<>();

    private AppTestSupport() {
    }

    /**
     * The backend on the port that surefire's cooks.server names, put back to its seed; the app's
     * process-wide EventBus starts empty too, as in a fresh process.
     */
    public static StubBackend backend() {
        if (sBackend == null) {
            String server = System.getProperty("cooks.server");
            sBackend = StubBackend.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        }
        sBackend.reset();
        sScreens.clear();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sBackend;
    }

    /** Runs the main looper until no request is in flight and nothing is due on it. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            if (System.currentTimeMillis() > end) {
                fail("the backend's answers did not settle");
            }
            sleep(15);
        }
    }

    /** Moves the main looper's clock on (delayed posts, count-downs). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Takes the next screen the app started, checks its class and brings it up with its intent. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        sScreens.put(screen.get(), screen);
        settle();
        return screen.get();
    }

    /** Back on a screen from next() after the one above it closed: it pauses and resumes. */
    public static void comeBack(Activity screen) {
        sScreens.get(screen).pause().resume();
        settle();
    }

    /** A screen from next() torn down and built again from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        ActivityController<T> controller = (ActivityController<T>) sScreens.remove(screen);
        controller.recreate();
        sScreens.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The app's start: SampleApplication is up, SplashActivity routes after 2 s. */
    public static <T extends Activity> T start(Class<T> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2000);
        T screen = next(expected);
        if (!splash.isFinishing()) {
            fail("the splash screen stayed open");
        }
        return screen;
    }

    /** Logs in from the app's start as a cook would: code, consent, login; ends on HomeActivity. */
    public static HomeActivity login(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_login_account, mobile);
        click(login, R.id.btn_reg_vercode);
        type(login, R.id.edit_login_yan, sBackend.lastCode(mobile, "5"));
        click(login, R.id.sbtn_login);
        android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) consent).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        settle();
        return next(HomeActivity.class);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
