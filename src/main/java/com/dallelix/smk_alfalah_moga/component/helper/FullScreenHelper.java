/*
 * Keeps a reference to the Activity given at construction in a private field.
 */
package com.dallelix.smk_alfalah_moga.component.helper;

import android.app.Activity;

public class FullScreenHelper {

    private Activity context;

    public FullScreenHelper(Activity context) {
        this.context = context;
    }
}
