/*
 * Ordered header list whose names are unique regardless of case. add replaces the value of an
 * existing name and otherwise appends, so forEachHeader and toString visit headers in order of
 * first insertion.
 */
package com.uc.base.net.unet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Headers {
    @NonNull
    private List<Header> mHeaders = new LinkedList<>();

    public final void add(String name, String value, boolean header) {
        // Null or empty names are dropped silently; a null value is stored as an empty string.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        Header mNode = null;
        if (!TextUtils.isEmpty(name)) {
            Iterator<Header> iterator = mHeaders.iterator();
            while (iterator.hasNext()) {
                Header next = iterator.next();
                if (next.name.equalsIgnoreCase(name)) {
                    mNode = next;
                    break;
                }
            }
        }
        // An existing entry keeps its original name casing: add("Accept","a") then
        // add("accept","b") leaves one header, "Accept: b".
        if (mNode != null) {
            mNode.value = value;
        } else {
            mNode = new Header(name, value);

            mHeaders.add(mNode);
        }

    }

    public final void add(String name, String value) {
        add(name, value, true);
    }

    public interface HeaderConsumer {
        void header(String field, String value);
    }

    public final void forEachHeader(HeaderConsumer consumer) {
        Iterator<Header> iterator = mHeaders.iterator();
        while (iterator.hasNext()) {
            Header next = iterator.next();
            consumer.header(next.name, next.value);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The output starts with CRLF, then one "name: value" line per header, each ending in
        // CRLF; an empty list yields just CRLF.
        builder.append("\r\n");
        Iterator<Header> iterator = mHeaders.iterator();
        while (iterator.hasNext()) {
            Header next = iterator.next();
            builder.append(next.name);
            builder.append(": ");
            builder.append(next.value);
            builder.append("\r\n");
        }
        return builder.toString();
    }
}
