/*
 * Acts as the gate and shell of the signed-in app. On creation it reads the isLogin and isGuest
 * flags from the shared preferences. A visitor with neither flag is sent to the login screen, and
 * this activity finishes itself. Otherwise it shows the bottom navigation, where each tab swaps a
 * new fragment into the single host container.
 */
package com.dallelix.smk_alfalah_moga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.login.LoginActivity;
import com.dallelix.smk_alfalah_moga.ui.dashboard.DashboardFragment;
import com.dallelix.smk_alfalah_moga.ui.home.HomeFragment;
import com.dallelix.smk_alfalah_moga.ui.user.UserFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    BottomNavigationView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(Configuration.MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Neither a logged-in student nor a guest: the login screen comes first.
        if (!sharedpreferences.getBoolean("isLogin", false) && !sharedpreferences.getBoolean("isGuest", false)) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            // The return keeps setContentView and the navigation setup from running on an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);

        navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        showFragment(new HomeFragment());
                        return true;
                    case R.id.navigation_dashboard:
                        showFragment(new DashboardFragment());
                        return true;
                    case R.id.navigation_user:
                        showFragment(new UserFragment());
                        return true;
                }
                // Returning false keeps an unknown item from being shown as selected.
                return false;
            }
        });

        // After a recreation the fragment manager restores the shown fragment itself. So only a
        // fresh start adds the home tab; adding it again would replace the restored fragment.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * Uses replace, so the container holds one fragment at a time. Each tap builds a new instance,
     * so a tab's fragment state is not kept when switching away and back.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .commit();
    }
}
