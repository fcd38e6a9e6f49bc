/*
 * Describes one image request and hands it to Glide. The Builder collects the source, the target
 * view and the look, and options() turns these into Glide RequestOptions, treating 0, false and
 * null as not set. show() and down() both apply those options. show() loads the url, or the
 * resource id when the url is null, straight into an ImageView, or into any other view's
 * background through a custom target. down() fetches the url as a file through Glide's
 * download-only request.
 */
package com.solmetec.applib.glides;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * One image request, made with the Builder and run by Glide: show() puts the image (url or
 * resource) into the view (an ImageView's image, another view's background); down() only fetches
 * the url into the disk cache.
 */
public class LoaderOptions {

    /**
     * The only strategy here; leaving it null keeps Glide's default disk caching.
     */
    public enum DiskCacheStrategy {
        /** Keep the original download on disk. */
        SOURCE
    }

    private final Builder builder;

    private LoaderOptions(Builder builder) {
        this.builder = builder;
    }

    private RequestOptions options() {
        RequestOptions options = new RequestOptions();
        if (builder.placeholder != 0) {
            options = options.placeholder(builder.placeholder);
        }
        if (builder.error != 0) {
            options = options.error(builder.error);
        }
        if (builder.diskCacheStrategy == DiskCacheStrategy.SOURCE) {
            // Glide's DATA strategy writes the fetched data to the disk cache before it is
            // decoded.
            options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
        }
        // Both sizes must be positive; if only one is set, the override is skipped.
        if (builder.overrideW > 0 && builder.overrideH > 0) {
            options = options.override(builder.overrideW, builder.overrideH);
        }
        // Effects run in the order they are added: blur, then rounded corners, then circle crop.
        // Example: with both a radius and circle set, the corners are rounded first and the circle
        // is cropped after.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (builder.blurValue > 0) {
            transformations.add(new BlurTransformation(builder.blurValue));
        }
        if (builder.imageRadius > 0) {
            transformations.add(new RoundedCorners(builder.imageRadius));
        }
        if (builder.isCircle) {
            transformations.add(new CircleCrop());
        }
        if (!transformations.isEmpty()) {
            // The array type works because every effect added above is a BitmapTransformation;
            // Glide joins several into one transformation.
            options = options.transform(transformations.toArray(new BitmapTransformation[0]));
        }
        // Always applied, so false also sets memory caching on explicitly.
        return options.skipMemoryCache(builder.skipMemoryCache);
    }

    public void show() {
        // A null url falls back to resId, boxed to Integer, which Glide loads as a resource.
        Object model = builder.url != null ? builder.url : builder.resId;
        // Glide.with(view) ties the request to the lifecycle of the view's fragment or activity.
        RequestBuilder<Drawable> request = Glide.with(builder.view).load(model).apply(options());
        if (builder.view instanceof ImageView) {
            request.into((ImageView) builder.view);
        } else {
            // Any other view shows the placeholder, the error image and the result as its
            // background; onResourceCleared puts the placeholder back when Glide frees the image.
            request.into(new CustomViewTarget<View, Drawable>(builder.view) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    view.setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    view.setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }

    public void down(Context context, RequestListener<File> listener) {
        // submit() starts the fetch with no view target, and the listener is told of success, with
        // the cached File, or of failure.
        Glide.with(context).downloadOnly().load(builder.url).apply(options()).listener(listener).submit();
    }

    public static class Builder {
        private View view;
        private String url;
        private int resId;
        private int placeholder;
        private int error;
        private int blurValue;
        private int imageRadius;
        private int overrideW;
        private int overrideH;
        private boolean isCircle;
        private boolean skipMemoryCache;
        private DiskCacheStrategy diskCacheStrategy;

        public Builder(View view, String url) {
            this.view = view;
            this.url = url;
        }

        public Builder(View view, int resId) {
            this.view = view;
            this.resId = resId;
        }

        /**
         * This constructor sets no view; down() does not need one.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        public Builder blurValue(int blurValue) {
            this.blurValue = blurValue;
            return this;
        }

        public Builder imageRadius(int imageRadius) {
            this.imageRadius = imageRadius;
            return this;
        }

        public Builder override(int width, int height) {
            this.overrideW = width;
            this.overrideH = height;
            return this;
        }

        public Builder isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        public Builder isSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public LoaderOptions build() {
            return new LoaderOptions(this);
        }
    }

    /**
     * A box blur of the given radius in px (two passes: across, then down).
     */
    private static final class BlurTransformation extends BitmapTransformation {
        /**
         * In pixels of the decoded bitmap; the window spans 2 * radius + 1 pixels.
         */
        private final int radius;

        BlurTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's size; outWidth and outHeight are not used.
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            int[] pixels = new int[w * h];
            toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
            // A horizontal pass first, then a vertical pass over its result, which together
            // average a square box.
            blur(pixels, w, h, true);
            blur(pixels, w, h, false);
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        private void blur(int[] pixels, int w, int h, boolean across) {
            // Results go to a separate buffer, so every sum in a pass reads values not yet blurred
            // by that pass.
            int[] out = new int[pixels.length];
            int lines = across ? h : w;
            int length = across ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, bl = 0, n = 0;
                    // The window is clipped at the edges, and n counts the pixels actually summed,
                    // so edge pixels average fewer values. Example with radius 1: i = 0 sums
                    // pixels 0 and 1, giving n = 2.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        // across reads row line at column k; otherwise it reads column line at row
                        // k.
                        int c = pixels[across ? line * w + k : k * w + line];
                        // >>> keeps alpha unsigned; each channel is summed separately and averaged
                        // with integer division.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        bl += c & 0xff;
                        n++;
                    }
                    out[across ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | bl / n;
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide builds its cache keys from this method together with equals and hashCode, so
            // results with different radii are cached apart and results with equal radii are
            // shared.
            messageDigest.update(("applib.blur." + radius).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("applib.blur." + radius).hashCode();
        }
    }
}
