/*
 * Shows the activity_choose_school layout and nothing more; it reads no configuration and starts
 * no other screen.
 */
package com.dallelix.smk_alfalah_moga.launcher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dallelix.smk_alfalah_moga.R;

public class ChooseSchoolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
    }
}
