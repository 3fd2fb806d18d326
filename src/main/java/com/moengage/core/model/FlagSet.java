/*
 * Holds three fixed booleans and compares two sets by value, one flag at a time.
 */
package com.moengage.core.model;

public class FlagSet {

    public final boolean first;

    public final boolean second;

    public final boolean third;

    public FlagSet(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an instance of a subclass is never equal to a
        // FlagSet.
        if (o == null || FlagSet.class != o.getClass()) return false;

        FlagSet flagSet = (FlagSet) o;

        if (first != flagSet.first) return false;
        if (second != flagSet.second) return false;
        return third == flagSet.third;

    }

}
