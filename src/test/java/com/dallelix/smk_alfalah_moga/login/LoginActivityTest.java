/*
 * Drives the login screen under Robolectric: each test fills the two text fields and clicks login,
 * or clicks skip, then checks the shared preferences and which activity was started next. tryLogin
 * and assertAlert form the refusal path, where no activity may start and isLogin must stay false.
 * The success tests go through the base class's login helper, which yields the MainActivity that
 * follows. The identifiers and passwords must match accounts the portal answers for.
 */
package com.dallelix.smk_alfalah_moga.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    /**
     * Returns without idling, so the portal's answer may still be pending; callers wait for it
     * through assertAlert.
     */
    private LoginActivity tryLogin(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.nistxt)).setText(user);
        ((TextView) login.findViewById(R.id.passwordtxt)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /**
     * Waits until the alert text appears anywhere under the content view, and only then checks
     * that nothing else happened: no activity was started and isLogin is absent or false. Checking
     * before the answer arrived would pass trivially.
     */
    private void assertAlert(LoginActivity login, String text) {
        idleUntil(() -> texts(login.findViewById(android.R.id.content)).contains(text));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aStudentLogsInByNisnAndLandsOnTheMainScreenWithTheProfileStored() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // getCreatedFromResId reports which drawable resource the ImageView was given, so the logo
        // must come from logo_school_3.
        assertEquals(R.drawable.logo_school_3,
                shadowOf(((ImageView) login.findViewById(R.id.school_logo)).getDrawable()).getCreatedFromResId());

        MainActivity main = login("0059876543", "rahasia123");
        assertFalse(main.isFinishing());
        assertTrue(prefs().getBoolean("isLogin", false));
        // Joining the four stored fields with '|' compares the whole profile in one assertion, so
        // a failure shows every field at once.
        assertEquals("Siti Nurhaliza|1920102|XI RPL 2|3", prefs().getString("name", "") + "|"
                + prefs().getString("nipd", "") + "|" + prefs().getString("class_name", "") + "|"
                + prefs().getString("school_id", ""));
        assertTrue(prefs().contains("password"));
        // containsValue scans every stored value, so the plain password must appear under no key
        // at all, not only under password.
        assertFalse(prefs().getAll().containsValue("rahasia123")); // only its hash is stored
        assertTrue(prefs().getString("avatar", "").endsWith("storage/avatar.png"));
        assertTrue(prefs().getString("token", "").length() > 0);
    }

    @Test
    public void aStudentWhoGivesTheNipdGetsInThroughTheFallback() {
        // The identifier is a NIPD and the password is this student's NISN, which must then be
        // stored under the NISN key.
        login("1920101", "0051234567");
        assertEquals("0051234567", prefs().getString("NISN", ""));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void anotherSchoolsStudentAndAWrongPasswordAreRefusedWithAnAlert() {
        // The first account belongs to another school and gets the invalid-data message; the
        // second is a known student with a wrong password and gets the wrong-password message.
        assertAlert(tryLogin("0047654321", "budi2021"),
                "Data Yang Anda Masukan Tidak Valid. Mohon Menggunakan Data Yang Sebenarnya");
        assertAlert(tryLogin("0059876543", "salah"), "NIPD atau password yang Anda masukkan salah");
    }

    @Test
    public void skipEntersAsGuest() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.skipButton).performClick();
        assertTrue(prefs().getBoolean("isGuest", false));
        // Skip finishes the login screen; building MainActivity from the intent it started checks
        // that a guest stays on the main screen.
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        assertFalse(main.isFinishing());
    }
}
