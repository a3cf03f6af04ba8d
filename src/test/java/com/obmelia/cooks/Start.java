/*
 * Runs the app once outside a test suite. main starts the backend on a free port, puts its base
 * URL in the cooks.server system property, then has JUnit run Launch under Robolectric. Launch
 * builds SplashActivity, moves the main looper's clock three seconds, brings up whatever screen
 * was started and prints that screen's visible texts. Failures are printed as stack traces, and
 * any failure makes the exit status 1.
 */
package com.obmelia.cooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): starts the stand-in backend on loopback, boots the app in Robolectric,
 * launches SplashActivity, lets it route, and prints the screen it reached with its texts.
 * Run with: mvn -q test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) {
        // Port 0 lets the system pick any free port; the address chosen is read back through
        // baseUrl().
        StubBackend backend = StubBackend.start(0);
        // The property is set before the run, so it is already in place when the app boots inside
        // Launch.
        System.setProperty("cooks.server", backend.baseUrl());
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Stopped after the run and before System.exit, since exit ends the process at once.
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Only the looper's clock moves, so posts delayed up to three seconds run without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // When no intent was started, the splash screen itself is the one printed.
            Activity screen = splash;
            if (next != null) {
                screen = Robolectric.buildActivity(classOf(next), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // An invisible or gone view is skipped together with all of its children, because the
            // return comes before the recursion.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Text wins. An empty EditText falls back to its hint in brackets, so an empty
                // field with hint abc prints as [abc]. Any other empty TextView yields an empty
                // string and is not printed.
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
                if (!shown.isEmpty()) {
                    System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
