/*
 * Checks the attendance panel on a logged-in student's home. Records are either written to the
 * Firestore absent collection or passed to home.absentButton. shown() renders the panel as the
 * status text followed by each visible switch and its state. open() silences media playback, then
 * logs in with the NISN as both identifier and password. Records for another student or another
 * date must leave the panel unchanged. A home that was left must stop its Volley threads, yet show
 * the latest record once it is opened again.
 */
package com.dallelix.smk_alfalah_moga.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.dallelix.smk_alfalah_moga.AppTest;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.absent.model.AbsentModel;
import com.google.firebase.firestore.FirebaseFirestore;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentAttendanceTest extends AppTest {
    private static final String NISN = "0051234567";
    /**
     * Computed from a fresh HomeFragment, so the records carry the same date string the fragment
     * itself produces.
     */
    private final String today = new HomeFragment().getCurrentDate();
    private HomeFragment home;

    private void open() {
        // Robolectric's player plays only what it is told of: here every sound is a silent one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The home is the fragment hosted in nav_host_fragment of the MainActivity that the login
        // returns.
        home = (HomeFragment) login(NISN, NISN).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The status and the switch the attendance panel shows, once the looper has run. */
    private String shown() {
        // An always-true condition only lets pending looper work run before the panel is read.
        idleUntil(() -> true);
        View panel = home.requireView().findViewById(R.id.absentPanel);
        // A hidden panel is reported as 'hidden' instead of having its texts read, so a test sees
        // the difference.
        if (panel.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        String shown = ((TextView) panel.findViewById(R.id.status)).getText().toString();
        // Lists only visible switches, in this fixed order, each by its resource entry name; for
        // example, a sick record with absent_sick checked renders as 'Sakit absent_sick on'.
        for (int id : new int[]{R.id.absentButton, R.id.absent_sick, R.id.absent_out, R.id.absent_izin, R.id.absent_larut}) {
            SwitchButton button = panel.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                shown += " " + panel.getResources().getResourceEntryName(id) + (button.isChecked() ? " on" : " off");
            }
        }
        return shown;
    }

    @Test
    public void aRecordOfTodayShowsWhenTheHomeOpens() {
        FirebaseFirestore.getInstance().collection("absent").add(new AbsentModel(NISN, today, "izin"));
        open();
        assertEquals("Izin absent_izin on", shown());
    }

    @Test
    public void recordingAttendanceShowsTheToastAndTheLiveStatus() {
        open();
        home.absentButton(new AbsentModel(NISN, today, "masuk"));
        idleUntil(() -> "Absen Berhasil".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Masuk absentButton on", shown());
    }

    @Test
    public void eachStatusSetsItsSwitchAndOtherStudentsOrDaysChangeNothing() {
        open();
        // Each pair is a status code and its expected rendering; telat and tidakada share the
        // absent_out switch, and pulang leaves absentButton unchecked.
        String[][] cases = {
                {"sakit", "Sakit absent_sick on"},
                {"telat", "Telat absent_out on"},
                {"tidakada", "Tidak Ada absent_out on"},
                {"izin", "Izin absent_izin on"},
                {"larut", "Larut absent_larut on"},
                {"masuk", "Masuk absentButton on"},
                {"pulang", "Pulang absentButton off"}};
        // All records go to the same home in sequence, and each expected string names one switch,
        // so the previous status's switch must not stay visible.
        for (String[] c : cases) {
            home.absentButton(new AbsentModel(NISN, today, c[0]));
            assertEquals(c[1], shown());
        }
        // A record for another NISN and one for another date follow; the panel must still show the
        // last matching record, pulang.
        home.absentButton(new AbsentModel("0059876543", today, "masuk"));
        home.absentButton(new AbsentModel(NISN, "2000-01-01", "masuk"));
        assertEquals("Pulang absentButton off", shown());
    }

    @Test
    public void aLeftHomeStopsItsRequestsAndListenerAndTheHomeOpenedAgainFollowsTheRecords() {
        open();
        MainActivity main = (MainActivity) home.requireActivity();
        // NetworkDispatcher threads are counted before leaving; the wait below passes once at
        // least one of them has ended.
        long threads = volleyThreads();
        main.findViewById(R.id.navigation_dashboard).performClick();
        idleUntil(() -> volleyThreads() < threads);
        // the left home would vibrate through an activity it no longer has
        FirebaseFirestore.getInstance().collection("absent").add(new AbsentModel(NISN, today, "sakit"));
        idleUntil(() -> true);
        main.findViewById(R.id.navigation_home).performClick();
        idleUntil(() -> true);
        // Reopening gives a new fragment instance, so the field is refreshed before shown() reads
        // its view.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals("Sakit absent_sick on", shown());
    }

    private static long volleyThreads() {
        // Scans every live thread and keeps only Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
