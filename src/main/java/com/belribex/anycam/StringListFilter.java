/*
 * Takes a list of strings and returns a list to use in its place.
 */
package com.belribex.anycam;

import java.util.List;

public interface StringListFilter {
    List<String> filter(List<String> list);
}
