/*
 * Stand-in for the auto image slider library (com.github.smarteist:autoimageslider), which is not
 * served by any registry reachable here. Written from the app's calls only: a FrameLayout holding
 * an androidx ViewPager that shows the pages of a SliderViewAdapter and rebuilds them whenever the
 * adapter calls notifyDataSetChanged(). It does not scroll by itself.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager viewPager;
    private SliderViewAdapter<?> sliderAdapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (sliderAdapter != null) {
            sliderAdapter.unregisterObserver(observer);
        }
        sliderAdapter = adapter;
        adapter.registerObserver(observer);
        viewPager.setAdapter(new PageAdapter(adapter));
    }

    /** Shows the slider adapter's view holders as pager pages. */
    private static class PageAdapter extends PagerAdapter {
        private final SliderViewAdapter<?> adapter;

        PageAdapter(SliderViewAdapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SliderViewAdapter.ViewHolder holder = adapter.createPage(container, position);
            if (holder.itemView.getParent() == null) {
                container.addView(holder.itemView);
            }
            return holder;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((SliderViewAdapter.ViewHolder) object).itemView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is made again after a data change, so the pager shows the new items.
            return POSITION_NONE;
        }
    }
}
