package com.solmetec.applib.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to plain Java values: objects become Maps, arrays ArrayLists, JSON null null; strings,
 * booleans and numbers stay as org.json reads them (whole numbers Integer or Long, others Double).
 * A Map's or list's text is its JSON, as callers hand a part on to JSON.parseArray.
 */
public class CommonJSONParser {

    /**
     * An object's text as a Map; text that is no JSON object gives an empty Map.
     */
    public Map<String, Object> parse(String jsonStr) {
        try {
            return parseJSONObject(new JSONObject(jsonStr));
        } catch (JSONException | NullPointerException e) {
            return new HashMap<>();
        }
    }

    public List<Object> parseJSONArray(JSONArray array) {
        List<Object> list = new JsonList();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseValue(array.opt(i)));
        }
        return list;
    }

    private Map<String, Object> parseJSONObject(JSONObject object) {
        Map<String, Object> map = new JsonMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, parseValue(object.opt(key)));
        }
        return map;
    }

    private Object parseValue(Object value) {
        if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return parseJSONArray((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static final class JsonMap extends HashMap<String, Object> {
        @Override
        public String toString() {
            return new JSONObject(this).toString();
        }
    }

    private static final class JsonList extends ArrayList<Object> {
        @Override
        public String toString() {
            return new JSONArray(this).toString();
        }
    }
}
