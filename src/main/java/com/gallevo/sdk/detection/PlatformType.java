/*
 * Maps the two client platforms to integer codes 1 and 2; findByValue reverses the mapping and
 * returns null for any other code.
 */
package com.gallevo.sdk.detection;

public enum PlatformType implements CodedEnum {
    ios(1),
    android(2);

    public final int value;

    PlatformType(int value) {
        this.value = value;
    }

    public static PlatformType findByValue(int value) {
        switch (value) {
            case 1: {
                return ios;
            }
            case 2: {
                return android;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
