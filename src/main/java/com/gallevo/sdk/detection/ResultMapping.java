/*
 * Maps each ResultStatus ordinal to a fixed case number from 1 to 3, so a switch on a table entry
 * stays correct even if the enum's constants are reordered.
 */
package com.gallevo.sdk.detection;

public final class ResultMapping {
    public static final int[] $SwitchMap$com$gallevo$sdk$detection$ResultStatus = new int[ResultStatus.values().length];

    static {
        $SwitchMap$com$gallevo$sdk$detection$ResultStatus[ResultStatus.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$gallevo$sdk$detection$ResultStatus[ResultStatus.INTERMEDIATE.ordinal()] = 2;
        $SwitchMap$com$gallevo$sdk$detection$ResultStatus[ResultStatus.FINAL.ordinal()] = 3;
    }
}
