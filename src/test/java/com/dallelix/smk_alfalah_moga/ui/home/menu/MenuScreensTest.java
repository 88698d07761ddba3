/*
 * Walks the home screen's menu pager and checks that each entry opens the right screen. Web
 * screens must load their configured address with JavaScript enabled and a WebViewClient set;
 * other screens are checked by their texts. page(n) turns the pager with its forward arrow and
 * returns the child fragment of the expected class. open() clicks an entry and builds the started
 * activity, and web() inspects that activity's WebView. Guests get a login dialog for academic
 * entries, except the task sheet. One test changes the stored password and sets it back on the
 * portal in its finally block.
 */
package com.dallelix.smk_alfalah_moga.ui.home.menu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.*;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.launcher.ChooseSchoolActivity;
import com.dallelix.smk_alfalah_moga.launcher.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuScreensTest extends AppTest {
    /**
     * Fragment classes of the menu pages in pager order; page(n) matches index n - 1.
     */
    private static final List<Class<?>> PAGES = asList(MenuFragment.class, AdministrationAcademicFragment.class,
            FacilityMenuFragment.class, PaymentInformationMenuFragment.class);
    private MainActivity main;

    private View home() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
    }

    /** Turns the menu pager with its right arrow to page n (1 to 4) and returns that page. */
    private View page(int n) {
        ArrayList<View> next = new ArrayList<>();
        // The forward arrow is found by its content description 'Berikutnya', so the lookup does
        // not depend on the indicator's child order.
        home().findViewById(R.id.viewPagerArrowIndicator)
                .findViewsWithText(next, "Berikutnya", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewPager pager = home().findViewById(R.id.viewPager);
        // Clicks only forward; asking for a page before the current one turns nothing and searches
        // the fragments already present.
        while (pager.getCurrentItem() < n - 1) {
            next.get(0).performClick();
        }
        // Idling lets the pager's fragment transactions finish before the child fragments are
        // listed.
        shadowOf(main.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments()) {
            // Compares exact classes, so a subclass of a page fragment would not match.
            if (f.getClass() == PAGES.get(n - 1)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + n);
    }

    private Activity open(View page, int entry, Class<? extends Activity> screen) {
        page.findViewById(entry).performClick();
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void web(View page, int entry, Class<? extends Activity> screen, String url) {
        WebView webView = open(page, entry, screen).findViewById(R.id.webView);
        // getLastLoadedUrl reports the last URL given to loadUrl.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient()); // links open inside it
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    private void guest() {
        // isGuest is committed before MainActivity is built, so the new activity finds it already
        // stored.
        prefs().edit().putBoolean("isGuest", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void afterTheSplashAGuestOpensEveryScreenOfPagesOneAndThree() {
        prefs().edit().putBoolean("isGuest", true).commit();
        // Building the main screen from the intent the splash started makes it open as after a
        // real start.
        main = Robolectric.buildActivity(MainActivity.class,
                nextStarted(Robolectric.setupActivity(SplashScreenActivity.class))).setup().get();
        View p = page(1);
        // For a guest, page 1 lists these seven entries in this order.
        assertEquals(asList("Profil Sekolah", "PPDB", "Prestasi", "Ekstrakurikuler", "Kabar Sekolah", "Try Out",
                "Agenda Sekolah"), texts(p));
        web(p, R.id.profil_sekolah, ProfilSekolahActivity.class, Configuration.PROFILSEKOLAH);
        web(p, R.id.ppdbButton, PPDBActivity.class, "https://school-portal.example/ppdb/formulir/smk-al-falah-moga");
        web(p, R.id.prestasiButton, PrestasiActivity.class, Configuration.PRESTASI);
        web(p, R.id.ekstrakulikuler, EkstrakurikulerActivity.class, Configuration.EKSTRAKURIKULER);
        open(p, R.id.kabar_sekolah, KabarSekolahActivity.class);
        // Page 1's Try Out leads to a coming-soon screen whose only text is 'Segera Hadir', while
        // page 3's Try Out opens a web screen.
        assertEquals(asList("Segera Hadir"), shown(open(p, R.id.tryoutButton, ComingSoonActivity.class)));
        open(p, R.id.agenda_sekolah, ComingSoonActivity.class);

        p = page(3);
        assertEquals(asList("Try Out", "Media Pembelajaran"), texts(p));
        web(p, R.id.tryoutButton, TryOutActivity.class, "https://school-portal.example/tryout/formulir/smk-al-falah-moga");
        web(p, R.id.mediaPembelajaran, MediaPembelajaran.class, Configuration.MEDIA_PEMBELAJARAN);
    }

    @Test
    public void aGuestIsAskedToLogInForEveryAcademicEntryButTheTaskSheet() {
        guest();
        View p = page(2);
        // Each of these entries must show the login dialog and start nothing; dismissing it before
        // the next click means getLatestDialog returns the new one each time.
        for (int entry : new int[]{R.id.menu_5, R.id.menu_ujian_nilai, R.id.jadwalSekolah}) {
            p.findViewById(entry).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Silahkan Login Dahulu !", dialog.getTitleView().getText().toString());
            dialog.dismiss();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The task sheet opens for guests too.
        web(p, R.id.tugas_menu, LembarTugas.class, Configuration.LEMBAR_TUGAS);
    }

    @Test
    public void aStudentOpensEveryAcademicScreenAndSeesThePaymentPage() {
        main = login("0059876543", "rahasia123");
        View p = page(2);
        assertEquals(asList("Lembar Tugas", "E-Raport", "Ujian & Nilai", "Jadwal Pelajaran"), texts(p));
        web(p, R.id.tugas_menu, LembarTugas.class, Configuration.LEMBAR_TUGAS);
        web(p, R.id.menu_5, ERaportActivity.class, Configuration.ERAPORT);
        web(p, R.id.menu_ujian_nilai, UjianNilaiActivity.class, Configuration.UJIAN_NILAI);
        web(p, R.id.jadwalSekolah, JadwalPelajaran.class, Configuration.JADWAL_PELAJARAN);
        assertEquals(asList("Informasi Pembayaran"), texts(page(4)));
    }

    @Test
    public void theHomeWarningLeadsToAPasswordChangeThatStoresItAndAnExpiredTokenShowsTheError() {
        main = login("0051234567", "0051234567");
        idleUntil(() -> texts(home()).contains("Penerimaan Peserta Didik Baru Dibuka")); // the token is used
        assertEquals(View.VISIBLE, home().findViewById(R.id.warningMessage).getVisibility());
        ChangePasswordActivity change = (ChangePasswordActivity) open(home(), R.id.warningMessage,
                ChangePasswordActivity.class);
        TextView field = change.findViewById(R.id.newPassword);
        String stored = prefs().getString("password", null);
        try {
            // With lifetime 0 the save is refused as an expired session, and the stored password
            // stays unchanged.
            PORTAL.setTokenLifetime(0);
            field.setText("baru2024");
            change.findViewById(R.id.saveButton).performClick();
            idleUntil(() -> shown(change).contains("Sesi Anda telah berakhir, silahkan login kembali"));
            assertEquals(stored, prefs().getString("password", null));

            // With the lifetime restored, the same save succeeds: the screen finishes and a new
            // hash is stored.
            PORTAL.setTokenLifetime(3600);
            change.findViewById(R.id.saveButton).performClick();
            idleUntil(change::isFinishing);
            assertFalse(stored.equals(prefs().getString("password", null))
                    || prefs().getAll().containsValue("baru2024")); // a new hash, not the password
            main.findViewById(R.id.navigation_home).performClick(); // the home tab again
            shadowOf(main.getMainLooper()).idle();
            // After the password change the warning is gone from the home.
            assertEquals(View.GONE, home().findViewById(R.id.warningMessage).getVisibility());
        } finally {
            // The finally block restores the lifetime and sets the password back to the NISN on
            // the portal, so other tests can log in with it; the wait accepts either success or
            // the error text.
            PORTAL.setTokenLifetime(3600);
            ChangePasswordActivity back = Robolectric.setupActivity(ChangePasswordActivity.class);
            back.changePassword("0051234567");
            idleUntil(() -> back.isFinishing() || shown(back).contains("Terjadi Kesalahan"));
        }
    }

    @Test
    public void theChooseSchoolScreenOpensWithItsLayout() {
        // The choose-school screen shows only its title and the one school.
        assertEquals(asList("Pilih Sekolah", "SMK Al Falah Moga"),
                shown(Robolectric.setupActivity(ChooseSchoolActivity.class)));
    }
}
