/*
 * Drives a FlowTagLayout over three tags in single mode (1) and multi mode (2) by clicking its
 * child views, then compares the listener's reports and the children's selected state. Each report
 * is the tapped position followed by the selected positions, so tapping tag 2 while tag 0 is
 * selected in multi mode gives "2[0, 2]".
 */
package com.solmetec.applib.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search history tags: tapping a tag selects it and reports the tapped position and the selection. */
@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    /**
     * Filled in tap order; JUnit makes a new test instance for each test method, so every test
     * starts with an empty list.
     */
    private final List<String> reports = new ArrayList<>();

    private FlowTagLayout newLayout(int mode) {
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication(), null);
        layout.setTagCheckedMode(mode);
        layout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                reports.add(position + "" + selectedList);
            }
        });
        DefaultFlowTagAdapter adapter = new DefaultFlowTagAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(new ArrayList<>(Arrays.asList("wine", "beer", "tea")));
        // After setAdapter the layout holds one child per data item, which the tests click
        // directly by index.
        layout.setAdapter(adapter);
        return layout;
    }

    @Test
    public void singleModeKeepsOnlyTheLastTappedTagAndATapAgainClearsIt() {
        FlowTagLayout layout = newLayout(1);
        layout.getChildAt(0).performClick();
        // In single mode tapping 2 replaces 0: the report is "2[2]" and child 0 is no longer
        // selected.
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());
        // A second tap on the already selected tag clears the selection, reported as "2[]".
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList("0[0]", "2[2]", "2[]"), reports);
    }

    @Test
    public void multiModeTogglesEachTappedTag() {
        FlowTagLayout layout = newLayout(2);
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        // Tapping 0 again drops it while 2 stays selected, giving "0[2]".
        layout.getChildAt(0).performClick();
        assertEquals(Arrays.asList("0[0]", "2[0, 2]", "0[2]"), reports);
        assertTrue(layout.getChildAt(2).isSelected());
    }

    @Test
    public void changedDataRebuildsTheTagsWithNoSelection() {
        FlowTagLayout layout = newLayout(2);
        layout.getChildAt(1).performClick();
        DefaultFlowTagAdapter adapter = (DefaultFlowTagAdapter) layout.getAdapter();
        adapter.getData().add("milk");
        // The notified change rebuilds the children, now four, and the earlier selection of tag 1
        // is not carried over.
        adapter.notifyDataSetChanged();
        assertEquals(4, layout.getChildCount());
        assertFalse(layout.getChildAt(1).isSelected());
    }
}
