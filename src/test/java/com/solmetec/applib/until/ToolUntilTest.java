package com.solmetec.applib.until;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolUntilTest {

    @Test
    public void toDBCMakesFullWidthCharactersHalfWidth() {
        // U+FFE5 (the full-width yen sign) lies outside U+FF01..U+FF5E and stays.
        assertEquals("\uFFE512.50 aB~", ToolUntil.ToDBC("\uFFE5\uFF11\uFF12\uFF0E\uFF15\uFF10\u3000\uFF41\uFF22\uFF5E"));
    }
}
