/*
 * A DialogFragment with no title that the user cannot cancel; its view is one fixed layout,
 * show(manager) adds it under a fixed tag, and isShowing checks the live dialog.
 */
package com.solmetec.applib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.solmetec.applib.R;

/**
 * The "loading" dialog shown while a request runs; the back key does not close it.
 */
public class LoadDialog extends DialogFragment {

    public LoadDialog() {
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        // setCancelable(false) also stops touches outside from closing it, so only a dismiss call
        // removes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.applib_load_dialog, container, false);
    }

    public void show(FragmentManager manager) {
        show(manager, "LoadDialog");
    }

    public boolean isShowing() {
        // False until the fragment has created its dialog, because getDialog() is null until then.
        return getDialog() != null && getDialog().isShowing();
    }
}
