/*
 * Lists six value types: string, double, integer, long, boolean and float.
 */
package com.moengage.core.model;

public enum DataType {
    STRING,
    DOUBLE,
    INTEGER,
    LONG,
    BOOLEAN,
    FLOAT;
}
