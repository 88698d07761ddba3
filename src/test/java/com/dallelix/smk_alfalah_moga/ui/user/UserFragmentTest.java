/*
 * Tests MainActivity's user tab for a student and for a guest: the profile, both change-password
 * entries, logout for each kind of user, and the login form a guest sees there. userTab clicks the
 * tab and idles so the fragment's views exist before they are looked up. The last test checks that
 * a login answer arriving after the guest left the tab changes neither the session nor the
 * activity.
 */
package com.dallelix.smk_alfalah_moga.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.ChangePasswordActivity;
import com.dallelix.smk_alfalah_moga.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class UserFragmentTest extends AppTest {

    private static View userTab(MainActivity main) {
        main.findViewById(R.id.navigation_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the root view, so both the fragment's views and the toolbar can be found from
        // it.
        return main.findViewById(R.id.profileContainer).getRootView();
    }

    @Test
    public void aStudentSeesTheProfileAndLogsOutToTheLoginScreen() {
        MainActivity main = login("0059876543", "rahasia123");
        View user = userTab(main);
        assertTrue(texts(user.findViewById(R.id.profileContainer)).containsAll(Arrays.asList(
                "Siti Nurhaliza", "0059876543", "1920102", "XI RPL 2", "081234567802")));
        // A logged-in student does not see the login form.
        assertEquals(View.GONE, user.findViewById(R.id.loginContainer).getVisibility());

        user.findViewById(R.id.changePassword).performClick();
        ((Toolbar) user.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.changePassword, 0);
        for (int i = 0; i < 2; i++) {
            assertEquals(ChangePasswordActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        user.findViewById(R.id.logoutStudent).performClick();
        // Logout clears isLogin and removes the stored password hash, then starts the login screen
        // and finishes main.
        assertFalse(prefs().getBoolean("isLogin", true));
        assertFalse(prefs().contains("password"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aGuestLogsOutToTheLoginScreen() {
        prefs().edit().putBoolean("isGuest", true).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        userTab(main).findViewById(R.id.logoutGuest).performClick();
        assertFalse(prefs().getBoolean("isGuest", true));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aGuestLogsInFromTheUserScreen() {
        prefs().edit().putBoolean("isGuest", true).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View user = userTab(main);
        // A guest sees no profile, only the login form.
        assertEquals(View.GONE, user.findViewById(R.id.profileContainer).getVisibility());
        ((TextView) user.findViewById(R.id.nistxt)).setText("0051234567");
        ((TextView) user.findViewById(R.id.passwordtxt)).setText("0051234567");
        user.findViewById(R.id.loginButton).performClick();

        // A successful login from this tab starts MainActivity again and replaces guest mode with
        // the student's session.
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertFalse(prefs().getBoolean("isGuest", true));
        assertEquals("Ahmad Fauzi", prefs().getString("name", ""));
    }

    @Test
    public void aLoginAnswerThatComesAfterTheGuestLeftTheUserScreenIsDropped() {
        prefs().edit().putBoolean("isGuest", true).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View user = userTab(main);
        ((TextView) user.findViewById(R.id.nistxt)).setText("0051234567");
        ((TextView) user.findViewById(R.id.passwordtxt)).setText("0051234567");
        user.findViewById(R.id.loginButton).performClick();
        // Leaving for the home tab right after the click means the answer arrives for a user
        // fragment that is no longer shown.
        main.findViewById(R.id.navigation_home).performClick();

        long end = System.currentTimeMillis() + 1000; // the portal answers within it
        // Idles for the full second however soon the answer comes, so a late answer has been
        // handled before the checks.
        idleUntil(() -> System.currentTimeMillis() > end);
        // The answer was dropped: no session is stored and main is not finished.
        assertFalse(prefs().getBoolean("isLogin", false));
        assertFalse(main.isFinishing());
    }
}
