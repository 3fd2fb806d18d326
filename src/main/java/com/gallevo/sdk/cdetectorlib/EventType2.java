/*
 * Event kinds whose codes follow declaration order, counted up from 0 by a shared counter, so
 * Unknown is 0 and StopSignViolation is 10; fromValue reverses this and throws for other codes.
 */
package com.gallevo.sdk.cdetectorlib;

public enum EventType2 {
    Unknown,
    AggressiveAcceleration,
    DeviceInMount,
    HardBrake,
    OverSpeeding,
    PhoneUse,
    Collision,
    NearCollision,
    HardTurn,
    PhoneTap,
    StopSignViolation;

    /**
     * The counter sits in a nested class because enum constants cannot read the enum's own
     * non-constant static fields while they are built; inserting or reordering constants shifts
     * later codes.
     */
    private final int value = EventTypeCounter.count++;

    public final int getValue() {
        return value;
    }

    public static EventType2 fromValue(int value) {
        for (EventType2 type: EventType2.class.getEnumConstants()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum " + EventType2.class + " with value " + value);
    }

    private static class EventTypeCounter {
        private static int count = 0;
    }
}
