/*
 * Shows the facility menu page: it inflates its layout and makes two entries launch activities,
 * with tryoutButton opening TryOutActivity and mediaPembelajaran opening MediaPembelajaran. No
 * login check is made, so both entries work for every user.
 */
package com.dallelix.smk_alfalah_moga.ui.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.MediaPembelajaran;
import com.dallelix.smk_alfalah_moga.activity.TryOutActivity;

public class FacilityMenuFragment extends Fragment {
    private static final String KEY_MESSAGE = "message";
    RelativeLayout tryoutButton,mediaPembelajaran;

    public FacilityMenuFragment() {
    }

    /**
     * Stores message in the arguments Bundle so it is kept if the framework re-creates the
     * fragment.
     */
    public static Fragment newInstance(String message) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        FacilityMenuFragment fragment = new FacilityMenuFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_falicity_menu, container, false);
        tryoutButton = root.findViewById(R.id.tryoutButton);
        mediaPembelajaran = root.findViewById(R.id.mediaPembelajaran);

        // Each click builds a fresh explicit Intent and starts the target activity from the
        // hosting activity.
        tryoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TryOutActivity.class);
                startActivity(i);
            }
        });

        mediaPembelajaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MediaPembelajaran.class);
                startActivity(i);
            }
        });

        // Inflated with attachToRoot false, so the host adds this view to container itself.
        return root;
    }
}
