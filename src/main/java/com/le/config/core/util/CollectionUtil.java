/*
 * Static helpers that copy arrays into lists, join list elements into delimited strings, and split
 * delimited strings into lists of Long, Integer or trimmed String. Null or empty input yields null
 * rather than an empty collection in every method.
 */
package com.le.config.core.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CollectionUtil {

    public static final String DFT_JOIN = ",";

    public static final String DFT_SPLI = ",";

    /**
     * Returns a new mutable ArrayList holding the elements in array order; null and zero-length
     * arrays both give null.
     */
    public static <T> List<T> array2List(T[] arr) {
        if (null == arr || arr.length == 0) {
            return null;
        }

        List<T> list = new ArrayList<T>();

        for (T t : arr) {
            list.add(t);
        }

        return list;
    }

    public static <T> String join(List<T> list) {
        return join(list, DFT_JOIN);
    }

    /**
     * Appends every element followed by joinStr, then cuts off the final joinStr; for ["a", null,
     * "b"] and "," the builder holds "a,null,b," and the result is "a,null,b".
     */
    public static <T> String join(List<T> list, String joinStr) {
        if (null == list || list.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (T t : list) {
            sb.append(t).append(joinStr);
        }

        return sb.substring(0, sb.length() - joinStr.length());
    }

    public static List<Long> split2Longs(String str) {
        return split2Longs(str, DFT_SPLI);
    }

    /**
     * StringUtils.split treats each character of splitStr as a separator and drops empty tokens,
     * so "1,,2" gives [1, 2]. Tokens reach Long.valueOf untrimmed, and a non-numeric token throws
     * NumberFormatException.
     */
    public static List<Long> split2Longs(String str, String splitStr) {
        if (StringUtils.isBlank(str)) {
            return null;
        }

        String[] strArray = StringUtils.split(str, splitStr);
        List<Long> list = new ArrayList<Long>();

        for (String strTmp : strArray) {
            if (!StringUtils.isBlank(strTmp)) {
                list.add(Long.valueOf(strTmp));
            }
        }

        return list;
    }

    public static List<String> split2Strings(String str) {
        return split2Strings(str, DFT_SPLI);
    }

    /**
     * Splits the same way as split2Longs, but trims each kept token, so "a, b , ,c" gives ["a",
     * "b", "c"].
     */
    public static List<String> split2Strings(String str, String splitStr) {
        if (StringUtils.isBlank(str)) {
            return null;
        }

        String[] strArray = StringUtils.split(str, splitStr);
        List<String> list = new ArrayList<String>();

        for (String strTmp : strArray) {
            if (!StringUtils.isBlank(strTmp)) {
                list.add(strTmp.trim());
            }
        }

        return list;
    }

    public static List<Integer> split2Ints(String str) {
        return split2Ints(str, DFT_SPLI);
    }

    /**
     * Integer counterpart of split2Longs; a token outside the int range throws
     * NumberFormatException.
     */
    public static List<Integer> split2Ints(String str, String splitStr) {
        if (StringUtils.isBlank(str)) {
            return null;
        }

        String[] strArray = StringUtils.split(str, splitStr);
        List<Integer> list = new ArrayList<Integer>();

        for (String tmpStr : strArray) {
            if (!StringUtils.isBlank(tmpStr)) {
                list.add(Integer.valueOf(tmpStr));
            }
        }

        return list;
    }
}
