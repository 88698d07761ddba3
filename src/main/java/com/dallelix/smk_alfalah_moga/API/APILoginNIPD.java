/*
 * Builds the login-nipd POST, which identifies a student by nipd within the school given by
 * schoolId. The three fields go into a map that Volley reads through getParams to form-encode the
 * body. No token and no error listener are given.
 */
package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

// POST login-nipd: signs a student in with NIPD and password within one school.
public class APILoginNIPD extends StringRequest {
    private Map<String, String> params;

    public APILoginNIPD(String nipd, String password, String schoolId, Response.Listener<String> listener) {
        super(Request.Method.POST, Configuration.API_URL + Configuration.VERSION + "login-nipd", listener, null);
        params = new HashMap<>();
        params.put("nipd", nipd);
        params.put("password", password);
        params.put("school_id", schoolId);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
