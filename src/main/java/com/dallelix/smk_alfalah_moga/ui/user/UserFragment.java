/*
 * Shows the account screen: a stored profile for a logged-in student, or a login form for a guest.
 * Login first sends the typed number and password through APILogin. If the JSON answer has an
 * "error" key, the same input is sent again through APILoginNIPD together with the configured
 * school id. On either success path, the returned school id must equal Configuration.SCHOOL_ID
 * before the session is written to shared preferences and MainActivity is started. Both requests
 * use one Volley queue that is created with the view and cancelled in onDestroyView.
 */
package com.dallelix.smk_alfalah_moga.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputEditText;
import com.dallelix.smk_alfalah_moga.API.APILogin;
import com.dallelix.smk_alfalah_moga.API.APILoginNIPD;
import com.dallelix.smk_alfalah_moga.MainActivity;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.activity.ChangePasswordActivity;
import com.dallelix.smk_alfalah_moga.component.helper.LoginHelper;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.login.LoginActivity;
import com.tapadoo.alerter.Alerter;
import com.txusballesteros.PasswordEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment {
    /**
     * These layouts act as buttons: logoutGuest and logoutStudent log out, loginContainer holds
     * the form, and skipButton is only declared.
     */
    LinearLayout logoutGuest, logoutStudent, loginContainer, skipButton;
    SharedPreferences sharedpreferences;
    /**
     * Copies of the "isLogin" and "isGuest" preference flags, read once per view creation.
     */
    Boolean sudahLogin, isGuest;
    RelativeLayout profileContainer;
    TextView studentName, studentNISN, studentNIPD, studentClass, student_mobile;
    CircleImageView studentAvatar;
    Button loginButton;
    FloatingActionButton changePassword;
    /**
     * Profile values cached from preferences in onCreateView. The nisn field holds the "surname"
     * key, while NISN holds the "NISN" key.
     */
    String token,  nisn, student_class, student_name, password, mobile, avatar, nipd, school_id, NISN;
    /**
     * The most recent "student" object parsed from a login answer. It is shared by both login
     * listeners and overwritten on each successful parse.
     */
    JSONObject student_data;
    ImageView school_logo;
    Toolbar toolbar;
    TextInputEditText nistxt;
    PasswordEditText passwordtxt;
    ProgressDialog pDialog, dialog;
    String student_school;
    FloatingActionMenu menu;
    /**
     * Created in each onCreateView and stopped in onDestroyView, so a view owns its own queue.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as contributing to the options menu, so onCreateOptionsMenu is
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user, container, false);
        logoutGuest = root.findViewById(R.id.logoutGuest);
        logoutStudent = root.findViewById(R.id.logoutStudent);
        loginContainer = root.findViewById(R.id.loginContainer);
        profileContainer = root.findViewById(R.id.profileContainer);
        changePassword = root.findViewById(R.id.changePassword);
        school_logo = root.findViewById(R.id.school_logo);
        menu = root.findViewById(R.id.menu);
        // The preferences file named by Configuration.MyPREFERENCES holds both session flags and
        // profile values. The editor created here is captured by the logout listeners, and its
        // changes take effect only when commit is called.
        sharedpreferences = getActivity().getSharedPreferences(Configuration.MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();

        setHasOptionsMenu(true);

        // config needs school_logo to be assigned already, because it sets that view's image.
        config();
        studentName = root.findViewById(R.id.studentName);
        studentNISN = root.findViewById(R.id.studentNISN);
        studentNIPD = root.findViewById(R.id.studentNIPD);
        studentClass = root.findViewById(R.id.studentClass);
        studentAvatar = root.findViewById(R.id.studentAvatar);
        student_mobile = root.findViewById(R.id.student_mobile);

        toolbar = root.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");
        }
        sudahLogin = sharedpreferences.getBoolean("isLogin", false);
        isGuest = sharedpreferences.getBoolean("isGuest", false);
        // isLogin wins when both flags are true. When both are false, neither branch runs and the
        // three containers keep their layout visibility.
        if (sudahLogin){
            profileContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        } else if (isGuest){
            loginContainer.setVisibility(View.VISIBLE);
            profileContainer.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
        }
        // The text shown in studentNISN comes from the "surname" key, which a login fills from the
        // user object's "surname" field.
        nisn = sharedpreferences.getString("surname", null);
        student_class = sharedpreferences.getString("class_name", null);
        student_school = sharedpreferences.getString("school_name", null);
        student_name = sharedpreferences.getString("name", null);
        password= sharedpreferences.getString("password", null);
        NISN = sharedpreferences.getString("NISN", null);
        token =  sharedpreferences.getString("token", null);
        school_id = sharedpreferences.getString("school_id", null);
        nipd = sharedpreferences.getString("nipd", null);
        avatar = sharedpreferences.getString("avatar", null);
        mobile = sharedpreferences.getString("mobile", null);

        // Each view is filled only when its key exists, so an absent key leaves the layout text in
        // place.
        if (nisn != null){
            studentNISN.setText(nisn);
        }
        if (student_class != null){
            studentClass.setText(student_class);
        }
        if (student_name != null){
            studentName.setText(student_name);
        }
        if (nipd != null){
            studentNIPD.setText(nipd);
        }
        // An empty avatar string is treated like a missing one, because login may store null when
        // the server sends no avatar.
        if (avatar != null && !avatar.equals("")){
            Glide.with(getActivity())
                    .load(avatar)
                    .into(studentAvatar);
        }
        if (mobile != null){
            student_mobile.setText(mobile);
        }



        logoutGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A guest logout clears only isGuest. commit writes synchronously before
                // LoginActivity starts, and finish removes the host activity from the back stack.
                editor.putBoolean("isGuest", false);
                editor.commit();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });

        logoutStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A student logout clears isLogin and the stored password. The token and profile
                // keys stay in the preferences file.
                editor.putBoolean("isLogin", false);
                editor.remove("password");
                editor.commit();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }

        });
        loginButton = root.findViewById(R.id.loginButton);
        nistxt = root.findViewById(R.id.nistxt);
        passwordtxt = root.findViewById(R.id.passwordtxt);
        // One dialog is reused for every attempt: it is shown on click and dismissed by whichever
        // outcome path ends the attempt.
        pDialog = new ProgressDialog(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());

        loginButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                pDialog.setMessage("Sedang Melakukan Login...!");
                pDialog.setCancelable(true);
                pDialog.show();
                // Both fields are read at click time and sent as typed, including empty strings.
                String nis = nistxt.getText().toString();
                String password = passwordtxt.getText().toString();
                studentLogin(nis, password);
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // A login answer that comes after the user left this screen is dropped with its request.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // After stop, the queue dispatches nothing more; a recreated view builds a new queue in
        // onCreateView.
        requestQueue.stop();
        super.onDestroyView();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_user supplies an item with the changePassword id, which onOptionsItemSelected
        // handles the same way as the floating button.
        inflater.inflate(R.menu.menu_user, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.changePassword:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a listener for the answer, wraps it in an APILogin request and queues it. The attempt
     * can end in several ways. A valid student of this school is saved and the app restarts into
     * MainActivity. A student from another school gets an alert. An "error" answer hands over to
     * studentLoginNIPD. Unparsable JSON gets an alert. A network failure goes through the retry
     * policy.
     */
    public void studentLogin(String nis, String password){
        // The editor is created before the request and used inside the listener when the answer
        // arrives, which Volley delivers on the main thread.
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Log.e("student_data", "login");
        Log.e("student_data", nis);
        Response.Listener<String> responseLogin = new Response.Listener<String>() {
            @Override
            public void onResponse(String login) {
                try {
                    JSONObject response = new JSONObject(login);
                    // Only the presence of the "error" key is checked; its value is ignored on
                    // this path.
                    if (!response.has("error")){
                        // If any key read below is missing or has the wrong type, a JSONException
                        // jumps to the catch block before commit, so nothing is saved.
                        JSONObject user = response.getJSONObject("user");
                        student_data = response.getJSONObject("student");
                        String token = response.getString("token");
                        String name = user.getString("name");
                        String surname = user.getString("surname");
                        String username = user.getString("username");
                        String email = user.getString("email");
                        String user_id = user.getString("id");
                        String student_id = student_data.getString("id");
                        String nisn = student_data.getString("NISN");
                        JSONObject school = student_data.getJSONObject("school");
                        JSONObject myClass = student_data.getJSONObject("class");
                        String school_name = school.getString("name");
                        String school_id = school.getString("id");
                        String class_name = myClass.getString("name");
                        String mobile = user.getString("mobile");
                        // An exact string comparison decides: a server id "7" matches a configured
                        // "7" but not "07".
                        boolean validate = validateSchool(school_id, Configuration.SCHOOL_ID);
                        if (validate){
                            pDialog.dismiss();
                            editor.putString("token",token);
                            editor.putString("id",student_id);
                            editor.putString("NISN",nisn);
                            editor.putString("nipd",student_data.getString("nipd"));
                            editor.putString("name",name);
                            // isNull is true both for an absent "avatar" key and for a JSON null.
                            // Storing null then makes onCreateView skip loading the avatar.
                            if (user.isNull("avatar")){
                                editor.putString("avatar",null);
                            } else {
                                JSONObject avatar = user.getJSONObject("avatar");
                                editor.putString("avatar",avatar.getString("path"));
                            }
                            editor.putString("surname",surname);
                            editor.putString("username",username);
                            editor.putString("email",email);
                            editor.putString("mobile",mobile);
                            editor.putString("user_id",user_id);
                            // What is stored is the value LoginHelper.hashPassword derives from
                            // the typed password and the returned username.
                            editor.putString("password",LoginHelper.hashPassword(password, username));
                            editor.putString("school_name",school_name);
                            editor.putString("school_id",school_id);
                            editor.putString("class_name",class_name);
                            editor.putBoolean("isLogin",true);
                            editor.putBoolean("isGuest",false);
                            // commit writes synchronously, so every value is on disk before
                            // MainActivity starts and this host activity finishes.
                            editor.commit();
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        } else {
                            pDialog.dismiss();
                            Alerter.create(getActivity())
                                    .setIcon(R.drawable.ic_clear_white_24dp)
                                    .setTitle("Terjadi Kesalahan")
                                    .setText("Data Yang Anda Masukan Tidak Valid. Mohon Menggunakan Data Yang Sebenarnya")
                                    .setBackgroundColorRes(R.color.outColor)
                                    .show();
                        }
                    } else {
                        Log.e("error", "error");
                       // The dialog stays visible on this path, and the NIPD request's own outcome
                       // dismisses it.
                       studentLoginNIPD(nis, password);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Alerter.create(getActivity())
                            .setIcon(R.drawable.ic_clear_white_24dp)
                            .setTitle("Terjadi Kesalahan")
                            .setText("Terjadi Kesalahan Pada Login, Silahkan Ulangi Lagi")
                            .setBackgroundColorRes(R.color.outColor)
                            .show();
                }
            }
        };
        APILogin loginRequest = new APILogin(nis, password, responseLogin);
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(1000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley uses getCurrentTimeout as the per-attempt socket timeout: 1,000,000 ms, about
        // 16.7 minutes.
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
                loginButton.post(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), "Login Gagal", Toast.LENGTH_LONG).show();
                    }
                });
                throw error;
            }
        });
        // The request runs on Volley's network thread. If onDestroyView cancels it first, neither
        // listener nor error handling runs.
        requestQueue.add(loginRequest);
    }
    /**
     * Repeats studentLogin's parsing, school check and saving, but also sends
     * Configuration.SCHOOL_ID. Here an "error" answer ends the attempt, and the server's message
     * is shown in an alert.
     */
    public void studentLoginNIPD(String nis, String password){

        Log.e("student_data", "login NIPD");
        Log.e("student_data", nis);
        Log.e("student_data", Configuration.SCHOOL_ID);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Response.Listener<String> responseLogin = new Response.Listener<String>() {
            @Override
            public void onResponse(String login) {
                try {
                    JSONObject response = new JSONObject(login);
                    if (!response.has("error")){
                        JSONObject user = response.getJSONObject("user");
                        student_data = response.getJSONObject("student");
                        String token = response.getString("token");
                        String name = user.getString("name");
                        String surname = user.getString("surname");
                        String username = user.getString("username");
                        String email = user.getString("email");
                        String user_id = user.getString("id");
                        String student_id = student_data.getString("id");
                        String nisn = student_data.getString("NISN");
                        JSONObject school = student_data.getJSONObject("school");
                        JSONObject myClass = student_data.getJSONObject("class");
                        String school_name = school.getString("name");
                        String school_id = school.getString("id");
                        String class_name = myClass.getString("name");
                        String mobile = user.getString("mobile");
                        boolean validate = validateSchool(school_id, Configuration.SCHOOL_ID);
                        if (validate){
                            pDialog.dismiss();
                            editor.putString("token",token);
                            editor.putString("id",student_id);
                            editor.putString("NISN",nisn);
                            editor.putString("nipd",student_data.getString("nipd"));
                            editor.putString("name",name);
                            if (user.isNull("avatar")){
                                editor.putString("avatar",null);
                            } else {
                                JSONObject avatar = user.getJSONObject("avatar");
                                editor.putString("avatar",avatar.getString("path"));
                            }
                            editor.putString("surname",surname);
                            editor.putString("username",username);
                            editor.putString("user_id",user_id);
                            editor.putString("email",email);
                            editor.putString("mobile",mobile);
                            editor.putString("password",LoginHelper.hashPassword(password, username));
                            editor.putString("school_name",school_name);
                            editor.putString("school_id",school_id);
                            editor.putString("class_name",class_name);
                            editor.putBoolean("isLogin",true);
                            editor.putBoolean("isGuest",false);
                            editor.commit();
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        } else {
                            pDialog.dismiss();
                            Alerter.create(getActivity())
                                    .setIcon(R.drawable.ic_clear_white_24dp)
                                    .setTitle("Terjadi Kesalahan")
                                    .setText("Data Yang Anda Masukan Tidak Valid. Mohon Menggunakan Data Yang Sebenarnya")
                                    .setBackgroundColorRes(R.color.outColor)
                                    .show();
                        }
                    } else {
                        // The server's own error text becomes the alert body, so what the user
                        // reads depends entirely on the server.
                        String error = response.getString("error");
                        pDialog.dismiss();

                        Alerter.create(getActivity())
                                .setIcon(R.drawable.ic_clear_white_24dp)
                                .setTitle("Terjadi Kesalahan")
                                .setText(error)
                                .setBackgroundColorRes(R.color.outColor)
                                .show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Alerter.create(getActivity())
                            .setIcon(R.drawable.ic_clear_white_24dp)
                            .setTitle("Terjadi Kesalahan")
                            .setText("Terjadi Kesalahan Pada Login, Silahkan Ulangi Lagi")
                            .setBackgroundColorRes(R.color.outColor)
                            .show();
                }
            }
        };
        // Same timeout and failure handling as studentLogin, but the request also carries the
        // configured school id.
        APILoginNIPD loginRequest = new APILoginNIPD(nis, password, Configuration.SCHOOL_ID, responseLogin);
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(1000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
                loginButton.post(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), "Login Gagal", Toast.LENGTH_LONG).show();
                    }
                });
                throw error;
            }
        });
        requestQueue.add(loginRequest);
    }

    /**
     * Exact, case-sensitive string equality with sch_id as the receiver. The Boolean result is
     * unboxed where the callers assign it to boolean.
     */
    public Boolean validateSchool(String sch_id, String sch){
        return sch_id.equals(sch);
    }
    /**
     * Picks the logo from the school_logo array by parsing Configuration.SCHOOL_ID as an index:
     * "2" selects the third item. A non-numeric id throws NumberFormatException. The TypedArray is
     * recycled after the single lookup and must not be used afterwards.
     */
    public void config(){
        TypedArray logos = getResources().obtainTypedArray(R.array.school_logo);
        school_logo.setImageResource(logos.getResourceId(Integer.parseInt(Configuration.SCHOOL_ID), -1));
        logos.recycle();
    }
}
