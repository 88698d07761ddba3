/*
 * Login screen that authenticates a student and stores the session in the shared preferences file.
 * The login button shows a progress dialog and calls studentLogin, which sends the typed
 * credentials through APILogin. If that response contains an "error" key, it falls back to
 * studentLoginNIPD, which sends the same input plus Configuration.SCHOOL_ID through APILoginNIPD
 * and shows the server's error text if that also fails. Both paths accept a response only when the
 * student's school id equals Configuration.SCHOOL_ID. They then commit the token, profile, school
 * and class fields, the hashed password and the isLogin/isGuest flags, and open MainActivity. The
 * skip button instead marks the user as a guest.
 */
package com.dallelix.smk_alfalah_moga.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.dallelix.smk_alfalah_moga.API.APILogin;
import com.dallelix.smk_alfalah_moga.API.APILoginNIPD;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.component.helper.LoginHelper;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.tapadoo.alerter.Alerter;
import com.txusballesteros.PasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText nistxt;
    PasswordEditText passwordtxt;
    Button loginButton;
    LinearLayout skipButton;
    SharedPreferences sharedpreferences;
    /**
     * pDialog is shown by the login button and dismissed by each response outcome below and by the
     * retry policy.
     */
    ProgressDialog pDialog, dialog;
    RequestQueue requestQueue;

    /**
     * Holds the "student" object of the latest parsed response; both login listeners overwrite it.
     */
    JSONObject student_data;
    ImageView school_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sharedpreferences = getSharedPreferences(Configuration.MyPREFERENCES,
                Context.MODE_PRIVATE);
        loginButton = findViewById(R.id.loginButton);
        nistxt = findViewById(R.id.nistxt);
        passwordtxt = findViewById(R.id.passwordtxt);
        skipButton = findViewById(R.id.skipButton);
        school_logo = findViewById(R.id.school_logo);

        // Must run after school_logo is bound above, because config sets the image on that view.
        config();
        requestQueue = Volley.newRequestQueue(this);

        new LoginHelper();


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isGuest is written here; other stored keys, such as isLogin or a token from
                // an earlier login, are left as they are.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("isGuest", true);
                editor.commit();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
        dialog = new ProgressDialog(this);
        pDialog = new ProgressDialog(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.setMessage("Sedang Melakukan Login...!");
                // Being cancelable only lets the user close the dialog; the queued login request
                // keeps running.
                pDialog.setCancelable(true);
                pDialog.show();
                // Both fields are passed to studentLogin exactly as typed, empty strings included.
                String user = nistxt.getText().toString();
                String password = passwordtxt.getText().toString();
                studentLogin(user, password);
            }
        });

    }

    /**
     * First login step. An "error" key in the response hands the same input to studentLoginNIPD;
     * any other response is parsed here.
     */
    public void studentLogin(final String nisn, final String password) {
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Log.e("student_data", "login");
        Response.Listener<String> stringListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String responses) {
                try {

                    JSONObject response = new JSONObject(responses);
                    // When the fallback is taken, pDialog stays open because studentLoginNIPD's
                    // handlers dismiss it.
                    if (!response.has("error")) {
                        // Every getString/getJSONObject in this block throws if its key is
                        // missing, for example student.class or user.mobile. The catch below then
                        // shows the generic login error, and nothing is committed.
                        JSONObject user = response.getJSONObject("user");
                        student_data = response.getJSONObject("student");
                        String token = response.getString("token");
                        String name = user.getString("name");
                        String surname = user.getString("surname");
                        String username = user.getString("username");
                        String email = user.getString("email");
                        String user_id = user.getString("id");
                        String id = student_data.getString("id");
                        String NISN = student_data.getString("NISN");
                        JSONObject school = student_data.getJSONObject("school");
                        JSONObject classOb = student_data.getJSONObject("class");

                        String schoolName = school.getString("name");
                        String schoolId = school.getString("id");
                        String className = classOb.getString("name");
                        String mobile = user.getString("mobile");

                        // Validate that school is same with default
                        if (validateSchool(schoolId, Configuration.SCHOOL_ID)) {
                            pDialog.dismiss();
                            editor.putString("token", token);
                            editor.putString("id", id);
                            editor.putString("NISN", NISN);
                            // The editor is created per call and committed only at the end. If
                            // "nipd" is missing, the exception abandons every put made so far, so
                            // no partial session is stored.
                            editor.putString("nipd", student_data.getString("nipd"));
                            editor.putString("name", name);
                            // isNull is true both for a missing key and for a JSON null. In either
                            // case a null string is put, which SharedPreferences treats as
                            // removing the "avatar" key.
                            if (!user.isNull("avatar")) {
                                JSONObject avatar = user.getJSONObject("avatar");
                                editor.putString("avatar", avatar.getString("path"));
                            } else {
                                editor.putString("avatar", null);
                            }
                            editor.putString("surname", surname);
                            editor.putString("username", username);
                            editor.putString("user_id", user_id);
                            editor.putString("email", email);
                            editor.putString("mobile", mobile);
                            // Stores the result of LoginHelper.hashPassword for the typed password
                            // and the username returned by the server.
                            editor.putString("password", LoginHelper.hashPassword(password, username));

                            editor.putString("school_name", schoolName);
                            editor.putString("school_id", schoolId);
                            editor.putString("class_name", className);

                            editor.putBoolean("isLogin", true);
                            editor.putBoolean("isGuest", false);
                            // commit writes synchronously, so MainActivity, started next, reads
                            // the new session values.
                            editor.commit();

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // A response for another school is shown as invalid input, and none of
                            // the edits above is committed.
                            pDialog.dismiss();
                            Alerter.create(LoginActivity.this)
                                .setIcon(R.drawable.ic_clear_white_24dp)
                                .setTitle("Terjadi Kesalahan")
                                .setText("Data Yang Anda Masukan Tidak Valid. Mohon Menggunakan Data Yang Sebenarnya")
                                .setBackgroundColorRes(R.color.outColor)
                                .show();
                        }
                    } else {
                        // Same NIS input and password are retried through the NIPD login, with the
                        // progress dialog still showing.
                        studentLoginNIPD(nisn, password);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Alerter.create(LoginActivity.this)
                            .setIcon(R.drawable.ic_clear_white_24dp)
                            .setTitle("Terjadi Kesalahan")
                            .setText("Terjadi Kesalahan Pada Login, Silahkan Ulangi Lagi")
                            .setBackgroundColorRes(R.color.outColor)
                            .show();
                }

            }
        };
        APILogin loginRequest = new APILogin(nisn, password, stringListener);
        // This policy is replaced by the one set on the next statement; Volley keeps only the last
        // policy given to a request.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000000,
                1,
                1.0f));
        loginRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                Log.e("response error", "timeout");
                return 1000000;
            }

            @Override
            public int getCurrentRetryCount() {
                Log.e("response error", "retry");
                return 1000000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.e("response error", "retry 2");
                // Volley calls this on its network thread: the dialog and the toast belong to the
                // main thread. Throwing ends the request instead of retrying it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Login Gagal", Toast.LENGTH_LONG).show();
                    }
                });
                throw error;
            }
        });
        requestQueue.add(loginRequest);
    }

    /**
     * Second login step: sends the same input together with Configuration.SCHOOL_ID. Its success
     * branch stores the same keys as studentLogin, and unlike the first step it reports server
     * errors directly.
     */
    public void studentLoginNIPD(final String nisn, final String password) {
        Log.e("student_data", "login NIPD");
        Log.e("student_data", Configuration.SCHOOL_ID);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Response.Listener<String> stringListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String responses) {
                try {

                    JSONObject response = new JSONObject(responses);
                    // With no "error" key, the response is parsed exactly as in studentLogin, with
                    // the same exceptions if keys are missing.
                    if (!response.has("error")) {
                        JSONObject user = response.getJSONObject("user");
                        student_data = response.getJSONObject("student");
                        String token = response.getString("token");
                        String name = user.getString("name");
                        String surname = user.getString("surname");
                        String username = user.getString("username");
                        String email = user.getString("email");
                        String user_id = user.getString("id");
                        String id = student_data.getString("id");
                        String NISN = student_data.getString("NISN");
                        JSONObject school = student_data.getJSONObject("school");
                        JSONObject classOb = student_data.getJSONObject("class");

                        String schoolName = school.getString("name");
                        String schoolId = school.getString("id");
                        String className = classOb.getString("name");
                        String mobile = user.getString("mobile");

                        // Validate that school is same with default
                        if (validateSchool(schoolId, Configuration.SCHOOL_ID)) {
                            pDialog.dismiss();
                            editor.putString("token", token);
                            editor.putString("id", id);
                            editor.putString("NISN", NISN);
                            editor.putString("nipd", student_data.getString("nipd"));
                            editor.putString("name", name);
                            if (!user.isNull("avatar")) {
                                JSONObject avatar = user.getJSONObject("avatar");
                                editor.putString("avatar", avatar.getString("path"));
                            } else {
                                editor.putString("avatar", null);
                            }
                            editor.putString("surname", surname);
                            editor.putString("username", username);
                            editor.putString("user_id", user_id);
                            editor.putString("email", email);
                            editor.putString("mobile", mobile);
                            editor.putString("password", LoginHelper.hashPassword(password, username));

                            editor.putString("school_name", schoolName);
                            editor.putString("school_id", schoolId);
                            editor.putString("class_name", className);

                            editor.putBoolean("isLogin", true);
                            editor.putBoolean("isGuest", false);
                            editor.commit();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            pDialog.dismiss();
                            Alerter.create(LoginActivity.this)
                                    .setIcon(R.drawable.ic_clear_white_24dp)
                                    .setTitle("Terjadi Kesalahan")
                                    .setText("Data Yang Anda Masukan Tidak Valid. Mohon Menggunakan Data Yang Sebenarnya")
                                    .setBackgroundColorRes(R.color.outColor)
                                    .show();
                        }
                    } else {
                        // Shows the server's own "error" text to the user; no further login route
                        // is tried after this one.
                        String message = response.getString("error");
                        pDialog.dismiss();
                        Alerter.create(LoginActivity.this)
                                .setIcon(R.drawable.ic_clear_white_24dp)
                                .setTitle("Terjadi Kesalahan")
                                .setText(message)
                                .setBackgroundColorRes(R.color.outColor)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Alerter.create(LoginActivity.this)
                            .setIcon(R.drawable.ic_clear_white_24dp)
                            .setTitle("Terjadi Kesalahan")
                            .setText("Terjadi Kesalahan Pada Login, Silahkan Ulangi Lagi")
                            .setBackgroundColorRes(R.color.outColor)
                            .show();
                }

            }
        };
        // Unlike APILogin, this request also carries the app's school id.
        APILoginNIPD loginRequest = new APILoginNIPD(nisn, password, Configuration.SCHOOL_ID, stringListener);
        // Replaced on the next statement, as in studentLogin; only the custom policy below
        // applies.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000000,
                1,
                1.0f));
        loginRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                Log.e("response error", "nipd timeout");
                return 1000000;
            }

            @Override
            public int getCurrentRetryCount() {
                Log.e("response error", "retry");
                return 1000000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.e("response error", "retry 2");
                // Volley calls this on its network thread: the dialog and the toast belong to the
                // main thread. Throwing ends the request instead of retrying it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Login Gagal", Toast.LENGTH_LONG).show();
                    }
                });
                throw error;
            }
        });
        requestQueue.add(loginRequest);
    }


    /**
     * Returns true only when both strings are equal, case included; no trimming or numeric
     * comparison is done.
     */
    public Boolean validateSchool(String schoolId, String appsId) {
        if (schoolId.equals(appsId)) {
            return true;
        } else { // this default value when school not match
            return false;
        }
    }
    // this function  used to configure logo of application
    public void config() {
        // The index is Integer.parseInt(SCHOOL_ID), so "3" selects the fourth entry of
        // R.array.school_logo. getResourceId returns -1 when that entry holds no resource.
        TypedArray school_logos = getResources().obtainTypedArray(R.array.school_logo);
        school_logo.setImageResource(school_logos.getResourceId(Integer.parseInt(Configuration.SCHOOL_ID), -1));
        // The TypedArray is recycled only after the resource id has been read from it.
        school_logos.recycle();
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's Volley queue, which was created in onCreate.
        requestQueue.stop();
        super.onDestroy();
    }

}
