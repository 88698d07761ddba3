/*
 * Lets a student set a new password. The save button passes the typed text to changePassword,
 * which queues an APIChangePassword request carrying the stored token. A reply without an error
 * key counts as success: the hash of the new password, salted with the stored username, replaces
 * the saved one, and the screen closes. An error reply is shown in an alert and the screen stays
 * open. The request queue belongs to this activity and is stopped in onDestroy.
 */
package com.dallelix.smk_alfalah_moga.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.dallelix.smk_alfalah_moga.API.APIChangePassword;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.component.helper.LoginHelper;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.tapadoo.alerter.Alerter;
import com.txusballesteros.PasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    PasswordEditText newPassword;
    Button saveButton;
    SharedPreferences sharedpreferences;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        sharedpreferences = getSharedPreferences(Configuration.MyPREFERENCES,
                Context.MODE_PRIVATE);
        newPassword = findViewById(R.id.newPassword);
        saveButton = findViewById(R.id.saveButton);
        requestQueue = Volley.newRequestQueue(this);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword(newPassword.getText().toString());
            }
        });
    }

    public void changePassword(final String password) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                Log.e("change_password", responses);
                try {
                    JSONObject response = new JSONObject(responses);
                    // Success is decided only by the absence of an error key in the JSON body.
                    if (!response.has("error")) {
                        // The home screen compares this stored hash with the surname's to decide
                        // whether to show its warning.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("password", LoginHelper.hashPassword(password, sharedpreferences.getString("username", "")));
                        // commit writes synchronously, so the new hash is stored before finish
                        // returns to the previous screen.
                        editor.commit();
                        Toast.makeText(ChangePasswordActivity.this, "Password Berhasil Diubah", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Alerter.create(ChangePasswordActivity.this)
                                .setIcon(R.drawable.ic_clear_white_24dp)
                                .setTitle("Terjadi Kesalahan")
                                .setText(response.getString("error"))
                                .setBackgroundColorRes(R.color.outColor)
                                .show();
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only printed, and no message reaches the
                    // user.
                    e.printStackTrace();
                }
            }
        };
        // If no token is stored this passes null, and TokenRequest then sends no Authorization
        // header.
        APIChangePassword request = new APIChangePassword(sharedpreferences.getString("token", null), password, listener);
        // Sets a 10 s timeout with zero retries, so a POST that timed out is not sent a second
        // time.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that Volley.newRequestQueue started for this activity.
        requestQueue.stop();
        super.onDestroy();
    }
}
