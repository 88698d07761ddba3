/*
 * Plays one YouTube video below an article title and HTML body, all taken from the Intent extras
 * "judul", "artikel" and "url_video". The player view observes the activity's lifecycle, and a
 * ready listener cues the video once the player can accept commands. A full-screen listener
 * requests landscape and hides the close button while in full screen, then restores portrait and
 * the button on exit. The floating button finishes the activity.
 */
package com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.component.helper.FullScreenHelper;

public class YoutubeActivity extends AppCompatActivity {

    YouTubePlayerView youTubePlayerView;
    TextView artikel_txt, judultxt;
    String judul, artikel, url_video;
    CollapsingToolbarLayout toolbarLayout;
    AppBarLayout app_bar;
    FloatingActionButton fab;
    private FullScreenHelper fullScreenHelper = new FullScreenHelper(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        artikel_txt = findViewById(R.id.artikel);
        judultxt = findViewById(R.id.judul);
        Bundle param = getIntent().getExtras();
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the player view as a lifecycle observer lets the library follow the
        // activity's lifecycle events, with no manual pause or release calls from this class.
        getLifecycle().addObserver(youTubePlayerView);
        if (param != null){
            judul = param.getString("judul");
            artikel = param.getString("artikel");
            url_video =param.getString("url_video");
            judultxt.setText(judul);
            // FROM_HTML_MODE_COMPACT, available from API 24, separates block elements with single
            // line breaks. Older versions fall back to the one-argument fromHtml. No movement
            // method is set here, so links in the body display but cannot be tapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                artikel_txt.setText(Html.fromHtml(artikel, Html.FROM_HTML_MODE_COMPACT));
            } else {
                artikel_txt.setText(Html.fromHtml(artikel));
            }
            // The ready listener is added only when extras exist, so without extras the player is
            // never given a video.
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(final YouTubePlayer youTubePlayer) {
                    // url_video is passed as the library's video id argument with start second 0.
                    // Cueing loads the video and waits for the user to press play.
                    youTubePlayer.cueVideo(url_video, 0);
                }
            });
        }
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs after fab is assigned, because both full-screen callbacks change fab's
        // visibility.
        addFullScreenListenerToPlayer();
    }

    private void addFullScreenListenerToPlayer() {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Entering full screen forces landscape and removes the button so it cannot sit
                // over the player. The exit callback reverses both steps, forcing portrait rather
                // than returning to a sensor-chosen orientation.
                YoutubeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fab.setVisibility(View.GONE);
                Log.e("fullscreen", "yes");
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                YoutubeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fab.setVisibility(View.VISIBLE);
                Log.e("fullscreen", "no");
            }
        });
    }
}
