package com.lannenor.idw.wmg.db.core.common;

import java.util.Comparator;

/**
 * Class to provide a reverse-order comparator for Long keys.
 *
 */
public class RevCmpKey implements Comparator<Long> {
    /**
     * Compares two Long values in reverse order.
     * @param el1 element1 to be compared
     * @param el2 element2 to be compared
     * @return returns integer for comparison result 
     */
    @Override
    public int compare(Long el1, Long el2) {
        return -el1.compareTo(el2);
    }
}
