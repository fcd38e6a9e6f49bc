/*
 * Static helpers that describe an image load with LoaderOptions.Builder and start it at once,
 * either into a view with show() or as a download only with down(). Each method picks a fixed mix
 * of disk caching, placeholder, error image, size, corner radius, blur or circle crop. Only
 * loadBlur and loadRadius pass the url through dealUrl first; the others use it unchanged.
 */
package com.solmetec.applib.glides;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class SimpleLoader {
    /**
     * Global switch read by dealUrl on each call; flipping it changes only later loadBlur and
     * loadRadius calls.
     */
    public static boolean isFormatWebp = false;
    private static String process_webpurl = "?x-oss-process=image/format,webp";

    /**
     * placeholderImg is given as both the placeholder and the error image. The
     * memory cache is skipped, so each call loads again from disk or network.
     */
    public static void loadBlur(View view, String url, int blurValue, int placeholderImg) {
        url = dealUrl(url);
        new LoaderOptions.Builder(view, url)
                .blurValue(blurValue)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .error(placeholderImg)
                .isSkipMemoryCache(true)
                .build().show();
    }


    /**
     * Same caching and placeholder setup as loadBlur, but rounds the corners by roundingCorners
     * instead of blurring.
     */
    public static void loadRadius(View view, String url, int roundingCorners, int placeholderImg) {
        url = dealUrl(url);
        new LoaderOptions.Builder(view, url)
                .imageRadius(roundingCorners)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .error(placeholderImg)
                .isSkipMemoryCache(true)
                .build().show();

    }

    /**
     * OverrideW and OverrideH go to override() as the target size; the FIT_XY scale type is set
     * only when the view really is an ImageView.
     */
    public static void loadImage(View view, String url, int placeholderImg, int OverrideW, int OverrideH) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        new LoaderOptions.Builder(view, url)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .override(OverrideW, OverrideH)
                .error(placeholderImg)
                .build().show();
    }


    /**
     * Delegates with isCircle false, so it matches the four-argument overload with no circle crop.
     */
    public static void loadImage(View view, String url, int placeholderImg) {
        loadImage(view, url, false, placeholderImg);
    }

    public static void loadImage(View view, String url, boolean isCircle, int placeholderImg) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        new LoaderOptions.Builder(view, url)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .isCircle(isCircle)
                .error(placeholderImg)
                .build().show();
    }


    /**
     * Unlike loadImage, leaves the view's scale type as it is.
     */
    public static void loadImageDefault(View view, String url, int placeholderImg) {
        new LoaderOptions.Builder(view, url)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .error(placeholderImg)
                .build().show();
    }


    public static void loadLocalImage(View view, int id, int placeholderImg) {
        loadLocalImage(view, id, false, placeholderImg);
    }

    /**
     * Loads from a resource id rather than a url, with the same placeholder, error and FIT_XY
     * handling as loadImage.
     */
    public static void loadLocalImage(View view, int id, boolean isCircle, int placeholderImg) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        new LoaderOptions.Builder(view, id)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderImg)
                .isCircle(isCircle)
                .error(placeholderImg)
                .build().show();
    }



    /**
     * No placeholder or error image is set, so nothing is shown while loading or on failure beyond
     * what the view already holds.
     */
    public static void loadImageOnly(View view, String url) {

        if (view instanceof ImageView) {

            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        new LoaderOptions.Builder(view, url)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .build().show();
    }

    /**
     * Builds options with no target view and calls down with a null second argument, so the image
     * is only fetched into the cache.
     */
    public static void downImageOnly(Context context, String url) {
        new LoaderOptions.Builder(url)
                .diskCacheStrategy(LoaderOptions.DiskCacheStrategy.SOURCE)
                .build().down(context, null);
    }


    /**
     * 根据情况处理url
     */
    public static String dealUrl(String urls) {
        // Null becomes an empty string, so the result is never null; with isFormatWebp true a null
        // url yields only the suffix.
        if (urls == null) {
            urls = "";
        }
        String url = urls;
        // Appends process_webpurl as is; for example "a.jpg" becomes "a.jpg" followed by that
        // fixed string.
        if (isFormatWebp) {
            url += process_webpurl;
        }
        return url;
    }


}
