/*
 * Builds a POST to change-password. TokenRequest puts the token into the Bearer header, and the
 * body holds the single password field.
 */
package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

// POST change-password: sets a new password for the student the token belongs to.
public class APIChangePassword extends TokenRequest {
    private Map<String, String> params;

    public APIChangePassword(String token, String password, Response.Listener<String> listener) {
        super(Request.Method.POST, Configuration.API_URL + Configuration.VERSION + "change-password", token, listener, null);
        params = new HashMap<>();
        params.put("password", password);
    }

    /**
     * Volley form-encodes this map as the request body. The map is built once, in the constructor.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
