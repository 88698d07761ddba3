/*
 * Shows the coming-soon screen by placing one ComingSoonFragment into its container layout. The
 * activity itself holds no state or other logic.
 */
package com.dallelix.smk_alfalah_moga.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.ui.comingsoon.ComingSoonFragment;

public class ComingSoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Uses add rather than replace, because on a fresh start the container is still empty.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.coming_soon_container, new ComingSoonFragment())
                    .commit();
        }
    }
}
