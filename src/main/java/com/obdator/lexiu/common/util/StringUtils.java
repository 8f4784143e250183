/*
 * Null-tolerant helpers for strings, joining and TextView text. A null string is shown as the
 * literal text "null", not left blank.
 */
package com.obdator.lexiu.common.util;

import android.widget.TextView;

import java.util.Iterator;

public class StringUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }


    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * When text is null, the view shows "null".
     */
    public static void setTextOrNull(TextView textView,String text){
        if (text != null){
            textView.setText(text);
        }else {
            textView.setText(toNonNullString(text));
        }
    }
    /**
     * A space is added only when both parts are non-null; otherwise they are concatenated
     * directly, so ("a", null) shows "anull".
     */
    public static void setTextConcat(TextView textView,String text1,String text2){
        if (text1 != null && text2 != null){
            textView.setText(text1+" "+text2);
        }else {
            textView.setText(toNonNullString(text1)+toNonNullString(text2));
        }
    }

    /**
     * Returns null for a null iterable or iterator, and "" when there are no elements. A single
     * element gives its toString, or "" if it is null. Null elements add nothing, but their
     * separators are still written, so [a, null, b] with "," gives "a,,b". A null separator
     * concatenates the elements.
     */
    public static String join(Iterable<?> iterable, String separator) {
        // handle null, zero and one elements before building a buffer
        if (iterable == null) {
            return null;
        }
        Iterator<?> iterator = iterable.iterator();
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    public static String toNonNullString(String str){
        if (str != null){
            return str;
        }else {
            return "null";
        }
    }

    public static boolean isNull(Object obj){
        return obj == null;
    }
}
