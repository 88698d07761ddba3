/*
 * Shows one news article passed in by the launching Intent: a title, an HTML body rendered with
 * tappable links, and an optional header image loaded by Glide from the "path" extra. Everything
 * is read once in onCreate. If the Intent carries no extras, the views keep their layout defaults.
 * The floating button closes the activity.
 */
package com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dallelix.smk_alfalah_moga.R;

public class KabarSekolahDetailActivity extends AppCompatActivity {

    TextView artikel_txt, title;
    ImageView featuredImage;
    String judul, artikel, path;
    CollapsingToolbarLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kabar_sekolah_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // An empty title stops the collapsing toolbar from drawing a heading of its own; the
        // article title goes into the separate title view instead.
        toolbarLayout.setTitle("");
        artikel_txt = findViewById(R.id.artikel);

        title = findViewById(R.id.title);

        featuredImage = findViewById(R.id.featuredImage);
        Bundle param = getIntent().getExtras();
        if (param != null){
            judul = param.getString("judul");
            artikel = param.getString("artikel");
            path = param.getString("path");
            title.setText(judul);
            // From API 24 (N), Html.fromHtml takes a mode flag, and older versions only offer the
            // one-argument form. LinkMovementMethod is set in both branches because link spans
            // render but do not respond to taps without it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                artikel_txt.setText(Html.fromHtml(artikel, Html.FROM_HTML_MODE_LEGACY));
                artikel_txt.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                artikel_txt.setText(Html.fromHtml(artikel));
                artikel_txt.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // With no "path" extra, Glide is not called and featuredImage keeps whatever the
            // layout gives it.
            if(path != null){
                Glide.with(this)
                        .load(path)
                        .into(featuredImage);
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
