/*
 * Launch screen that fetches per-school settings from the portal and then opens MainActivity.
 * onCreate opens the shared preferences file, goes full-screen, creates a Volley queue and calls
 * splashScreen, which sends a GET request carrying the school id. On a "success" message, each
 * entry of the returned data array stores its logo path in preferences and overwrites
 * Configuration.PPDB_URL, TRYOUT_URL and SLIDER before MainActivity starts. Any other message, a
 * JSON parse failure or a network error shows a dialog that cannot be cancelled; its single button
 * calls splashScreen again, so the screen keeps retrying until a response succeeds. The queue is
 * stopped in onDestroy.
 */
package com.dallelix.smk_alfalah_moga.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    LayoutInflater inflater;
    /**
     * One popup view instance, inflated once in onCreate and attached to every failure dialog this
     * screen shows.
     */
    View customView;

    TextView appsVersion;
    SharedPreferences sharedpreferences;
    /**
     * Created per activity in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedpreferences = getSharedPreferences(Configuration.MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Together with hiding the action bar on the next line, this lets the splash layout fill
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        requestQueue = Volley.newRequestQueue(SplashScreenActivity.this);
        // The request is queued before customView is inflated below. This still works because
        // Volley posts responses to the main thread, so no listener can run until onCreate has
        // returned and customView exists.
        splashScreen(Configuration.SCHOOL_ID);

        appsVersion = findViewById(R.id.appsVersion);


        appsVersion.setText("Aplikasi Versi "+getVersion(this));
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.popup_message, null);


    }

    /**
     * Asks PackageManager for this app's own package info and returns its versionName. If the
     * package lookup throws NameNotFoundException, the initial "1.0" is returned instead.
     */
    public String getVersion(Context context)
    {
        String versionName = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the default version name
        }
        return versionName;
    }

    /**
     * Builds and queues one GET request for the given school id, which goes in the query string.
     * All outcomes are handled in the listeners below: success moves on to MainActivity, and every
     * failure path offers a retry that calls this method again.
     */
    public void splashScreen(final String schoolId){
        // A single editor is shared by every loop iteration in the response handler below.
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Map<String, String> params = new HashMap<String, String>();
        params.put("school_id", schoolId);
        JSONObject param = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Configuration.API_URL +Configuration.VERSION+ "splashscreen?school_id="+schoolId, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("splash",response.toString());
                        try {
                            // If the "message" key is missing, getString throws, which leads to
                            // the catch block and the retry dialog rather than to MainActivity.
                            if(response.getString("message").equals("success")) {
                                JSONArray data = response.getJSONArray("data");
                                // Each entry overwrites the same preference key and static fields,
                                // so with two entries the second one's values win. With an empty
                                // array nothing is changed and MainActivity still starts, using
                                // the built-in Configuration values and any logo_url stored
                                // earlier.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    // If ppdb_url, tryout.url_form, slider or logo.path is
                                    // missing, a JSONException is thrown before anything from this
                                    // entry is written. Writes already made for earlier entries
                                    // remain.
                                    String ppdbUrl = c.getString("ppdb_url");
                                    JSONObject tryout = c.getJSONObject("tryout");
                                    String tryoutUrl = tryout.getString("url_form");
                                    JSONArray slider = c.getJSONArray("slider");
                                    JSONObject logo = c.getJSONObject("logo");
                                    String logoPath = logo.getString("path");

                                    editor.putString("logo_url", logoPath);
                                    // commit writes to disk synchronously on the main thread, once
                                    // per entry.
                                    editor.commit();
                                    Configuration.PPDB_URL  = ppdbUrl;
                                    Configuration.TRYOUT_URL  = tryoutUrl;
                                    Configuration.SLIDER  = slider;

                                }

                                // finish removes the splash screen from the back stack, so
                                // pressing back in MainActivity does not return here.
                                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                                finish();

                            }else{

                                // With setCancelable(false), the positive "Ulangi" button is the
                                // only way to close this dialog, so the user can only retry.
                                new MaterialStyledDialog.Builder(SplashScreenActivity.this)
                                        .withDialogAnimation(true)
                                        .setTitle("Sinkronisasi tidak dapat dimuat")
                                        .setDescription("Coba periksa koneksi internet Anda atau Sistem sedang sibuk, coba login beberapa saat lagi.")
                                        .setStyle(Style.HEADER_WITH_TITLE)
                                        .setCustomView(customView)
                                        .setHeaderColor(R.color.outColor)
                                        .setPositiveText("Ulangi")
                                        .setCancelable(false)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                // A View can have only one parent, and the next
                                                // dialog attaches customView again. Detaching it
                                                // here avoids the IllegalStateException that adding
                                                // an already-parented view throws.
                                                if(customView.getParent() != null) {
                                                    ((ViewGroup)customView.getParent()).removeView(customView);
                                                }
                                                // Starts a fresh request; the current dialog is
                                                // already dismissed, so only one dialog is shown per
                                                // attempt.
                                                splashScreen(Configuration.SCHOOL_ID);
                                            }
                                        })

                                        .show();
                            }
                        } catch (JSONException e) {
                            // Reached when a key or type in the response does not match what the
                            // code above reads. The user sees the same retry dialog as for a
                            // non-success message.
                            Log.e("splash","error");
                            e.printStackTrace();
                            new MaterialStyledDialog.Builder(SplashScreenActivity.this)
                                    .withDialogAnimation(true)
                                    .setTitle("Sinkronisasi tidak dapat dimuat")
                                    .setDescription("Coba periksa koneksi internet Anda atau Sistem sedang sibuk, coba login beberapa saat lagi.")
                                    .setStyle(Style.HEADER_WITH_TITLE)
                                    .setCustomView(customView)
                                    .setHeaderColor(R.color.outColor)
                                    .setPositiveText("Ulangi")
                                    .setCancelable(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            if(customView.getParent() != null) {
                                                ((ViewGroup)customView.getParent()).removeView(customView);
                                            }
                                            splashScreen(Configuration.SCHOOL_ID);
                                        }
                                    })

                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("splash", "error");
                new MaterialStyledDialog.Builder(SplashScreenActivity.this)
                        .withDialogAnimation(true)
                        .setTitle("Sinkronisasi tidak dapat dimuat")
                        .setDescription("Coba periksa koneksi internet Anda atau Sistem sedang sibuk, coba login beberapa saat lagi.")
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setCustomView(customView)
                        .setHeaderColor(R.color.outColor)
                        .setPositiveText("Ulangi")
                        .setCancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                if(customView.getParent() != null) {
                                    ((ViewGroup)customView.getParent()).removeView(customView);
                                }
                                splashScreen(Configuration.SCHOOL_ID);
                            }
                        })

                        .show();
            }
        });
        // The first attempt waits 5000 ms. One retry is allowed, and with a multiplier of 1.0 its
        // timeout grows by 5000 × 1.0 to 10000 ms, so a silent server triggers the error dialog
        // after about 15 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's queue, which was created in onCreate, so its dispatcher threads do
        // not outlive the screen.
        requestQueue.stop();
        super.onDestroy();
    }
}
