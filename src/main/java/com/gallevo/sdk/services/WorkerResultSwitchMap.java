package com.gallevo.sdk.services;

/**
 * Maps each GallevoWorker.Outcome ordinal to a case number: SUCCESS 1, FAILURE 2, RETRY 3; any
 * other outcome stays 0.
 */
public final class WorkerResultSwitchMap {
    public static final int[] $SwitchMap$com$gallevo$sdk$services$GallevoWorker$Outcome =
        new int[GallevoWorker.Outcome.values().length];

    static {
        $SwitchMap$com$gallevo$sdk$services$GallevoWorker$Outcome[GallevoWorker.Outcome.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$gallevo$sdk$services$GallevoWorker$Outcome[GallevoWorker.Outcome.FAILURE.ordinal()] = 2;
        $SwitchMap$com$gallevo$sdk$services$GallevoWorker$Outcome[GallevoWorker.Outcome.RETRY.ordinal()] = 3;
    }
}
