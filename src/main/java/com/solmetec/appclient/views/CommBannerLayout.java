/*
 * Builds the banner as a FrameLayout holding one ViewPager, whose adapter makes a picture page for
 * each stored URL. setViewUrls copies the URLs, installs a new adapter and, when auto play is on,
 * schedules playNext. playNext advances one page and reschedules itself every PLAY_DELAY ms while
 * more than one URL is held. The pending step is cancelled on each setViewUrls call and when the
 * view leaves the window, so at most one chain runs.
 */
package com.solmetec.appclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures, one per URL, paged by swiping and, with auto play, every three seconds.
 * The pictures are drawn by the ImageLoaderd the page sets; a tap reports the picture's index.
 */
public class CommBannerLayout extends FrameLayout {
    private static final long PLAY_DELAY = 3000L;

    public interface ImageLoaderd {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    /**
     * Read when each page is built, so set it before setViewUrls; pages built while it is null
     * stay blank.
     */
    private ImageLoaderd imageLoader;
    private OnBannerItemClickListener listener;
    /**
     * Read only in setViewUrls, so a change takes effect on the next call; turning it off does not
     * stop a chain that is already running.
     */
    private boolean autoPlay = true;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps from the last page to the first, e.g. with 3 URLs, page 2 goes to 0. A
                // manual swipe does not restart the timer; the next step counts from the page
                // shown.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
                postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public CommBannerLayout(Context context) {
        this(context, null);
    }

    public CommBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoaderd imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Shows the pictures from the first one; auto play starts when set and there is more than one.
     */
    public void setViewUrls(List<String> viewUrls) {
        removeCallbacks(playNext);
        urls.clear();
        // Copies the elements, so later changes to the caller's list do not reach the pager.
        urls.addAll(viewUrls);
        pager.setAdapter(new BannerAdapter());
        if (autoPlay) {
            postDelayed(playNext, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            // CENTER_CROP fills the page and cuts off what overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), urls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the page's index, which is also the URL's index in the list
                        // given to setViewUrls.
                        listener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
