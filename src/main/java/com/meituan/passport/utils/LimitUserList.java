/*
 * Linked list capped at maxSize by its indexed add, whose toString renders the elements as one
 * JSON array.
 */
package com.meituan.passport.utils;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitUserList<E> extends LinkedList<E> {

    public int maxSize = 3;

    @Override
    public final void add(int position, E e) {
        // A full list drops its last element first: [a,b,c] with add(0,d) gives [d,a,b].
        if (size() >= maxSize) {
            remove(size() - 1);
        }

        super.add(position, e);
    }

    @Override
    public final String toString() {
        final Iterator<E> it = iterator();
        if (!it.hasNext())
            return "";

        JSONArray users = new JSONArray();
        while (true) {
            final E e = it.next();
            try {
                if (e != null) {
                    // Null elements and ones whose text is not a JSON object are skipped, the
                    // parse error going to throwIfDebug; an empty list gives an empty string.
                    users.put(new JSONObject(e.toString()));
                }
            } catch (JSONException jsonException) {
                CommonUtil.throwIfDebug(jsonException);
            }
            if (!it.hasNext())
                return users.toString();
        }
    }
}
