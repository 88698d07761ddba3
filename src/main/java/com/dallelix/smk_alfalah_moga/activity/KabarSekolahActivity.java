/*
 * Lists a school's news. onCreate wires an empty list into the RecyclerView adapter, then
 * getKabarSekolah queues an APIKabarSekolah request for Configuration.SCHOOL_ID with the stored
 * token. On reply, the listener rebuilds the list from the data array and tells the adapter to
 * redraw. The adapter holds this same list object, so the list must be changed in place and never
 * replaced. A timeout, network error or non-2xx status reaches only the error listener, which just
 * logs it.
 */
package com.dallelix.smk_alfalah_moga.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dallelix.smk_alfalah_moga.API.APIKabarSekolah;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;
import com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah.KabarSekolahModel;
import com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah.KabarSekolahRecycleViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KabarSekolahActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SharedPreferences sharedpreferences;
    private KabarSekolahRecycleViewAdapter recycleViewAdapter;
    private ArrayList<KabarSekolahModel> kabarsekolahList;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kabar_sekolah);
        sharedpreferences = getSharedPreferences(Configuration.MyPREFERENCES,
                Context.MODE_PRIVATE);

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter keeps a reference to this list, so later fills show without building a new
        // adapter.
        kabarsekolahList = new ArrayList<>();
        recycleViewAdapter = new KabarSekolahRecycleViewAdapter(kabarsekolahList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recycleViewAdapter);

        requestQueue = Volley.newRequestQueue(this);
        getKabarSekolah(Configuration.SCHOOL_ID);
    }

    public void getKabarSekolah(String schoolNo) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("kabar_sekolah", response);
                try {
                    JSONObject data = new JSONObject(response);
                    // An "error" answer (expired token) or "data" as an object leaves the list
                    // empty; it is only logged.
                    JSONArray news = data.getJSONArray("data");
                    // The list is cleared only after the data array has been read. So a reply
                    // without that array keeps the items already shown, and a repeated call does
                    // not duplicate them.
                    kabarsekolahList.clear();
                    for (int i = 0; i < news.length(); i++) {
                        JSONObject item = news.getJSONObject(i);
                        String type = item.getString("type");
                        String title = item.getString("judul");
                        String shortDesc = item.getString("artikel");
                        String linkVideo = "";
                        // isNull is true both for an absent key and for a JSON null, so either
                        // case gives an empty link.
                        if (!item.isNull("url_video")) {
                            linkVideo = item.getString("url_video");
                        }
                        String imagePath = "";
                        if (!item.isNull("featured_image")) {
                            // Only the path of the featured_image object is kept; for example,
                            // {"path":"img/a.png"} gives img/a.png.
                            imagePath = item.getJSONObject("featured_image").getString("path");
                        }
                        kabarsekolahList.add(new KabarSekolahModel(imagePath, title, shortDesc, type, linkVideo));
                    }
                    // Redraws everything, since the whole list was rebuilt.
                    recycleViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("kabar_sekolah", "error listener");
            }
        };
        APIKabarSekolah request = new APIKabarSekolah(schoolNo,
                sharedpreferences.getString("token", null), listener, errorListener);
        // Sets a 10 s timeout with no retry, so a slow reply fails once, to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that this activity's queue started.
        requestQueue.stop();
        super.onDestroy();
    }
}
