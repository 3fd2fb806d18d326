/*
 * Mutable on/off flag holder; a new instance starts disabled.
 */
package com.gallevo.sdk;

public class ToggleState {

    public boolean enabled;

    public ToggleState() {
        this.enabled = false;
    }
}
