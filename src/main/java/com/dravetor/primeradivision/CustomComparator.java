/*
 * Orders incidents newest first by parsing their minutes as integers, so "90" comes before "45"; a
 * non-numeric minute throws.
 */
package com.dravetor.primeradivision;

import java.util.Comparator;

public class CustomComparator implements Comparator<Incidencia> {
    @Override
    public int compare(Incidencia o1, Incidencia o2) {
        return Integer.parseInt(o2.getMinuto()) -Integer.parseInt(o1.getMinuto());
    }
}
