/*
 * Shows a dialog built from R.layout.dialog_sample_image in R.style.DialogStyle; tapping
 * tv_sample_close dismisses it.
 */
package com.galsario.galsario.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galsario.galsario.R;

/**
 * 主播认证：手持身份证照片的示例
 */
public class SampleImageDialog extends Dialog {

    public SampleImageDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sample_image);
        // The view lookup works only after setContentView above; before it there would be nothing
        // to find and the listener call would fail.
        findViewById(R.id.tv_sample_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
