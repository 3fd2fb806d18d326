/*
 * Kinds of device command: three trip sheet changes, or NONE.
 */
package com.rallevik.cds.comm.models;

public enum CommandType {
    TRIPSHEET_ADDED,
    TRIPSHEET_UPDATED,
    TRIPSHEET_CANCELLED,
    NONE;
}
