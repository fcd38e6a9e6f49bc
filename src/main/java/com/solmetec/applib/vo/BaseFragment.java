/*
 * Tracks one flag, mIsSupportVisible, from four triggers: resume, pause, hide changes and the
 * user-visible hint. Each trigger goes through dispatchSupportVisible, which ignores repeats,
 * calls the matching hook and passes the new state to resumed child pages. A page counts as shown
 * only when it is not hidden, its hint is true, and any BaseFragment parent is itself visible.
 * Hide and hint changes act only while the page is resumed; before that, onResume decides.
 */
package com.solmetec.applib.vo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.solmetec.applib.fragment.ISupport;

/**
 * Page base: inflates getLayoutId() once into mView (kept across onCreateView calls, initView runs
 * on each), hands initData the saved state once the activity exists, sets up the status bar, and
 * tells the page when it becomes visible or invisible to the user (onSupportVisible/Invisible).
 */
public abstract class BaseFragment extends Fragment implements ISupport.ISupportFragment {
    /**
     * Set in onAttach, so it can be used from then on.
     */
    protected FragmentActivity _mActivity;
    /**
     * Survives view destruction: a later onCreateView returns this same view after detaching it
     * from its old parent.
     */
    protected View mView;
    protected ImmersionBar mImmersionBar;
    /**
     * The last state passed to the hooks; starts as false.
     */
    private boolean mIsSupportVisible;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        // Runs only after onActivityCreated has created mImmersionBar.
        mImmersionBar.keyboardEnable(true).init();
    }

    /**
     * The hosting activity.
     */
    public FragmentActivity root() {
        return getActivity();
    }

    /**
     * Takes the kept view out of its former parent, so it can be returned again.
     */
    public void reMoveOld() {
        // A reused view keeps its old parent until it is removed, and adding a view that already
        // has a parent throws IllegalStateException.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            reMoveOld();
        } else if (getLayoutId() > 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            initImmersionBar();
        }
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the page becomes visible only if it is shown to the user, while pause always
        // makes it invisible.
        if (isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume the state is left to onResume, so hooks don't fire for a page that is not
        // yet on screen.
        if (isResumed()) {
            dispatchSupportVisible(isShownToUser());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isShownToUser());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public final boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    private boolean isShownToUser() {
        Fragment parent = getParentFragment();
        // A missing parent, or a parent that isn't a BaseFragment, counts as shown.
        boolean parentShown = !(parent instanceof BaseFragment) || ((BaseFragment) parent).isSupportVisible();
        return parentShown && !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        // A call with the unchanged state does nothing, so each hook fires once per change.
        if (mIsSupportVisible == visible) {
            return;
        }
        // Set before the children are visited, because each child's isShownToUser reads this flag
        // through isSupportVisible.
        mIsSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // A page's child pages follow it: they show with it (when shown within it) and hide with it.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                // Only resumed children take part; a child that resumes later decides for itself
                // in onResume.
                if (child instanceof BaseFragment && child.isResumed()) {
                    BaseFragment page = (BaseFragment) child;
                    // For example, in a pager only the child whose hint is true becomes visible,
                    // while every resumed child becomes invisible when this page does.
                    page.dispatchSupportVisible(visible && page.isShownToUser());
                }
            }
        }
    }
}
