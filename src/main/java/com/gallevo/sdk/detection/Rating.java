package com.gallevo.sdk.detection;

/**
 * Star rating of one driving behaviour in a trip; NA when the trip could not be rated.
 */
public enum Rating implements CodedEnum {
    /**
     * NA is -1 and there is no 0, so the codes are not contiguous.
     */
    NA(-1),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5);

    public final int value;

    private Rating(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static Rating findByValue(int value) {
        // 0 and anything outside -1 to 5 give null, never NA.
        switch (value) {
            case -1:
                return NA;
            case 1:
                return ONE;
            case 2:
                return TWO;
            case 3:
                return THREE;
            case 4:
                return FOUR;
            case 5:
                return FIVE;
            default:
                return null;
        }
    }
}
