/*
 * Turns a null list into an immutable empty list and returns any other list itself, without
 * copying it.
 */
package com.belribex.anycam;

import java.util.Collections;
import java.util.List;

public final class NullSafeStringListFilter implements StringListFilter {
    public final List<String> filter(List<String> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
