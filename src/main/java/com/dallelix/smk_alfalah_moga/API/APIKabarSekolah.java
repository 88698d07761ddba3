package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

// GET kabar-sekolah: the news of a school. A guest has no token and sends no Authorization header.
public class APIKabarSekolah extends TokenRequest {

    public APIKabarSekolah(String schoolNo, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, Configuration.API_URL + Configuration.VERSION + "kabar-sekolah?school_id=" + schoolNo, token, listener, errorListener);
    }
}
