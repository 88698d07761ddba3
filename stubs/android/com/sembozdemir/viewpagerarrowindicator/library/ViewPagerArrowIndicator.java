/*
 * Stand-in for the ViewPagerArrowIndicator library (com.sembozdemir:ViewPagerArrowIndicator),
 * which is not served by any registry reachable here. Written from the app's calls only: a
 * FrameLayout around a ViewPager; bind() lays a left and a right arrow over the pager's edges that
 * turn it one page back or forward, each hidden when there is no page that way.
 */
package com.sembozdemir.viewpagerarrowindicator.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerArrowIndicator extends FrameLayout {
    private ViewPager viewPager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int leftRes = android.R.drawable.ic_media_previous;
    private int rightRes = android.R.drawable.ic_media_next;

    public ViewPagerArrowIndicator(Context context) {
        super(context);
    }

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ViewPager pager) {
        if (viewPager == null) {
            leftArrow = addArrow(Gravity.START | Gravity.CENTER_VERTICAL, "Sebelumnya", leftRes, -1);
            rightArrow = addArrow(Gravity.END | Gravity.CENTER_VERTICAL, "Berikutnya", rightRes, 1);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateArrows();
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager changedPager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                updateArrows();
            }
        });
        updateArrows();
    }

    public void setArrowIndicatorRes(int leftRes, int rightRes) {
        this.leftRes = leftRes;
        this.rightRes = rightRes;
        if (leftArrow != null) {
            leftArrow.setImageResource(leftRes);
            rightArrow.setImageResource(rightRes);
        }
    }

    private ImageView addArrow(int gravity, String description, int imageRes, final int step) {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(imageRes);
        arrow.setContentDescription(description);
        arrow.setScaleType(ImageView.ScaleType.CENTER);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + step);
                }
            }
        });
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(arrow, new LayoutParams(size, size, gravity));
        return arrow;
    }

    private void updateArrows() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int current = viewPager.getCurrentItem();
        leftArrow.setVisibility(current > 0 ? VISIBLE : INVISIBLE);
        rightArrow.setVisibility(current < count - 1 ? VISIBLE : INVISIBLE);
    }
}
