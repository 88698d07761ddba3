/*
 * Builds the refresh-token POST. The old token travels as the form field token in the body, not as
 * a header, because this class is a plain StringRequest and not a TokenRequest. Volley reads the
 * body map through getParams.
 */
package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

// POST refresh-token: trades an issued (possibly expired) token for a new one.
public class APIRefreshToken extends StringRequest {
    private Map<String, String> params;

    public APIRefreshToken(String oldToken, Response.Listener<String> listener) {
        super(Request.Method.POST, Configuration.API_URL + Configuration.VERSION + "refresh-token", listener, null);
        params = new HashMap<>();
        params.put("token", oldToken);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
