/*
 * Stand-in for the SwipeButton library (com.ebanx:swipe-button), which is not served by any
 * registry reachable here. Only the callback the app implements.
 */
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
