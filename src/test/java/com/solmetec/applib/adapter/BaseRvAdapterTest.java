/*
 * Checks that BaseRvAdapter, built from two row layouts, a type function and a bind function,
 * inflates the layout that matches each row's type and fills it through the bind. The test calls
 * onCreateViewHolder and onBindViewHolder itself, so no layout pass of the RecyclerView is needed.
 */
package com.solmetec.applib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRvAdapterTest {

    @Test
    public void rowsOfTheTypesLayoutAreFilledThroughTheBind() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Rows starting with "two" get type 2 and all others type 1; the assertions below show
        // type 1 inflating the first listed layout and type 2 the second. Passing rv makes the
        // adapter attach itself to it.
        BaseRvAdapter<String> adapter = new BaseRvAdapter<>(new BaseRvAdapter.Builder<String>()
                .item(android.R.layout.simple_list_item_1)
                .item(android.R.layout.simple_list_item_2)
                .type((data, position) -> data.startsWith("two") ? 2 : 1)
                .bind((holder, data, position, itemCount) ->
                        holder.setText(android.R.id.text1, data + " " + position + "/" + itemCount)), rv);
        adapter.setList(Arrays.asList("one", "two"));
        assertSame(adapter, rv.getAdapter());

        // simple_list_item_1 has no text2, so getView gives null for it; the bind saw position 0
        // and an item count of 2, which gives "one 0/2".
        ItemView first = adapter.onCreateViewHolder(rv, adapter.getItemViewType(0));
        adapter.onBindViewHolder(first, 0);
        assertNull(first.getView(android.R.id.text2));
        assertEquals("one 0/2", ((TextView) first.getView(android.R.id.text1)).getText().toString());

        ItemView second = adapter.onCreateViewHolder(rv, adapter.getItemViewType(1));
        adapter.onBindViewHolder(second, 1);
        assertNotNull(second.getView(android.R.id.text2));
        assertEquals("two 1/2", ((TextView) second.getView(android.R.id.text1)).getText().toString());
    }
}
