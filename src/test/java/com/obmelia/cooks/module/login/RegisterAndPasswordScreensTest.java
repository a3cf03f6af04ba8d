/*
 * Builds the register, find-back and new-password screens with Robolectric and uses fillOneByOne
 * to check that each screen's sbtn_login follows its fields. Submitting on register or
 * new-password must neither finish the screen nor start another one. Find-back's submit opens
 * RegPswActivity, which is then checked the same way.
 */
package com.obmelia.cooks.module.login;

import android.app.Activity;
import android.view.View;

import com.obmelia.cooks.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app starts RegisterActivity or FindBackPsdActivity: they are launched directly. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordScreensTest {

    @Before
    public void setUp() {
        // Called for its effect on the shared test setup; the returned backend is not used here.
        backend();
    }

    @Test
    public void registerEnablesItsButtonOnlyWithAllFieldsAndSendsNothing() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready before typing.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[] fields = {R.id.edit_login_name, R.id.edit_login_phone, R.id.edit_login_yan, R.id.edit_login_psw,
                R.id.edit_login_bao};
        fillOneByOne(register, fields);
        click(register, R.id.sbtn_login);
        assertFalse(register.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void findBackLeadsToTheNewPasswordScreen() {
        Activity findBack = Robolectric.buildActivity(FindBackPsdActivity.class).setup().get();
        fillOneByOne(findBack, new int[]{R.id.edit_login_phone, R.id.edit_login_yan});
        click(findBack, R.id.sbtn_login);
        // next() hands back the started new-password screen, whose two fields are then filled in
        // turn.
        RegPswActivity newPassword = next(RegPswActivity.class);
        fillOneByOne(newPassword, new int[]{R.id.edit_login_password, R.id.edit_login_password_again});
        click(newPassword, R.id.sbtn_login);
        assertFalse(newPassword.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The title's left view closes find-back.
        click(findBack, R.id.title_tvl);
        assertTrue(findBack.isFinishing());
    }

    /** The button stays off until the last field has text, and goes off again when one is emptied. */
    private static void fillOneByOne(Activity activity, int[] fields) {
        View button = activity.findViewById(R.id.sbtn_login);
        for (int id : fields) {
            // Checked before each field is typed, so the last check happens with every field but
            // the last filled.
            assertFalse(button.isEnabled());
            type(activity, id, "1");
        }
        assertTrue(button.isEnabled());
        // The first field is the one cleared and refilled, e.g. edit_login_name on the register
        // screen.
        type(activity, fields[0], "");
        assertFalse(button.isEnabled());
        type(activity, fields[0], "1");
        assertTrue(button.isEnabled());
    }
}
