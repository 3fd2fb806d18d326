package com.gallevo.sdk.detection;

/**
 * Messages of public API results that are used in more than one place.
 */
final class SdkMessages {

    static final String ANDROID_VERSION_NOT_SUPPORTED =
            "Gallevo SDK is not supported on this Android version.";

    /**
     * Holds constants only and is never instantiated.
     */
    private SdkMessages() {
    }
}
