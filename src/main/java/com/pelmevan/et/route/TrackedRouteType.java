/*
 * Marks a trip as planned or ad hoc.
 */
package com.pelmevan.et.route;

public enum TrackedRouteType {
    PLANNED, ADHOC
}
