/*
 * Pins CollectionUtil's conversions: arrays to lists, joining with a default comma or a given
 * separator, and splitting into longs, ints or trimmed strings.
 */
package com.le.config.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class CollectionUtilTest {

    @Test
    public void array2List() {
        assertEquals(Arrays.asList("a", "b"), CollectionUtil.array2List(new String[] {"a", "b"}));
        // An empty array gives null, not an empty list.
        assertNull(CollectionUtil.array2List(new String[0]));
    }

    @Test
    public void join() {
        assertEquals("1,2,3", CollectionUtil.join(Arrays.asList(1, 2, 3)));
        assertEquals("a||b", CollectionUtil.join(Arrays.asList("a", "b"), "||"));
        assertNull(CollectionUtil.join(null));
    }

    @Test
    public void splitSkipsBlankPieces() {
        // The empty piece between the two commas is dropped, giving 1, 22, 3.
        assertEquals(Arrays.asList(1L, 22L, 3L), CollectionUtil.split2Longs("1,22,,3"));
        assertEquals(Arrays.asList(4, 5), CollectionUtil.split2Ints("4;;5", ";"));
        // Pieces are trimmed, the blank and trailing pieces dropped, and the inner space in "b c"
        // kept.
        assertEquals(Arrays.asList("a", "b c"), CollectionUtil.split2Strings(" a , ,b c,"));
        assertEquals(Arrays.asList("x", "y"), CollectionUtil.split2Strings("x|y", "|"));
    }

    @Test
    public void splitOfBlankIsNull() {
        // Empty, null or blank input gives null rather than an empty list.
        assertNull(CollectionUtil.split2Longs(""));
        assertNull(CollectionUtil.split2Ints(null));
        assertNull(CollectionUtil.split2Strings("  "));
    }
}
