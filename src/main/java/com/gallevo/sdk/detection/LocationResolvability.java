/*
 * Maps the two location resolvability states to fixed integer codes through CodedEnum.
 */
package com.gallevo.sdk.detection;

public enum LocationResolvability implements CodedEnum {

    Unresolvable(0),

    Resolvable(1);

    public final int value;

    private LocationResolvability(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Reverse lookup by code; any code other than 0 or 1 yields null, so callers must handle that
     * case.
     */
    public static LocationResolvability findByValue(int value) {
        switch (value) {
            case 0:
                return Unresolvable;
            case 1:
                return Resolvable;
            default:
                return null;
        }
    }
}
