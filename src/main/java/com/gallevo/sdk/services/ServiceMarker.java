package com.gallevo.sdk.services;

/**
 * Marker interface with no members.
 */
public interface ServiceMarker {
}
