/*
 * Exercises MainActivity's home fragment: the student panel and password warning, the image
 * slider, the four-page menu pager, news split into a video pager and an article list, token
 * refresh, guest mode, and the screens opened from there. Most tests start with home(), which logs
 * a student in. shown() then waits until the news list has an adapter, so lookups through root
 * read the fragment currently hosted. open() asserts the started class and builds that activity
 * from the same intent. Counts such as two videos and three articles follow from the news the
 * portal serves.
 */
package com.dallelix.smk_alfalah_moga.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.ChangePasswordActivity;
import com.dallelix.smk_alfalah_moga.activity.KabarSekolahActivity;
import com.dallelix.smk_alfalah_moga.launcher.SplashScreenActivity;
import com.dallelix.smk_alfalah_moga.login.LoginActivity;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.KabarSekolahDetailActivity;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.YoutubeActivity;
import com.ebanx.swipebtn.SwipeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class HomeFragmentTest extends AppTest {
    /**
     * Reassigned whenever a test rebuilds MainActivity; shown() and open() use whatever it holds.
     */
    private MainActivity main;
    /**
     * Root of the fragment last found by shown(); after a new MainActivity it is stale until
     * shown() runs again.
     */
    private View root;

    /** Ahmad (password = surname) logged in; his home once its news arrived. */
    private HomeFragment home() {
        main = login("0051234567", "0051234567");
        return shown();
    }

    private HomeFragment shown() {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        root = home.getView();
        // The adapter is set only once the news has arrived, so this wait is what makes the counts
        // in the tests meaningful.
        idleUntil(() -> list().getAdapter() != null);
        return home;
    }

    private RecyclerView list() {
        return root.findViewById(R.id.recycler_view);
    }

    private ViewPager pager(int id) {
        return root.findViewById(id);
    }

    private boolean shows(int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent next = nextStarted(main);
        // Fails on the wrong target class before the intent is used to build the expected screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void studentHomeShowsPanelWarningSliderAndMenuPages() {
        // Runs the splash first so the home opens along the same path as a real start; the intent
        // the splash starts is discarded.
        nextStarted(Robolectric.setupActivity(SplashScreenActivity.class));
        home();
        assertTrue(texts(root).containsAll(Arrays.asList("Ahmad Fauzi", "XII TKJ 1")));
        assertTrue(shows(R.id.warningMessage));
        // The slider's first child is its own ViewPager, reached directly to count its two images.
        ViewPager slider = (ViewPager) ((ViewGroup) root.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(2, slider.getAdapter().getCount());
        idleUntil(() -> ((ImageView) slider.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        ViewPager menu = pager(R.id.viewPager);
        ViewGroup arrows = root.findViewById(R.id.viewPagerArrowIndicator);
        assertEquals(4, menu.getAdapter().getCount());
        // As the assertions show, child 2 moves forward and child 1 moves back: two forward clicks
        // from page 0 reach page 2, and one back click returns to page 1.
        arrows.getChildAt(2).performClick();
        arrows.getChildAt(2).performClick();
        assertEquals(2, menu.getCurrentItem());
        arrows.getChildAt(1).performClick();
        assertEquals(1, menu.getCurrentItem());
        root.findViewById(R.id.warningMessage).performClick();
        open(ChangePasswordActivity.class);

        // Storing a different password value must, on the next MainActivity, hide the warning and
        // show the student panel.
        prefs().edit().putString("password", "baru123").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shown();
        assertTrue(!shows(R.id.warningMessage) && shows(R.id.studenPanel));
    }

    @Test
    public void newsFillThePagerWithVideosAndTheListWithArticles() {
        home();
        assertEquals(2, pager(R.id.kabar_sekolah_pager).getAdapter().getCount());
        // Two news items are videos in the pager and three are articles in the list;
        // seeAllListsEveryItem counts all five.
        assertEquals(3, list().getAdapter().getItemCount());
        assertTrue(!shows(R.id.kabar_sekolah_error_1) && !shows(R.id.kabar_sekolah__list_not_found));

        RecyclerView.Adapter adapter = list().getAdapter();
        // A holder is created and bound by hand, outside layout, to check image loading and
        // recycling on a single row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list(), 0);
        ImageView image = row.itemView.findViewById(R.id.imageSlider);
        adapter.bindViewHolder(row, 0);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        adapter.bindViewHolder(row, 2); // recycled for the article with no image
        // Rebinding must clear the picture; otherwise the first article's image would stay on a
        // row that has none.
        assertFalse(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void noVideoShowsTheErrorPanelAndNoNewsTheNotFoundPanels() {
        HomeFragment home = home();
        // School id 5 yields one article and no video, so the error panel shows while the list
        // keeps its item.
        home.getKabarSekolah("5"); // one article, no video
        idleUntil(() -> shows(R.id.kabar_sekolah_error_1));
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(!shows(R.id.kabar_sekolah__list_not_found));
        home.getKabarSekolah("99"); // no news: "data" is an object
        // With data as an object instead of an array, the not-found panel shows and the video
        // pager is hidden.
        idleUntil(() -> shows(R.id.kabar_sekolah__list_not_found));
        assertTrue(!shows(R.id.kabar_sekolah_pager));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheNewOneStored() {
        home();
        String old = prefs().getString("token", null);
        // With lifetime 0 every token the portal issues is already expired, so the next
        // MainActivity must refresh it; finally restores 3600 even if an assertion fails.
        PORTAL.setTokenLifetime(0);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the stored token differs from the one saved at login.
            idleUntil(() -> !old.equals(prefs().getString("token", old)));
            PORTAL.setTokenLifetime(3600);
            shown(); // after a refresh the news are asked for again, until a token is taken
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shown(); // the portal answers the stored token with the news again
            // Three articles again proves the refreshed token is accepted.
            assertEquals(3, list().getAdapter().getItemCount());
        } finally {
            PORTAL.setTokenLifetime(3600);
        }
    }

    @Test
    public void aGuestSeesTheNewsButNoStudentPanel() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Skip makes the user a guest; the main screen is then built from the intent that the
        // login screen started.
        login.findViewById(R.id.skipButton).performClick();
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        shown();
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(2, pager(R.id.kabar_sekolah_pager).getAdapter().getCount());
        // A guest gets the same news but no student panel, warning or attendance panel.
        assertTrue(!shows(R.id.studenPanel) && !shows(R.id.warningMessage) && !shows(R.id.absentPanel));
    }

    @Test
    public void tappingAnArticleOrAVideoOpensItsScreen() {
        home();
        RecyclerView list = list();
        // Measuring and laying out at 480 px gives the RecyclerView real children; without this,
        // getChildAt(0) would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.getChildAt(0).performClick();
        KabarSekolahDetailActivity detail = open(KabarSekolahDetailActivity.class);
        View decor = detail.getWindow().getDecorView();
        // Joining the texts with '|' checks that the title and body appear consecutively and in
        // that order.
        assertTrue(String.join("|", texts(decor)).contains(
                "Penerimaan Peserta Didik Baru Dibuka|Pendaftaran PPDB tahun ajaran baru telah dibuka. Daftar di sini."));
        idleUntil(() -> ((ImageView) decor.findViewById(R.id.featuredImage)).getDrawable() instanceof BitmapDrawable);
        decor.findViewById(R.id.fab).performClick();
        // The fab closes the detail screen.
        assertTrue(detail.isFinishing());

        View page = pager(R.id.kabar_sekolah_pager).getChildAt(0);
        page.performClick();
        YoutubeActivity video = open(YoutubeActivity.class);
        // The video screen must show every text of the pager page that was tapped.
        assertTrue(texts(video.getWindow().getDecorView()).containsAll(texts(page)));
    }

    @Test
    public void seeAllListsEveryItem() {
        home();
        root.findViewById(R.id.see_all_kabar_sekolah).performClick();
        KabarSekolahActivity all = open(KabarSekolahActivity.class);
        RecyclerView list = all.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        // The first entry is a video, so the see-all list holds both kinds, five items in total.
        assertEquals("Profil SMK Al Falah Moga", texts(list).get(0)); // videos too
    }

    @Test
    public void theMachineEntryOfTheStudentActivatesTheSwipeButton() {
        home().syncronizeAbsent();
        SwipeButton swipe = root.findViewById(R.id.absen_btn);
        // This wait is the whole check: syncronizeAbsent must leave the swipe button active.
        idleUntil(swipe::isActive);
    }

    @Test
    public void checkingTheToggleShowsTheConfirmationDialog() {
        home();
        root.findViewById(R.id.toggleButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must show exactly one text, the confirmation line.
        assertEquals(Arrays.asList("Konfirmasi kehadiran Anda hari ini."), texts(dialog.getWindow().getDecorView()));
    }
}
