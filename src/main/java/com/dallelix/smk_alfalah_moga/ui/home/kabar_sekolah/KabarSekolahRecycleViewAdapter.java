/*
 * Binds school news items to a RecyclerView list. onCreateViewHolder inflates one list-item
 * layout, and the holder caches its child views. onBindViewHolder fills the title, the HTML
 * description with clickable links and the image via Glide, then sets a card click that opens a
 * detail activity chosen by item type. The skeleton placeholder is replaced by content only for
 * items with a non-empty title.
 */
package com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faltenreich.skeletonlayout.Skeleton;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.KabarSekolahDetailActivity;
import com.dallelix.smk_alfalah_moga.ui.kabar_sekolah_detail.YoutubeActivity;

import java.util.List;

public class KabarSekolahRecycleViewAdapter extends RecyclerView.Adapter<KabarSekolahRecycleViewAdapter.KabarSekolahViewHolder> {
    private List<KabarSekolahModel> models;
    private LayoutInflater layoutInflater;
    private Context context;


    public KabarSekolahRecycleViewAdapter(List<KabarSekolahModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public KabarSekolahViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType uses the same layout, and inflation uses the parent's context rather than
        // the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kabar_sekolah_item_list, parent, false);
        return new KabarSekolahViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KabarSekolahViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The holder is reset to the skeleton first because a recycled holder may still be showing
        // the previous item's content.
        holder.skeletonLayout.showSkeleton();

        if(!models.get(position).getTitle().isEmpty()){
            holder.skeletonLayout.showOriginal();
        }
        holder.title.setText(models.get(position).getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // LEGACY mode separates block elements with blank lines, and setting
            // LinkMovementMethod lets taps on links in the description follow them.
            holder.deskripsi.setText(Html.fromHtml(models.get(position).getDesc(), Html.FROM_HTML_MODE_LEGACY));
            holder.deskripsi.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            holder.deskripsi.setText(Html.fromHtml(models.get(position).getDesc()));
            holder.deskripsi.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // An empty image string loads nothing: a recycled holder drops the previous item's image
        // and shows the placeholder again. A null image throws here.
        if(!models.get(position).getImage().equals("")){
            // Glide ties the load to the context's lifecycle and cancels any earlier request on
            // the same ImageView when a new one starts.
            Glide.with(context)
                    .load(models.get(position).getImage())
                    .into(holder.imageSlider);
        }else{
            Glide.with(context).clear(holder.imageSlider);
            holder.imageSlider.setImageResource(R.drawable.bg_placeholder);
        }


        // The listener keeps the position passed at bind time, so it stays correct only as long as
        // the item is rebound whenever the list changes. Clicks route "video" to YoutubeActivity
        // with url_video, and "artikel" or any other type to KabarSekolahDetailActivity, passing
        // the image string as path.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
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
                    mIntent.putExtra("path", models.get(position).getImage());
                    context.startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent(context, KabarSekolahDetailActivity.class);
                    mIntent.putExtra("judul", models.get(position).getTitle());
                    mIntent.putExtra("artikel", models.get(position).getDesc());
                    mIntent.putExtra("path", models.get(position).getImage());
                    context.startActivity(mIntent);
                }
            }
        });





    }

    @Override
    public int getItemCount() {

        // A null list reports zero items, so RecyclerView never calls onBindViewHolder against it.
        return models != null ? models.size() : 0;

    }



     /**
      * The class is inner rather than static, so each holder keeps a reference to its adapter. The
      * view lookups run once per inflated view and are reused on every rebind.
      */
     public class KabarSekolahViewHolder extends RecyclerView.ViewHolder {

         private ImageView imageSlider;
         private Skeleton skeletonLayout;
         private TextView title, deskripsi;
         private CardView cardView;

        public KabarSekolahViewHolder(@NonNull View itemView) {
            super(itemView);

            this.imageSlider = itemView.findViewById(R.id.imageSlider);
            this.skeletonLayout = itemView.findViewById(R.id.skeletonLayout);
            this.title = itemView.findViewById(R.id.title);
            this.deskripsi = itemView.findViewById(R.id.deskripsi);
            this.cardView = itemView.findViewById(R.id.cardView);
        }
    }

}
