/*
 * Shows the activity_choose_image layout and attaches a click listener to tv_choice whose handler
 * has an empty body, so tapping it has no effect.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.view.View;

import com.galsario.galsario.R;

public class ChooseImageActivity extends BaseActivity {
    private int chooseRequestCode = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);
        findViewCompat(R.id.tv_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
