/*
 * Builds the main school-information menu page: onCreateView inflates the layout, looks up seven
 * entry views and gives each one a click listener that starts one activity. profil_sekolah,
 * ppdbButton, prestasiButton, ekstrakulikuler and kabar_sekolah each open their own activity,
 * while tryoutButton and agenda_sekolah both open ComingSoonActivity. Nothing is read from
 * preferences, so every entry behaves the same for all users.
 */
package com.dallelix.smk_alfalah_moga.ui.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.ComingSoonActivity;
import com.dallelix.smk_alfalah_moga.activity.EkstrakurikulerActivity;
import com.dallelix.smk_alfalah_moga.activity.KabarSekolahActivity;
import com.dallelix.smk_alfalah_moga.activity.PPDBActivity;
import com.dallelix.smk_alfalah_moga.activity.PrestasiActivity;
import com.dallelix.smk_alfalah_moga.activity.ProfilSekolahActivity;

public class MenuFragment extends Fragment {
    private static final String KEY_MESSAGE = "message";
    LinearLayout wholebottommenu;
    /**
     * The layout must contain every id looked up below; a missing one makes findViewById return
     * null, and the setOnClickListener call on it then throws a NullPointerException.
     */
    RelativeLayout tryoutButton,ppdbButton,profil_sekolah,agenda_sekolah,ekstrakulikuler,prestasiButton,kabar_sekolah;

    /**
     * Required no-argument constructor, used by the framework when it restores the fragment.
     */
    public MenuFragment() {
    }

    /**
     * Keeps message in the arguments Bundle, which the framework preserves when it re-creates the
     * fragment.
     */
    public static Fragment newInstance(String message) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_menu, container, false);



        // All lookups happen before any listener is set, so each field is assigned by the time it
        // is used below.
        tryoutButton = root.findViewById(R.id.tryoutButton);
        ppdbButton = root.findViewById(R.id.ppdbButton);
        profil_sekolah = root.findViewById(R.id.profil_sekolah);
        agenda_sekolah = root.findViewById(R.id.agenda_sekolah);
        ekstrakulikuler = root.findViewById(R.id.ekstrakulikuler);
        prestasiButton = root.findViewById(R.id.prestasiButton);
        kabar_sekolah = root.findViewById(R.id.kabar_sekolah);

        profil_sekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), ProfilSekolahActivity.class);
                startActivity(i);
            }
        });

        //Click Button
        ppdbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), PPDBActivity.class);
                startActivity(i);
            }
        });

        //Click Button
        prestasiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), PrestasiActivity.class);
                startActivity(i);
            }
        });

        //Click Button
        tryoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tryoutButton opens ComingSoonActivity, while the view with the same id in
                // FacilityMenuFragment opens TryOutActivity; they are separate views in separate
                // layouts.
                Intent i = new Intent(getActivity(), ComingSoonActivity.class);
                startActivity(i);
            }
        });

        agenda_sekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares ComingSoonActivity with tryoutButton, so both entries lead to the same
                // screen.
                Intent i = new Intent(getActivity(), ComingSoonActivity.class);
                startActivity(i);
            }
        });

        ekstrakulikuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener creates a new explicit Intent per click, so repeated taps can
                // start more than one instance of the activity.
                Intent i = new Intent(getActivity(), EkstrakurikulerActivity.class);
                startActivity(i);
            }
        });

        kabar_sekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), KabarSekolahActivity.class);
                startActivity(i);
            }
        });



        // Inflated with attachToRoot false, so the host attaches this view to container.
        return root;
    }
}
