/*
 * Builds image URLs by adding image-processing query strings to a base URL. Null or empty input
 * comes back unchanged, and each method adds a leading "?", so the base should carry no query of
 * its own.
 */
package com.galsario.galsario.util;

import android.text.TextUtils;

public class ImageUrlHelper {
    public static String thumbnailUrl(String baseUrl, int width, int height, boolean webpSupported) {
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl += "?imageView2/2/w/" + width + "/h/" + height;
            if (webpSupported) baseUrl += "/format/webp";
        }

        return baseUrl;
    }

    /**
     * Same as thumbnailUrl except that it uses mode 1.
     */
    public static String fitUrl(String baseUrl, int width, int height, boolean webpSupported) {
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl += "?imageView2/1/w/" + width + "/h/" + height;
            if (webpSupported) baseUrl += "/format/webp";
        }

        return baseUrl;
    }

    public static String watermarkUrl(String baseUrl) {
        if(!TextUtils.isEmpty(baseUrl)){
            // The operations are chained with "|", and the watermark parameter is passed as given.
            baseUrl = baseUrl + "?imageMogr2/blur/1x0/quality/75|" +
                    "watermark/1/image/aHR0cDovL29sM2tibnNnYy5ia3QuY2xvdWRkbi5jb20vaWNvbl9zaHVpeWluLnBuZw==/dissolve/100/gravity/SouthEast/dx/20/dy/20|" +
                    "imageslim";
        }
        return baseUrl;
    }
}
