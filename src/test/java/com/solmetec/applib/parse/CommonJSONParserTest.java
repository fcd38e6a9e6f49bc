/*
 * Checks that CommonJSONParser turns JSON text into nested maps and ArrayLists, keeps an explicit
 * null as a key with a null value, returns decimals as Double, and turns a JSONArray into a list
 * of maps. It also checks that the text null gives an empty map.
 */
package com.solmetec.applib.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonJSONParserTest {

    @Test
    public void pageTextBecomesMapsAndLists() throws Exception {
        Map<String, Object> page = new CommonJSONParser().parse("{\"pageIndex\":1,\"pageSize\":10,\"dataCount\":2,"
                + "\"dataList\":[{\"name\":\"a\",\"grade\":4.5,\"img\":null},{\"name\":\"b\",\"imgUrls\":[\"u1\"]}]}");
        // The value is compared through toString, so the check holds whether the parser returns it
        // as an Integer or a Long.
        assertEquals(1, Integer.parseInt(page.get("pageIndex").toString()));
        ArrayList<?> list = (ArrayList<?>) page.get("dataList");
        Map<?, ?> first = (Map<?, ?>) list.get(0);
        assertEquals(4.5, (Double) first.get("grade"), 0);
        assertTrue(first.containsKey("img"));
        assertNull(first.get("img"));
        assertEquals(Arrays.asList("u1"), ((Map<?, ?>) list.get(1)).get("imgUrls"));

        List<Object> cards = new CommonJSONParser().parseJSONArray(new JSONArray("[{\"id\":\"c1\"}]"));
        assertEquals("c1", ((Map<?, ?>) cards.get(0)).get("id"));
    }

    @Test
    public void nullPayloadTextGivesEmptyMap() {
        // Concatenating with null gives the four-character text null, not an empty string.
        assertTrue(new CommonJSONParser().parse("" + null).isEmpty());
    }
}
