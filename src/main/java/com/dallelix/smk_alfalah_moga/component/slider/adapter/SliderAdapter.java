/*
 * Feeds the auto image slider from a list that starts empty and grows through addItem. Each
 * addItem call tells the slider to redraw. Each slide inflates image_slider_layout_item, and Glide
 * loads the item's image URL into its image view using the context given at construction.
 * onBindViewHolder binds only the image, not the description.
 */
package com.dallelix.smk_alfalah_moga.component.slider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallelix.smk_alfalah_moga.R;
import com.dallelix.smk_alfalah_moga.component.model.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the end, so slides show in the order they were added. notifyDataSetChanged then
     * redraws the whole set.
     */
    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem sliderItem = mSliderItems.get(position);
        Glide.with(context)
                .load(sliderItem.getImageUrl())
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // The image view is looked up once here and reused on each bind.
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
