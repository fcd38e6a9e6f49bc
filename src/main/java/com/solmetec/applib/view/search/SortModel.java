package com.solmetec.applib.view.search;

/**
 * A list entry sorted and indexed by the letters of its name (e.g. its pinyin).
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private Object data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
