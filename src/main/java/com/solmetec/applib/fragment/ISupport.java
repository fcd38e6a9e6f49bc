package com.solmetec.applib.fragment;

/**
 * The support contract of the app's pages: a fragment that knows when it is really visible to the
 * user (resumed, not hidden, its pager tab current and its parent visible).
 */
public interface ISupport {

    interface ISupportFragment {
        void onSupportVisible();

        void onSupportInvisible();

        boolean isSupportVisible();
    }
}
