/*
 * Drives SplashScreenActivity under Robolectric against the portal that AppTest starts. The first
 * test follows a first start: the splash shows its version, fills the PPDB and tryout URLs and the
 * stored logo URL, and opens MainActivity. With neither the login nor the guest flag stored,
 * MainActivity then sends the user to the login screen and finishes. The second test makes a sync
 * fail and checks that the dialog's retry button leads on to MainActivity.
 */
package com.dallelix.smk_alfalah_moga.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenActivityTest extends AppTest {

    @Test
    public void firstStartGoesThroughTheSplashToTheLoginScreen() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals("Aplikasi Versi 1.0", ((TextView) splash.findViewById(R.id.appsVersion)).getText().toString());

        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://school-portal.example/ppdb/formulir/smk-al-falah-moga", Configuration.PPDB_URL);
        assertEquals("https://school-portal.example/tryout/formulir/smk-al-falah-moga", Configuration.TRYOUT_URL);
        assertTrue(prefs().getString("logo_url", "").endsWith("storage/logo.png"));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Fresh preferences hold neither isLogin nor isGuest, so MainActivity forwards to the
        // login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(mainActivity).getComponent().getClassName());
        assertTrue(mainActivity.isFinishing());
    }

    @Test
    public void aFailedSyncShowsTheDialogWhoseRetrySendsTheRequestAgain() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Waits for the first sync to reach MainActivity, so that start is not mistaken for the
        // one the retry causes.
        nextStarted(splash);

        splash.splashScreen("99"); // a school the portal does not know: "message" is not success
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sinkronisasi tidak dapat dimuat", dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
