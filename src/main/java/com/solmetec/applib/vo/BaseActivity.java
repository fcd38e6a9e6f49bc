/*
 * onCreate fixes the setup order: register with AppManager, set the content view, create the
 * ImmersionBar if enabled, then run initPust and then inits. Both hooks can therefore rely on the
 * views and the bar already existing. onDestroy undoes the bar and the registration in reverse.
 */
package com.solmetec.applib.vo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.solmetec.applib.AppManager;
import com.solmetec.applib.fragment.ISupport;

/**
 * Screen base: shows getLayoutId() (none when 0), sets up the status bar, then runs initPust and
 * inits. Every screen is kept in AppManager's stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Stays null when isImmersionBarEnabled returns false, which is why onDestroy checks it.
     */
    protected ImmersionBar mImmersionBar;

    public abstract int getLayoutId();

    public abstract void initPust();

    public void inits() {
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Called only after mImmersionBar has been created, so overrides may use it directly.
     */
    public void initImmersionBar() {
        mImmersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.get().addActivity(this);
        // A layout id of 0 or less skips setContentView, leaving the subclass to provide its own
        // view.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            initImmersionBar();
        }
        initPust();
        inits();
    }

    /**
     * Shows the page in the container, in place of the page shown there before.
     */
    public void start(int containerId, ISupport.ISupportFragment fragment) {
        // Tags the fragment with its class name. commitAllowingStateLoss lets this run after state
        // has been saved, at the cost of losing the change if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View view = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        AppManager.get().removeActivity(this);
    }
}
