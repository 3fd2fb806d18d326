package com.gallevo.sdk;

/**
 * Feedback the app can give on a finished drive (GallevoImpl.sendTripFeedback).
 */
public final class GallevoFeedback {

    /**
     * Private so the class is never instantiated; it only holds the feedback enum.
     */
    private GallevoFeedback() {
    }

    /** How the user actually travelled; FALSE marks a drive that did not happen. */
    public enum TransportationFeedback {
        IN_VEHICLE,
        ON_FOOT,
        FLIGHT,
        BIKE,
        MOTORBIKE,
        BUS,
        TRAIN,
        TRANSIT,
        NOT_CAR,
        OTHER,
        FALSE,
        DRIVER,
        PASSENGER
    }
}
