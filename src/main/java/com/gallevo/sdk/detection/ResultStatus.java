/*
 * Lists the stages of a detection result, each with a fixed integer value. A companion maps
 * integers back to stages and maps stages to the detector library's callback-type names.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.CollisionEventUtil;

public enum ResultStatus {
    UNKNOWN(0),
    INTERMEDIATE(1),
    FINAL(2);

    private final int value;

    ResultStatus(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final Companion companion;

    public static final class Companion {
        private Companion() {
        }

        public String toDetectorName(final ResultStatus status) {
            switch (status) {
                case INTERMEDIATE:
                    return CollisionEventUtil.CallbackType.INTERMEDIATE.name();
                case FINAL:
                    return CollisionEventUtil.CallbackType.FINAL.name();
            }
            return CollisionEventUtil.CallbackType.UNKNOWN.name();
        }

        public ResultStatus fromValue(int value) {
            ResultStatus status;

            // Only 1 and 2 map to named stages; 0 and any other integer give UNKNOWN. So
            // fromValue(s.getValue()) returns s for all three constants.
            switch (value) {
                case 1:
                    status = ResultStatus.INTERMEDIATE;
                    break;
                case 2:
                    status = ResultStatus.FINAL;
                    break;
                default:
                    status = ResultStatus.UNKNOWN;
            }

            return status;
        }
    }

    static {
        companion = new Companion();
    }
}
