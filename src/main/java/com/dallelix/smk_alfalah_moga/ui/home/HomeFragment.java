/*
 * Builds the school home screen. onCreateView reads the stored student profile from shared
 * preferences, binds the views and fills the profile panel. When a "NISN" is stored, it also
 * attaches a Firestore listener on today's "absent" documents, which decides which read-only
 * status switch is shown and checked. School news is fetched through a Volley queue owned by this
 * view: "video" items fill a pager and "artikel" items fill a RecyclerView, and an "error" reply
 * triggers a token refresh and a second fetch. onDestroyView removes the listener and cancels and
 * stops the queue, so both must be created in onCreateView before anything uses them.
 */
package com.dallelix.smk_alfalah_moga.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.faltenreich.skeletonlayout.Skeleton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.dallelix.smk_alfalah_moga.API.APIAbsent;
import com.dallelix.smk_alfalah_moga.API.APIKabarSekolah;
import com.dallelix.smk_alfalah_moga.API.APIRefreshToken;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.absent.model.AbsentModel;
import com.dallelix.smk_alfalah_moga.activity.ChangePasswordActivity;
import com.dallelix.smk_alfalah_moga.activity.KabarSekolahActivity;
import com.dallelix.smk_alfalah_moga.component.helper.LoginHelper;
import com.dallelix.smk_alfalah_moga.component.model.SliderItem;
import com.dallelix.smk_alfalah_moga.component.slider.adapter.SliderAdapter;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah.KabarSekolahAdapter;
import com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah.KabarSekolahModel;
import com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah.KabarSekolahRecycleViewAdapter;
import com.dallelix.smk_alfalah_moga.ui.home.menu.AdministrationAcademicFragment;
import com.dallelix.smk_alfalah_moga.ui.home.menu.FacilityMenuFragment;
import com.dallelix.smk_alfalah_moga.ui.home.menu.MenuFragment;
import com.dallelix.smk_alfalah_moga.ui.home.menu.PaymentInformationMenuFragment;
import com.sembozdemir.viewpagerarrowindicator.library.ViewPagerArrowIndicator;
import com.smarteist.autoimageslider.SliderView;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are assigned in onCreateView. The view references are only meaningful between
 * onCreateView and onDestroyView, because a new view inflates new widgets.
 */
public class HomeFragment extends Fragment {

    /**
     * Read from preference key "NISN". When null, the whole student branch of onCreateView is
     * skipped: no attendance listener, no logo and no profile text.
     */
    String NISN;
    String token;
    String school_id;
    /**
     * password holds the stored "password" preference. onCreateView compares it with a hash
     * computed by LoginHelper to decide whether the change-password warning is shown.
     */
    String password,student_class,student_school,student_name,avatar;
    /**
     * Filled from preference key "surname" and used only as the first argument to
     * LoginHelper.hashPassword.
     */
    String nisn;
    private HomeViewModel homeViewModel;
    View root;
    SwipeButton absen_btn;
    ToggleButton toggleButton;
    View dialogView;
    boolean alreadyExecuted;
    AlertDialog.Builder dialog;
    LayoutInflater inflater;
    FirebaseFirestore db;
    TextView status,student_name_txt,student_class_txt,student_school_txt;
    /**
     * One switch per attendance state. Each status branch in realtimeAbsent makes its own switch
     * visible and hides the other switches.
     */
    SwitchButton absentButton,absent_sick,absent_out,absent_izin,absent_larut;
    RelativeLayout absentContainer;
    LinearLayout warningMessage,absentPanel,mContainer,studenPanel,kabar_sekolah_not_found,kabar_sekolah__list_not_found;
    KabarSekolahAdapter adapter;
    SharedPreferences sharedpreferences;
    RelativeLayout kabar_sekolah_error_1;
    SliderView imageSlider;
    SliderView sliderView;
    ViewPager viewPager_kabar_sekolah;
    ImageView school_logo;
    TextView see_all_kabar_sekolah;
    /**
     * Preference "isGuest", defaulting to false. When true it hides the student, warning and
     * attendance panels after the student branch has run.
     */
    Boolean isGuest;
    CircleImageView studentAvatar;
    //kabar sekolah slider
    List<KabarSekolahModel> models;

    //slider
    private SliderAdapter sliderAdapter;


    //recycleView
    private RecyclerView recyclerView;
    private KabarSekolahRecycleViewAdapter recycleViewAdapter;
    /**
     * Items of type "artikel" for the news RecyclerView. It is cleared and refilled on every
     * successful news reply.
     */
    private ArrayList<KabarSekolahModel>  kabarsekolahList;


    private Skeleton skeleton;
    private Skeleton skeleton2;

    //menu pager
    private ViewPager viewPager;
    private MyPagerAdapter _adapter;
    private ViewPagerArrowIndicator viewPagerArrowIndicator;

    /**
     * Holds the last "data" array received by syncronizeAbsent.
     */
    private JSONArray ottosData;
    /**
     * Created anew in each onCreateView and stopped in onDestroyView. Every request this fragment
     * sends, including the token refresh, goes through this queue.
     */
    private RequestQueue requestQueue;
    /**
     * Handle of the snapshot listener set up by realtimeAbsent. It stays null when no NISN was
     * stored, which is why onDestroyView checks it first.
     */
    private ListenerRegistration absentRegistration;

    public static final int DEFAULT_MAX_RETRIES = 20;

    /**
     * The order of steps matters here. The preferences must be loaded before getToken runs, init
     * must set db before realtimeAbsent runs, and requestQueue must exist before getKabarSekolah
     * queues its request.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Every later read in this class, including getToken and the token write in getnewToken,
        // uses this private preferences file named by Configuration.MyPREFERENCES.
        sharedpreferences = getActivity().getSharedPreferences(Configuration.MyPREFERENCES, Context.MODE_PRIVATE);
        // Sets db. realtimeAbsent and absentButton both depend on it.
        init();
        requestQueue = Volley.newRequestQueue(getActivity());


        absen_btn = root.findViewById(R.id.absen_btn);
        toggleButton = root.findViewById(R.id.toggleButton);
        mContainer = root.findViewById(R.id.container);
        absent_sick = root.findViewById(R.id.absent_sick);
        // The status switches all start hidden. The Firestore listener reveals the one that
        // matches today's record.
        absent_sick.setVisibility(View.GONE);
        absent_out = root.findViewById(R.id.absent_out);
        absent_out.setVisibility(View.GONE);
        absent_izin = root.findViewById(R.id.absent_izin);
        absent_izin.setVisibility(View.GONE);
        absent_larut = root.findViewById(R.id.absent_larut);
        absent_larut.setVisibility(View.GONE);
        status = root.findViewById(R.id.status);
        see_all_kabar_sekolah = root.findViewById(R.id.see_all_kabar_sekolah);
        absentContainer = root.findViewById(R.id.absentContainer);
        absentButton = root.findViewById(R.id.absentButton);
        school_logo = root.findViewById(R.id.school_logo);
        // The main attendance switch cannot be toggled by the student. realtimeAbsent enables it
        // only briefly to change its checked state.
        absentButton.setEnabled(false);
        imageSlider = root.findViewById(R.id.imageSlider);
        warningMessage = root.findViewById(R.id.warningMessage);
        student_school_txt = root.findViewById(R.id.student_school);
        student_class_txt = root.findViewById(R.id.student_class);
        student_name_txt = root.findViewById(R.id.student_name);
        kabar_sekolah_error_1 = root.findViewById(R.id.kabar_sekolah_error_1);
        viewPager_kabar_sekolah = root.findViewById(R.id.kabar_sekolah_pager);
        kabar_sekolah_not_found = root.findViewById(R.id.kabar_sekolah_not_found);
        kabar_sekolah__list_not_found = root.findViewById(R.id.kabar_sekolah__list_not_found);
        studentAvatar = root.findViewById(R.id.studentAvatar);
        studenPanel = root.findViewById(R.id.studenPanel);
        absentPanel = root.findViewById(R.id.absentPanel);
        kabar_sekolah_not_found.setVisibility(View.GONE);
        kabar_sekolah_error_1.setVisibility(View.GONE);
        kabar_sekolah__list_not_found.setVisibility(View.GONE);



        absen_btn.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
            }
        });
        alreadyExecuted = false;

        // Recursively disables the container and every view nested inside it.
        disable(absentContainer);


        //read stored student data
        nisn = sharedpreferences.getString("surname",null);
        student_class = sharedpreferences.getString("class_name",null);
        student_school = sharedpreferences.getString("school_name",null);
        student_name = sharedpreferences.getString("name",null);
        password = sharedpreferences.getString("password",null);
        NISN  = sharedpreferences.getString("NISN",null);
        token = sharedpreferences.getString("token",null);
        school_id = sharedpreferences.getString("school_id",null);
        avatar = sharedpreferences.getString("avatar",null);



        viewPager = root.findViewById(R.id.viewPager);
        viewPagerArrowIndicator = root.findViewById(R.id.viewPagerArrowIndicator);

        // Uses the child fragment manager because the menu pages live inside this fragment. The
        // pages are created by MyPagerAdapter.getItem according to their position.
        _adapter = new MyPagerAdapter(getChildFragmentManager());
        _adapter.add(new MenuFragment());
        viewPager.setAdapter(_adapter);

        //bind viewpager
        viewPagerArrowIndicator.bind(viewPager);
        // Binds left and right arrow drawables that page through the menu pager.
        viewPagerArrowIndicator.setArrowIndicatorRes(R.drawable.ic_keyboard_arrow_left_black_24dp,R.drawable.ic_keyboard_arrow_right_black_24dp);

        // Everything in this block needs a stored NISN, including the profile text, the password
        // warning, the avatar, the attendance listener and the school logo.
        if(NISN != null){

            if(student_class != null){
                student_class_txt.setText(student_class);
                Log.e("student_data",NISN);

            }
            if(student_name != null){
                student_name_txt.setText(student_name);
            }

            //check password
            if(LoginHelper.hashPassword(nisn, sharedpreferences.getString("username","")).equals(password)){
                // Reached when the stored "password" equals LoginHelper.hashPassword of the
                // "surname" value and the stored "username" (an empty string if absent). Tapping
                // the warning opens ChangePasswordActivity.
                warningMessage.setVisibility(View.VISIBLE);
            }else{
                warningMessage.setVisibility(View.GONE);
            }

            // Glide loads the avatar only for a non-null, non-empty URL. Otherwise the
            // CircleImageView keeps whatever its layout set.
            if(avatar != null){
                if(!avatar.equals("")){
                    Glide.with(getActivity()).load(avatar).into(studentAvatar);
                }
            }


            // The first argument is only logged. The second is the value the Firestore query
            // matches against the "nis" field.
            realtimeAbsent(NISN,NISN);
            // Picks the school logo by using Configuration.SCHOOL_ID as an index.
            config();



        }
        isGuest = sharedpreferences.getBoolean("isGuest",false);
        // This runs after the student block, so a guest flag hides the panels even when a NISN is
        // also stored.
        if(isGuest){
            kabar_sekolah_not_found.setVisibility(View.GONE);
            viewPager_kabar_sekolah.setVisibility(View.VISIBLE);
            kabar_sekolah_error_1.setVisibility(View.GONE);
            studenPanel.setVisibility(View.GONE);
            warningMessage.setVisibility(View.GONE);
            absentPanel.setVisibility(View.GONE);
        }


        //kabar sekolah
        models = new ArrayList<KabarSekolahModel>();
        // Five blank models give the pager visible pages while the request is in flight.
        // getKabarSekolah clears them on success.
        models.add(new KabarSekolahModel("","","","",""));
        models.add(new KabarSekolahModel("","","","",""));
        models.add(new KabarSekolahModel("","","","",""));
        models.add(new KabarSekolahModel("","","","",""));
        models.add(new KabarSekolahModel("","","","",""));
        adapter = new KabarSekolahAdapter(models,getActivity());
        viewPager_kabar_sekolah.setAdapter(adapter);
        // Insets the current page by 130 px on each side. The same padding is applied again
        // whenever the adapter is replaced.
        viewPager_kabar_sekolah.setPadding(130,0,130,0);

        getKabarSekolah(Configuration.SCHOOL_ID);


        //News recycleView
        recyclerView = root.findViewById(R.id.recycler_view);

        // This list is created after getKabarSekolah has queued its request. It still exists
        // before the reply is handled, because Volley delivers replies on the main thread after
        // onCreateView returns.
        kabarsekolahList = new ArrayList<>();

        warningMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        // The adapter must be attached before getSlider, which adds items to it.
        sliderAdapter = new SliderAdapter(getActivity());
        imageSlider.setSliderAdapter(sliderAdapter);

        getSlider();


        see_all_kabar_sekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KabarSekolahActivity.class);
                startActivity(intent);
            }
        });

        // Checking the toggle opens the confirm_login dialog. Unchecking only sets the state to
        // false again.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if(state){
                    DialogForm();

                }else{
                    toggleButton.setChecked(false);
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // The next view registers its own listener and sends its own requests; answers for this one
        // are dropped.
        if(absentRegistration != null){
            absentRegistration.remove();
        }
        // A filter that accepts every request cancels everything still pending in this queue.
        // Cancelled requests deliver to neither listener.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Stops the queue's dispatcher threads. The next onCreateView creates a fresh queue.
        requestQueue.stop();
        super.onDestroyView();
    }

    /**
     * Inflates confirm_login with no parent and shows it. This method wires no buttons, so what
     * the dialog does is set in that layout.
     */
    private void DialogForm(){
        dialog = new AlertDialog.Builder(getActivity());
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.confirm_login, null);
        dialog.setView(dialogView);
        dialog.show();



    }

    /**
     * Each slide gets an empty description and the given image URL. It is appended to the end of
     * the slider.
     */
    public void addNewItem(String path) {

        SliderItem sliderItem = new SliderItem();
        sliderItem.setDescription("");
        sliderItem.setImageUrl(path);
        sliderAdapter.addItem(sliderItem);
    }

    /**
     * Configuration.SLIDER is read as an array of objects, each holding an "images" array whose
     * entries have a "path". For example, entries with 3 and 2 images add 5 slides in order. A
     * JSONException ends the loop, but slides already added remain.
     */
    public void getSlider(){
        if(Configuration.SLIDER != null) {
            try {
                for (int i = 0; i < Configuration.SLIDER.length(); i++) {
                    JSONArray images = Configuration.SLIDER.getJSONObject(i).getJSONArray("images");
                    for (int j = 0; j < images.length(); j++) {
                        String url = images.getJSONObject(j).getString("path");
                        addNewItem(url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one news request for the school number using the stored token. The reply either
     * refreshes the token and retries through getnewToken, or rebuilds both news views. A network
     * failure only shows kabar_sekolah_error_1.
     */
    public void getKabarSekolah(String schoolNo){
        // The token is read once. The same value is sent with the request and handed to
        // getnewToken if the reply has an "error" key.
        final String tokens = getToken();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("student_data",response);
                try {
                    JSONObject data = new JSONObject(response);
                    // A response with an "error" key is treated as an expired session. The old
                    // token is sent to getnewToken, which stores the new one under "token" and
                    // asks for the news again with it.
                    if(data.has("error")){
                        //if session is expired, request a new token
                        getnewToken(tokens);

                    }else{
                        // if session is still available
                        try {
                            // If "data" is not an array, getJSONArray throws and the catch below
                            // reads "data" as an object instead.
                            JSONArray news = data.getJSONArray("data");
                            // Clears the placeholders and any earlier results, so each successful
                            // call rebuilds both lists from nothing.
                            models.clear();
                            kabarsekolahList.clear();

                            for(int  i = 0;i < news.length();i++){
                                JSONObject item = news.getJSONObject(i);
                                String type = item.getString("type");
                                // Routing is by "type". For example, [video, artikel, artikel,
                                // other] yields one pager page and two list rows, and the "other"
                                // item is dropped.
                                if(type.equals("video")){
                                    String linkVideo = item.getString("url_video");
                                    String title = item.getString("judul");
                                    String shortDesc = item.getString("artikel");
                                    models.add(new KabarSekolahModel("",title,shortDesc,type,linkVideo));
                                }else if(type.equals("artikel")){
                                    // Hides the list's empty message as soon as one article is
                                    // seen, in case an earlier reply had shown it.
                                    kabar_sekolah__list_not_found.setVisibility(View.GONE);
                                    String title = item.getString("judul");
                                    String shortDesc = item.getString("artikel");
                                    String imagePath = "";
                                    // isNull is true both for a missing key and for JSON null. In
                                    // either case the article keeps an empty image path.
                                    if(!item.isNull("featured_image")){
                                        imagePath = item.getJSONObject("featured_image").getString("path");
                                    }
                                    kabarsekolahList.add(new KabarSekolahModel(imagePath,title,shortDesc,type,""));

                                }
                            }


                            // With no videos the pager still gets an empty adapter, and the error
                            // panel is shown above it. This method never hides the error panel
                            // again.
                            if(models.isEmpty()){
                                kabar_sekolah_error_1.setVisibility(View.VISIBLE);

                            }

                            if(kabarsekolahList.isEmpty()){
                                kabar_sekolah__list_not_found.setVisibility(View.VISIBLE);
                            }

                            // A new adapter is built rather than notifying the old one. The pager
                            // was first given the adapter that wraps the placeholder list.
                            adapter = new KabarSekolahAdapter(models,getActivity());
                            viewPager_kabar_sekolah.setAdapter(adapter);
                            viewPager_kabar_sekolah.setPadding(130,0,130,0);


                            // The layout manager is set together with the adapter, because the
                            // RecyclerView has none before the first successful reply.
                            recycleViewAdapter = new KabarSekolahRecycleViewAdapter(kabarsekolahList,getActivity());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(recycleViewAdapter);

                        }catch (JSONException arrayException){


                            // Reached when "data" is not an array. Both news areas switch to their
                            // empty or error state, and any "status" inside "data" is only logged.
                            kabar_sekolah__list_not_found.setVisibility(View.VISIBLE);
                            viewPager_kabar_sekolah.setVisibility(View.GONE);
                            kabar_sekolah_error_1.setVisibility(View.VISIBLE);
                            try {
                                JSONObject statusData = data.getJSONObject("data");
                                // This local status string shadows the status TextView field
                                // inside this block.
                                String status = statusData.getString("status");
                                Log.e("status",status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error","error listener");
                // The error panel is the only visible effect of a network failure. The placeholder
                // pager stays as it was.
                kabar_sekolah_error_1.setVisibility(View.VISIBLE);
            }
        };
        APIKabarSekolah request = new APIKabarSekolah(schoolNo,tokens,listener,errorListener);
        // Volley timeouts are in milliseconds, so 10000000 is about 2.8 hours. The custom policy
        // set next is the one that applies to this request; it does not retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Rethrowing in retry hands the first failure straight to errorListener.
        // getCurrentRetryCount only reports a number and does not cause any repeat.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return  10000000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(request);
    }

    /**
     * Returns null when no token has been stored. That null is then passed to APIKabarSekolah as
     * it is.
     */
    public String getToken(){
        return sharedpreferences.getString("token",null);
    }

    /**
     * Exchanges the old token for a new one through APIRefreshToken, then fetches the news again.
     * Only a success listener is given here. If the next reply also has an "error" key, the cycle
     * repeats with one refresh per round.
     */
    public void getnewToken(String oldToken){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("student_data",response);
                try {
                    JSONObject data = new JSONObject(response);
                    String newToken = data.getString("token");
                    editor.putString("token",newToken);
                    // commit writes the token before getKabarSekolah runs, so the getToken call
                    // inside it already reads the new value.
                    editor.commit();
                    getKabarSekolah(Configuration.SCHOOL_ID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        APIRefreshToken token = new APIRefreshToken(oldToken,listener);
        // 1000000 ms is about 16.7 minutes. The RetryPolicy set right after replaces this one,
        // with the same timeout and no retries.
        token.setRetryPolicy(new DefaultRetryPolicy(
                1000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        token.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 1000000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 10;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(token);
    }


    /**
     * Sends APIAbsent with a fixed literal argument and scans the "data" array for entries whose
     * "nis" equals another fixed literal. Each matching entry activates the swipe button and
     * toggles its state.
     */
    public void syncronizeAbsent(){
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    ottosData = data.getJSONArray("data");
                    for(int i = 0;i < ottosData.length();i++){
                        String nis = ottosData.getJSONObject(i).getString("nis");
                        if(nis.equals("57488494")){
                            absen_btn.setHasActivationState(true);
                            absen_btn.setActivated(true);
                            // toggleState runs once per match, so two matching entries would
                            // toggle the button twice.
                            absen_btn.toggleState();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        APIAbsent request = new APIAbsent("1823123",listener);
        // This 10000 ms policy is replaced on the next statement by one with a 50000 ms timeout
        // that rethrows on the first failure.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return  50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return  50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(request);
    }

    /**
     * Adds the model as a new document with a generated ID in "absent" and reports the outcome in
     * a toast. It shows up in realtimeAbsent's listener only if its "nis" and "date" fields match
     * that query.
     */
    public void absentButton(AbsentModel model){


        db.collection("absent")
                .add(model)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Toast.makeText(getActivity(),"Absen Berhasil", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(getActivity(),"Absen Gagal, Silahkan Coba Lagi", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The listener's first event lists every document that already matches as ADDED, and later
     * events list only the changes. It runs on the main thread, so it updates the widgets
     * directly.
     */
    private void realtimeAbsent(String nis,String nismu){
        Log.e("realtimeabsent",nis);
        // The query matches "date" by string equality, so getCurrentDate's "yyyy-MM-dd" format
        // must match the stored field exactly. The listener stays attached until the view is
        // destroyed and fires on every later change to today's documents.
        absentRegistration = db.collection("absent").whereEqualTo("nis",nismu).whereEqualTo("date",getCurrentDate())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // On error the snapshot may be null, so it returns before touching it and
                        // leaves the UI unchanged.
                        if (e != null) {
                            Log.w("TAG", "listen:error", e);
                            return;
                        }else{
                            // With no record today, the status is decided by the clock. For
                            // example, at 10:00 nothing changes, while at 15:00 the time is past
                            // 14:39:00 and the panel shows "Tidak Masuk" with absent_out checked.
                            if(snapshot.isEmpty()){
                                Date convertDate_out = convertDateTime(getCurrentDate() +" "+ "14:39:00");
                                if(getCurrentDateTime().getTime() > convertDate_out.getTime()){
                                    status.setText("Tidak Masuk");
                                    // Each status switch is enabled only long enough to set its
                                    // checked state, then disabled so it stays display-only.
                                    absent_out.setEnabled(true);
                                    absent_out.setEnabled(true);
                                    absent_out.setChecked(true);
                                    absent_out.setEnabled(false);
                                    absent_out.setVisibility(View.VISIBLE);
                                    absent_sick.setVisibility(View.GONE);
                                    absentButton.setVisibility(View.GONE);
                                    absent_izin.setVisibility(View.GONE);
                                    absent_larut.setVisibility(View.GONE);
                                }

                            }

                        }
                        // Changes are applied in order, so with several documents today the last
                        // one decides the panel. Each change runs through the status chain below
                        // before its change type is checked.
                        for(DocumentChange dc : snapshot.getDocumentChanges()){
                            AbsentModel model = dc.getDocument().toObject(AbsentModel.class);
                            // Statuses are lowercased. "masuk" must match exactly, and the others
                            // match by substring in the order written. For example, "Sakit Izin"
                            // takes the "sakit" branch, and "Sudah Masuk" falls through to the
                            // logging branch.
                            if(model.getStatus().toLowerCase().equals("masuk")){
                                absentButton.setEnabled(true);
                                absentButton.setChecked(true);
                                absentButton.setEnabled(false);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.VISIBLE);
                                absent_izin.setVisibility(View.GONE);
                                absent_out.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                // Plays the asset through startSound and vibrates the phone for
                                // 500 ms.
                                startSound("absent.mp3");
                                vibratePhone();
                                status.setText("Masuk");

                            }else if(model.getStatus().toLowerCase().contains("sakit")){
                                absentButton.setVisibility(View.GONE);
                                absent_out.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                absent_sick.setEnabled(true);
                                absent_sick.setEnabled(true);
                                absent_sick.setChecked(true);
                                absent_sick.setEnabled(false);
                                absent_sick.setVisibility(View.VISIBLE);
                                vibratePhone();
                                status.setText("Sakit");
                            }else if(model.getStatus().toLowerCase().contains("telat")){
                                absent_out.setEnabled(true);
                                absent_out.setEnabled(true);
                                absent_out.setChecked(true);
                                absent_out.setEnabled(false);
                                absent_out.setVisibility(View.VISIBLE);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                status.setText("Telat");
                                vibratePhone();
                            }else if(model.getStatus().toLowerCase().contains("tidakada")){
                                absent_out.setEnabled(true);
                                absent_out.setEnabled(true);
                                absent_out.setChecked(true);
                                absent_out.setEnabled(false);
                                absent_out.setVisibility(View.VISIBLE);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                status.setText("Tidak Ada");
                                vibratePhone();
                            }else if(model.getStatus().toLowerCase().contains("izin")){
                                absent_izin.setEnabled(true);
                                absent_izin.setEnabled(true);
                                absent_izin.setChecked(true);
                                absent_izin.setEnabled(false);
                                absent_out.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.VISIBLE);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                status.setText("Izin");
                                vibratePhone();
                            }else if(model.getStatus().toLowerCase().contains("pulang")){
                                absentButton.setEnabled(true);
                                absentButton.setChecked(false);
                                absentButton.setEnabled(false);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.VISIBLE);
                                absent_out.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.GONE);
                                status.setText("Pulang");
                                // "pulang" and "larut" both play pulang.mp3. Here the main switch
                                // is shown unchecked.
                                startSound("pulang.mp3");
                                vibratePhone();
                            }else if(model.getStatus().toLowerCase().contains("larut")){
                                absent_larut.setEnabled(true);
                                absent_larut.setChecked(true);
                                absent_larut.setEnabled(false);
                                absent_sick.setVisibility(View.GONE);
                                absentButton.setVisibility(View.GONE);
                                absent_out.setVisibility(View.GONE);
                                absent_izin.setVisibility(View.GONE);
                                absent_larut.setVisibility(View.VISIBLE);
                                startSound("pulang.mp3");
                                status.setText("Larut");
                                vibratePhone();
                                Log.e("snapshot2","larut");
                            }
                            else{
                                Log.e("snapshot2","kosong");
                            }
                            // ADDED and MODIFIED need nothing beyond the status branch above.
                            // REMOVED runs after that branch and resets the panel to an unchecked
                            // main switch.
                            switch (dc.getType()){
                                case ADDED:

                                    break;
                                case MODIFIED:
                                    break;
                                case REMOVED:

                                    absent_sick.setVisibility(View.GONE);
                                    absentButton.setVisibility(View.VISIBLE);
                                    absent_out.setVisibility(View.GONE);
                                    absent_izin.setVisibility(View.GONE);
                                    absentButton.setEnabled(true);
                                    absentButton.setChecked(false);
                                    absentButton.setEnabled(false);
                                    break;
                            }
                        }

                    }
                });



    }
    /**
     * Vibrates once for 500 ms. API 26 and later use VibrationEffect with the default amplitude,
     * and older versions use the long-duration overload.
     */
    public void vibratePhone(){
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            v.vibrate(VibrationEffect.createOneShot(500,VibrationEffect.DEFAULT_AMPLITUDE));
        }else{
            v.vibrate(500);
        }
    }
    /**
     * Returns only the date, as "yyyy-MM-dd", in the device's default time zone. getCurrentDate
     * returns the same format but fixes the zone to GMT+7.
     */
    public static String getcurrentDateAndTime() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        return formattedDate;
    }


    /**
     * Depth-first walk: each nested ViewGroup is disabled by the recursive call, and each leaf
     * view is disabled directly. For example, container → row → switch disables all three.
     */
    private static void disable(ViewGroup layout) {
        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                disable((ViewGroup) child);
            } else {
                child.setEnabled(false);
            }
        }
    }


    /**
     * Opens an asset by file name and plays it. The start offset and length are passed because an
     * asset descriptor points into a larger packaged file. A new MediaPlayer is created for every
     * call.
     */
    private void startSound(String sound){
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getResources().getAssets().openFd(sound);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // prepare is synchronous, so start can follow right after it.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The player releases itself when playback completes, so no reference needs to be kept for
        // it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        player.start();
    }
    private void init(){
        db = FirebaseFirestore.getInstance();
    }

    /**
     * Configuration.SCHOOL_ID is parsed as an index into R.array.school_logo, so "2" selects the
     * third entry. getResourceId returns -1 when that slot holds no resource.
     */
    public void config(){
        TypedArray tArrayLogo = getResources().obtainTypedArray(R.array.school_logo);
        school_logo.setImageResource(tArrayLogo.getResourceId(Integer.parseInt(Configuration.SCHOOL_ID), -1));
        // A TypedArray from obtainTypedArray must be recycled after use.
        tArrayLogo.recycle();
    }

    /**
     * Formats today's date in a fixed GMT+7 zone, independent of the device setting. For example,
     * at 23:30 UTC it already returns the next day's date. realtimeAbsent's query compares this
     * string for equality with stored "date" values.
     */
    public String getCurrentDate(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        return sdf.format(date);

    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default zone. It returns null when the text
     * does not parse.
     */
    public static Date convertDateTime(String dueDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the current instant as a Date. realtimeAbsent compares it with convertDateTime's
     * result by epoch milliseconds.
     */
    public Date getCurrentDateTime(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        return date;
    }



    /**
     * FragmentPagerAdapter keeps the pages it creates in the child FragmentManager. getItem is
     * only called for a position whose fragment does not exist yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<Fragment> _fragments = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void add(Fragment f){
            _fragments.add(f);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            // Maps each position to a menu page with its own argument, "1" to "4". getCount
            // returns 4, so the pager asks only for positions 0 to 3.
            switch (position){
                case 0:
                    result = MenuFragment.newInstance("1");
                    break;
                case 1:
                    result = AdministrationAcademicFragment.newInstance("2");
                    break;
                case 2:
                    result = FacilityMenuFragment.newInstance("3");
                    break;
                case 3:
                    result = PaymentInformationMenuFragment.newInstance("4");
                    break;
                default:
                    result = MenuFragment.newInstance("5");
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


}
