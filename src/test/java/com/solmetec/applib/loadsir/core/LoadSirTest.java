/*
 * Wraps a page view with LoadSir, posts an EMPTY state through LoadSirUtil and then SUCCESS,
 * running the main looper after each post, and checks the page's visibility and the load layout's
 * child count. StateCallback supplies the empty state's layout and records the type it was
 * attached with.
 */
package com.solmetec.applib.loadsir.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmetec.applib.loadsir.callback.CallBackType;
import com.solmetec.applib.loadsir.callback.Callback;
import com.solmetec.applib.loadsir.callback.SuccessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's state views: loading/empty covers the page, success shows it again. */
@RunWith(RobolectricTestRunner.class)
public class LoadSirTest {

    public static class StateCallback extends Callback {
        /**
         * Static so the test can read it without holding the callback instance; it stays null
         * until onAttach runs.
         */
        static CallBackType attached;

        @Override
        protected int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onAttach(Context context, CallBackType callBackType) {
            super.onAttach(context, callBackType);
            attached = callBackType;
        }
    }

    @Test
    public void aStateCoversThePageUntilSuccessShowsItAgain() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        TextView page = new TextView(context);
        parent.addView(page);
        Callback.OnViewListener listener = null;

        // Register puts its load layout into the page's slot in parent, index 0, and the page
        // becomes a child of that layout.
        LoadService<TextView> service = LoadSir.getDefault().register(page, listener);
        assertSame(service.getLoadLayout(), parent.getChildAt(0));
        assertSame(service.getLoadLayout(), page.getParent());

        // Even a zero delay goes through the main looper's queue, so nothing is attached until the
        // looper is idled.
        LoadSirUtil.postCallbackDelayed(service, StateCallback.class, CallBackType.EMPTY, 0L);
        assertNull(StateCallback.attached); // not before the queue runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallBackType.EMPTY, StateCallback.attached);
        // The state view is added beside the page, which is made invisible rather than removed, so
        // the layout holds two children.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals(2, service.getLoadLayout().getChildCount());

        // Success takes the state view away and shows the page again, leaving one child.
        LoadSirUtil.postCallbackDelayed(service, SuccessCallback.class, CallBackType.SUCCESS, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(1, service.getLoadLayout().getChildCount());
    }
}
