package com.gartevio.android.osangli.singleton;

/**
 * Reports the position of the category tile that was tapped.
 */
public interface OnServiceSelected {
    void selectedService(int position);
}
