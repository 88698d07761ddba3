package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

// GET kabar-sekolah: the news of a school. A guest has no token and sends no Authorization header.
public class APIKabarSekolah extends StringRequest {
    private String token;

    public APIKabarSekolah(String schoolNo, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, Configuration.API_URL + Configuration.VERSION + "kabar-sekolah?school_id=" + schoolNo, listener, errorListener);
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
