/*
 * Orders stops so that every stop not yet arrived at comes before every arrived one; within a
 * group stops compare equal, so a stable sort keeps their order.
 */
package com.rallevik.driver.lite.utils;

import com.pelmevan.et.locality.Locality;

import java.util.Comparator;

public class StopsSort implements Comparator<Locality> {

    @Override
    public int compare(Locality left, Locality right) {
        if (left.hasArrived() && !right.hasArrived()) {
            return 1;
        } else if (!left.hasArrived() && right.hasArrived()) {
            return -1;
        } else if (!left.hasArrived() && !right.hasArrived()) {
            // Two unarrived stops compare equal, so the sort keeps their relative order.
            return 0;
        } else
            return 0;
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }

}
