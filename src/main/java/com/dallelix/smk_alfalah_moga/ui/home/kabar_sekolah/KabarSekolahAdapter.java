/*
 * Supplies the pages of a ViewPager that shows school news items from a list of KabarSekolahModel.
 * For each page, instantiateItem inflates the item layout, shows either an image or a YouTube
 * player depending on the item's type, fills in the title and HTML description, and wires a click
 * that opens a detail activity. The page view itself is the key object, so isViewFromObject
 * compares by equality and destroyItem removes that view from the container.
 */
package com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.faltenreich.skeletonlayout.Skeleton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.KabarSekolahDetailActivity;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.YoutubeActivity;

import java.util.List;

public class KabarSekolahAdapter extends PagerAdapter {
    private List<KabarSekolahModel> models;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Reassigned on every instantiateItem, so it refers to the skeleton of the most recently
     * created page rather than to each page's own.
     */
    Skeleton skeleton;


    public KabarSekolahAdapter(List<KabarSekolahModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view as the page key, so a page matches only when
        // the view is that same object.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, @SuppressLint("RecyclerView") int position) {
        layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.kabar_sekolah_item, container, false);
        skeleton = view.findViewById(R.id.skeletonLayout);
        // The skeleton placeholder stays visible unless the title check below finds a non-empty
        // title.
        skeleton.showSkeleton();
        ImageView imageView = view.findViewById(R.id.imageSlider);
        YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        TextView title = view.findViewById(R.id.title);
        TextView description = view.findViewById(R.id.deskripsi);

        // Only the exact string "video" selects the player, and any other type shows the image
        // view. A null type throws here.
        if (models.get(position).getType().equals("video")){
            imageView.setVisibility(View.GONE);
            youTubePlayerView.setVisibility(View.VISIBLE);
            // When the player is ready, it cues the item's video id at 0 seconds, which loads the
            // video without starting playback.
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    String videoId = models.get(position).getUrl_video();
                    youTubePlayer.cueVideo(videoId, 0);
                }
            });

        }else{

            imageView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
        }

        title.setText(models.get(position).getTitle());
        // API 24 and above take a parse-mode flag, and older releases fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(models.get(position).getDesc(), Html.FROM_HTML_MODE_COMPACT));
        }else {
            description.setText(Html.fromHtml(models.get(position).getDesc()));
        }

        if(!models.get(position).getTitle().isEmpty()){
            skeleton.showOriginal();
        }


        // Clicks branch on type: "video" opens YoutubeActivity with the title, description and
        // url_video, while "artikel" and every other type open KabarSekolahDetailActivity with the
        // title and description only.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (models.get(position).getType().equals("video")){
                    Intent mIntent = new Intent(context, YoutubeActivity.class);
                    mIntent.putExtra("judul", models.get(position).getTitle());
                    mIntent.putExtra("artikel", models.get(position).getDesc());
                    mIntent.putExtra("url_video", models.get(position).getUrl_video());
                    context.startActivity(mIntent);
                } else if(models.get(position).getType().equals("artikel")){
                    Intent mIntent = new Intent(context, KabarSekolahDetailActivity.class);
                    mIntent.putExtra("judul", models.get(position).getTitle());
                    mIntent.putExtra("artikel", models.get(position).getDesc());
                    context.startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent(context, KabarSekolahDetailActivity.class);
                    mIntent.putExtra("judul", models.get(position).getTitle());
                    mIntent.putExtra("artikel", models.get(position).getDesc());
                    context.startActivity(mIntent);
                }
            }
        });

        // The view must be added to the container before it is returned as the key, and
        // destroyItem undoes this.
        container.addView(view, 0);

        return view;


    }

    /**
     * Reveals the content in the skeleton held by the field, which belongs to the last page
     * instantiated.
     */
    private void onDataLoaded() {
        skeleton.showOriginal();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
