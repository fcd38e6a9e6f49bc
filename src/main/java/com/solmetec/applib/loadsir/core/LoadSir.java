package com.solmetec.applib.loadsir.core;

import android.view.View;

import com.solmetec.applib.loadsir.callback.Callback;

/**
 * Entry point: wraps a page view in a LoadService that switches its state views.
 */
public class LoadSir {
    private static volatile LoadSir loadSir;

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    public <T extends View> LoadService<T> register(T target, Callback.OnViewListener onViewListener) {
        return new LoadService<>(target, onViewListener);
    }
}
