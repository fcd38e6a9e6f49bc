/*
 * Shows a list of items as swipeable pages in a ViewPager, with a row of dots laid over its bottom
 * centre. The adapter inflates the creator's layout for each page and binds the item through a
 * Holder. When looping, the adapter count is the item count times 2000 and each position maps back
 * to an item by modulo, so the pager can keep moving forward. Each page change repaints the dots
 * from the current position, and a posted Runnable advances one page per period while turning is
 * on. Call setPages before setPageIndicator, since the dots are made from the item count at that
 * moment.
 */
package com.solmetec.applib.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmetec.applib.widget.convenientbanner.holder.CBViewHolderCreator;
import com.solmetec.applib.widget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by a CBViewHolderCreator, with a row of indicator dots. When looping, it
 * pages on past the last item back to the first and can turn pages by itself.
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    // Pages offered each way when looping; the pager starts in the middle of them.
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<ImageView> mDots = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private List<T> mDatas = new ArrayList<>();
    /**
     * Two drawable ids, null until setPageIndicator is called; while null, updateDots paints
     * nothing.
     */
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    /**
     * True from startTurning until stopTurning; the turn task and onAttachedToWindow both check it
     * before posting again.
     */
    private boolean mTurning;
    private long mTurningTime;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Moves one page forward and reposts itself after mTurningTime. It stops reposting once
     * turning is off or there are fewer than two items, and after that only startTurning or
     * reattaching posts it again.
     */
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mDatas.size() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        mCreator = creator;
        mDatas = datas;
        // Replaces the adapter and jumps back to the start position, so the banner shows the first
        // item again.
        resetAdapter();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        // The adapter count depends on mCanLoop, so the change needs a new adapter and start
        // position before it shows.
        resetAdapter();
        if (!canLoop) {
            stopTurning();
        }
        return this;
    }

    /**
     * Dot images: ids[0] for the other pages, ids[1] for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mIndicator.removeAllViews();
        mDots.clear();
        // 4 dp of padding on each side, so neighbouring dots sit 8 dp apart.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicator.addView(dot);
            mDots.add(dot);
        }
        updateDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.requestLayout();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> startTurning(long time) {
        // Drops any pending post so a second call doesn't leave two tasks turning pages.
        stopTurning();
        mTurning = true;
        mTurningTime = time;
        postDelayed(mTurnTask, time);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    private void resetAdapter() {
        mPager.setAdapter(new BannerAdapter());
        // When looping, start at LOOP_ROUNDS times the size, which is the middle of the range and
        // a multiple of the size. With 3 items the count is 6000 and the pager opens at 3000,
        // which is item 0, with about 3000 pages to swipe each way.
        mPager.setCurrentItem(mCanLoop ? LOOP_ROUNDS * mDatas.size() : 0, false);
        updateDots();
    }

    private void updateDots() {
        if (mIndicatorIds == null || mDatas.isEmpty()) {
            return;
        }
        // Maps the pager position to an item index: at position 3004 with 3 items, dot 1 gets
        // ids[1] and the others ids[0].
        int current = mPager.getCurrentItem() % mDatas.size();
        for (int i = 0; i < mDots.size(); i++) {
            mDots.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while off screen; mTurning stays set so onAttachedToWindow can resume.
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            // Removed first so a task already queued isn't doubled.
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCanLoop ? mDatas.size() * LOOP_ROUNDS * 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured per page for the click listener. A fresh view is inflated and bound for
            // every instantiated position.
            final int realPosition = position % mDatas.size();
            View view = LayoutInflater.from(container.getContext()).inflate(mCreator.getLayoutId(), container, false);
            Holder<T> holder = mCreator.createHolder(view);
            holder.updateUI(mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, which is why isViewFromObject
            // compares by identity.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the item index (0 to size minus 1), not the pager position.
         */
        void onItemClick(int position);
    }
}
