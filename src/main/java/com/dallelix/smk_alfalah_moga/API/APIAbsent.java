/*
 * Builds the GET request for the absent endpoint, with the id in the query string. The caller gets
 * only the success body, because no error listener is given.
 */
package com.dallelix.smk_alfalah_moga.API;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dallelix.smk_alfalah_moga.configuration.Configuration;

// GET absent: the entries recorded by one attendance machine.
public class APIAbsent extends StringRequest {

    public APIAbsent(String id, Response.Listener<String> listener) {
        super(Request.Method.GET, Configuration.API_URL + Configuration.VERSION + "absent?id=" + id, listener, null);
    }
}
