package com.galsario.galsario.callback3;

public interface OnValueChangedListener {
    /**
     * value is a boxed Double, so implementations should tolerate null.
     */
    void onValueChanged(String key, Double value, int count);
}
