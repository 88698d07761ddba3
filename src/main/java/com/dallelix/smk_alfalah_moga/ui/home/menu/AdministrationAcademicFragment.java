/*
 * Builds the academic-administration menu page: it inflates the layout, tints two icon views and
 * wires each menu entry to open an activity. The saved login flag decides, once per view creation,
 * whether three entries (menu_5, menu_ujian_nilai, jadwalSekolah) launch their activities or show
 * a login-required dialog. tugas_menu opens LembarTugas either way. Instances are built through
 * newInstance, which stores a message string in the fragment's arguments.
 */
package com.dallelix.smk_alfalah_moga.ui.home.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.ERaportActivity;
import com.dallelix.smk_alfalah_moga.activity.JadwalPelajaran;
import com.dallelix.smk_alfalah_moga.activity.LembarTugas;
import com.dallelix.smk_alfalah_moga.activity.UjianNilaiActivity;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

public class AdministrationAcademicFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its message argument.
     */
    private static final String KEY_MESSAGE = "message";
    ImageView menu_5,menu_6;
    RelativeLayout menu_ujian_nilai,tugas_menu,jadwalSekolah;
    /**
     * Copy of the stored login flag, read only in onCreateView and not refreshed afterwards, so
     * the choice of listeners follows the value at view creation.
     */
    Boolean isLogin;
    SharedPreferences sharedpreferences;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment itself, for
     * example after a configuration change; data reaches the fragment through the arguments Bundle
     * instead.
     */
    public AdministrationAcademicFragment() {
    }

    /**
     * Factory that puts message into the arguments Bundle before returning; arguments set this way
     * are restored when the framework re-creates the fragment, unlike constructor parameters.
     */
    public static Fragment newInstance(String message) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        AdministrationAcademicFragment fragment = new AdministrationAcademicFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_administration_academic, container, false);

        menu_ujian_nilai = root.findViewById(R.id.menu_ujian_nilai);
        jadwalSekolah = root.findViewById(R.id.jadwalSekolah);
        menu_6 = root.findViewById(R.id.menu_6);
        menu_5 = root.findViewById(R.id.menu_5);
        tugas_menu = root.findViewById(R.id.tugas_menu);
        // Opens the app's private preferences file named by Configuration.MyPREFERENCES, using the
        // hosting activity as context.
        sharedpreferences = getActivity().getSharedPreferences(Configuration.MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false when the key was never written, so a user with no saved flag is
        // treated as logged out.
        isLogin = sharedpreferences.getBoolean("isLogin", false);

        // Read once so both icon branches below use the same value.
        final int sdk = Build.VERSION.SDK_INT;
        // Tints the icon with the primary colour, then gives it the circle_menu background.
        menu_6.setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        // View.setBackground exists only from API 16 (JELLY_BEAN); below that,
        // setBackgroundDrawable is the call available.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            menu_6.setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.circle_menu) );
        } else {
            menu_6.setBackground( ContextCompat.getDrawable(getActivity(), R.drawable.circle_menu));
        }

        // Same tint and background treatment as menu_6, with the same API-level branch.
        menu_5.setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            menu_5.setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.circle_menu) );
        } else {
            menu_5.setBackground( ContextCompat.getDrawable(getActivity(), R.drawable.circle_menu));
        }

        // Registered outside the login check, so this entry works for logged-in and logged-out
        // users alike.
        tugas_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), LembarTugas.class);
                startActivity(i);
            }
        });


        // When the flag is true, each of the three entries starts its own activity; when it is
        // false, all three show the same dialog instead. Because this branch runs only here,
        // logging in while this view exists does not change the listeners until onCreateView runs
        // again.
        if (isLogin) {
            menu_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), ERaportActivity.class);
                    startActivity(i);
                }
            });
            menu_ujian_nilai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), UjianNilaiActivity.class);
                    startActivity(i);
                }
            });

            jadwalSekolah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), JadwalPelajaran.class);
                    startActivity(i);
                }
            });
        } else {
            menu_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each click; it asks the user to log in first and
                    // has one positive button with no click handler attached, and nothing here
                    // navigates to a login screen.
                    new MaterialStyledDialog.Builder(getActivity())
                            .withDialogAnimation(true)
                            .setTitle("Silahkan Login Dahulu !")
                            .setDescription("Silahkan Login Dahulu Untuk Menggunakan Fitur Ini.")
                            .setHeaderDrawable(R.drawable.cooming_soon_icon)
                            .setPositiveText("Tutup")
                            .show();
                }
            });
            // Same dialog as menu_5, built anew on each click.
            menu_ujian_nilai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialStyledDialog.Builder(getActivity())
                            .withDialogAnimation(true)
                            .setTitle("Silahkan Login Dahulu !")
                            .setDescription("Silahkan Login Dahulu Untuk Menggunakan Fitur Ini.")
                            .setHeaderDrawable(R.drawable.cooming_soon_icon)
                            .setPositiveText("Tutup")
                            .show();
                }
            });

            // Third entry guarded the same way, using the same dialog text and header image.
            jadwalSekolah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialStyledDialog.Builder(getActivity())
                            .withDialogAnimation(true)
                            .setTitle("Silahkan Login Dahulu !")
                            .setDescription("Silahkan Login Dahulu Untuk Menggunakan Fitur Ini.")
                            .setHeaderDrawable(R.drawable.cooming_soon_icon)
                            .setPositiveText("Tutup")
                            .show();
                }
            });
        }


        // Inflated with attachToRoot false, so the host, not this method, adds the view to
        // container.
        return root;
    }
}
