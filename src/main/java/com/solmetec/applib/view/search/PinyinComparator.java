/*
 * Orders SortModel entries by sort letter: "@" goes first and "#" goes last, and every other pair
 * is compared by String.compareTo.
 */
package com.solmetec.applib.view.search;

import java.util.Comparator;

/**
 * 拼音比较规则
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // The "@" and "#" checks run before the plain string comparison.
        if ("@".equals(o1.getSortLetters())
            || "#".equals(o2.getSortLetters())) {
            return -1;
        } else if ("#".equals(o1.getSortLetters())
            || "@".equals(o2.getSortLetters())) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
