/*
 * Builds the login POST. The constructor fills a map with the nisn and password fields, and Volley
 * reads it back through getParams to form-encode the body. No token is sent and no error listener
 * is given.
 */
package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

// POST login: signs a student in with NISN and password.
public class APILogin extends StringRequest {
    private Map<String, String> params;

    public APILogin(String nisn, String password, Response.Listener<String> listener) {
        super(Request.Method.POST, Configuration.API_URL + Configuration.VERSION + "login", listener, null);
        params = new HashMap<>();
        params.put("nisn", nisn);
        params.put("password", password);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
