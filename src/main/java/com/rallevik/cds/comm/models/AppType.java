/*
 * Lists the three application kinds a device command can target.
 */
package com.rallevik.cds.comm.models;

public enum AppType {
    EMPLOYEETRANS,
    PLATFORM,
    INSTALLER;
}
