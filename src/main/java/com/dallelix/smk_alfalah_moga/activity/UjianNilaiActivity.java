/*
 * Shows the page at Configuration.UJIAN_NILAI: getUrl returns it, and WebActivity loads it into
 * its WebView.
 */
package com.dallelix.smk_alfalah_moga.activity;

import com.dallelix.smk_alfalah_moga.configuration.Configuration;

public class UjianNilaiActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return Configuration.UJIAN_NILAI;
    }
}
