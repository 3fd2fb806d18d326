package com.gallevo.sdk.detection;

/* Empty marker interface. */
public interface Marker {
}
