/*
 * Wraps a target view in a FrameLayout and switches what that frame shows. The constructor moves
 * the target into the frame and registers a SuccessCallback for it as the current state.
 * showCallback looks up or creates the callback for a class, takes the previous state's view out
 * of the frame, then either adds the new view over the target or shows the target again. Each
 * callback is built once and kept in callbacks by its class.
 */
package com.solmetec.applib.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solmetec.applib.loadsir.callback.CallBackType;
import com.solmetec.applib.loadsir.callback.Callback;
import com.solmetec.applib.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the target in a frame (in the target's place when it has a parent) and shows one state over
 * it: SuccessCallback shows the target itself, any other callback covers it with its own view.
 * Callbacks are made from their class on first use (a no-argument constructor) and kept.
 */
public class LoadService<T extends View> {
    private final Context context;
    private final FrameLayout loadLayout;
    private final Callback.OnViewListener onViewListener;
    private final SuccessCallback successCallback;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Callback current;

    /**
     * The target's parent must be a ViewGroup or null; the target's layout params move to the
     * frame.
     */
    LoadService(T target, Callback.OnViewListener onViewListener) {
        this.context = target.getContext();
        this.onViewListener = onViewListener;
        loadLayout = new FrameLayout(context);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            // The frame takes the target's index and params, so the parent lays out the frame
            // where the target was.
            parent.addView(loadLayout, index, lp);
        } else if (lp != null) {
            loadLayout.setLayoutParams(lp);
        }
        // Inside the frame the target fills it, and state views added later stack above it.
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        successCallback = new SuccessCallback(target, context, onViewListener);
        successCallback.onViewBuild(context, target);
        callbacks.put(SuccessCallback.class, successCallback);
        current = successCallback;
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showCallback(Class<? extends Callback> clazz, CallBackType type) {
        Callback callback = callbacks.get(clazz);
        if (callback == null) {
            try {
                // newInstance needs a public no-argument constructor; setCallback then gives the
                // new callback this page's context and listener.
                callback = clazz.newInstance().setCallback(context, onViewListener);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(clazz.getName() + " needs a public no-argument constructor", e);
            }
            // onViewBuild runs once per callback, on creation, with its inflated root view.
            callback.onViewBuild(context, callback.obtainRootView());
            callbacks.put(clazz, callback);
        }
        // The target itself is never removed here, and leaving a cover state removes that state's
        // view; showing the current state again removes nothing.
        if (current != callback && current != successCallback) {
            loadLayout.removeView(current.obtainRootView());
        }
        if (callback == successCallback) {
            successCallback.show();
        } else {
            successCallback.hide();
            View view = callback.obtainRootView();
            // When the current cover state is shown again, its view is already in the frame, and
            // adding a view that already has a parent would throw.
            if (view.getParent() == null) {
                loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        current = callback;
        // onAttach runs on every show, first or repeated, with the given type.
        callback.onAttach(context, type);
    }
}
