/*
 * Stand-in for the SwipeButton library (com.ebanx:swipe-button), which is not served by any
 * registry reachable here. Written from the app's calls only: a rounded bar with a label that
 * switches between an inactive and an active state, by toggleState() or by a tap, and tells the
 * listener. There is no swipe gesture.
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SwipeButton extends RelativeLayout {
    private static final int INACTIVE_COLOR = Color.parseColor("#9E9E9E");
    private static final int ACTIVE_COLOR = Color.parseColor("#43A047");

    private final TextView label;
    private final GradientDrawable background = new GradientDrawable();
    private OnStateChangeListener listener;
    private boolean hasActivationState;
    private boolean active;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        background.setCornerRadius(dp(24));
        setBackground(background);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(label, params);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleState();
            }
        });
        updateLook();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for the caller; this stand-in always keeps the state that toggleState() sets.
     */
    public void setHasActivationState(boolean hasActivationState) {
        this.hasActivationState = hasActivationState;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Flips the active state and calls the listener with the new state.
     */
    public void toggleState() {
        active = !active;
        updateLook();
        if (listener != null) {
            listener.onStateChange(active);
        }
    }

    private void updateLook() {
        background.setColor(active ? ACTIVE_COLOR : INACTIVE_COLOR);
        label.setText(active ? "Aktif" : "Geser");
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
