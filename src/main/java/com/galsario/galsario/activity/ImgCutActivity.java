/*
 * Crops the image named by the "path" extra to a centred square avatar of CUT_SIZE pixels and
 * shows it. On the toolbar's right action it writes that bitmap as a JPEG into the cache directory
 * and returns the file's absolute path in the result's "path" extra. onCreate builds the bitmap
 * through cutSquare. When decoding gives null, onCreate shows a toast and closes the screen before
 * cutBitmap is used. Otherwise cutBitmap holds the bitmap that the confirm handler compresses, so
 * saving depends on onCreate having filled it.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片中间的正方形缩放到固定大小，确定后把裁剪后的文件路径 "path" 返回给调用方
 */
public class ImgCutActivity extends BaseActivity {

    //裁剪后头像的边长
    private static final int CUT_SIZE = 480;

    private ImageView cutImage;

    private Bitmap cutBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_cut);
        setupToolbar(getString(R.string.img_cut_title), this, 0, getString(R.string.img_cut_confirm), View.VISIBLE);
        cutImage = (ImageView) findViewCompat(R.id.iv_img_cut);
        // cutSquare returns null when the file can't be decoded, and the branch below turns that
        // into a toast and an early close.
        cutBitmap = cutSquare(getIntent().getStringExtra("path"));
        if (cutBitmap == null) {
            ToastUtils.showShortToast(getString(R.string.img_cut_load_fail));
            finishWithAnim(this);
            return;
        }
        cutImage.setImageBitmap(cutBitmap);
    }

    /**
     * 按短边采样解码，取中间的正方形缩放为 CUT_SIZE；图片读不出时返回 null
     */
    private Bitmap cutSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height into options, so a large photo is not
        // loaded just to pick a sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles only while the halved result still keeps the short side at or
        // above CUT_SIZE. For a 4000x3000 photo: 3000/2=1500 gives 2, 3000/4=750 gives 4,
        // 3000/8=375 stops, so the decode is about 1000x750. A short side under 960 leaves
        // sampleSize at 1.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= CUT_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer side. A 1000x750 bitmap gives side 750, x
        // offset (1000-750)/2=125 and y offset 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The last argument turns on filtering. A square smaller than CUT_SIZE is enlarged to
        // 480x480 here, not left small.
        return Bitmap.createScaledBitmap(square, CUT_SIZE, CUT_SIZE, true);
    }

    /**
     * 确定：保存到缓存目录，路径放在 "path" 中返回
     */
    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        // 每次用新文件名，调用方加载图片时不会拿到上一次的缓存
        File cutFile = new File(getCacheDir(), "img_cut_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(cutFile);
            cutBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(getString(R.string.img_cut_save_fail));
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", cutFile.getAbsolutePath());
        // RESULT_OK together with the absolute path is the only result this screen sets.
        setResult(RESULT_OK, data);
        finishWithAnim(this);
    }
}
