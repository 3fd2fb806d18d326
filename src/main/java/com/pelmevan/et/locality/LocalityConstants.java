/*
 * Eight place categories: home, nodal and shuttle points in primary and secondary forms, airport
 * and other.
 */
package com.pelmevan.et.locality;

public enum LocalityConstants {
	PRIMARY_HOME, PRIMARY_NODAL, SECONDARY_HOME, SECONDARY_NODAL, PRIMARY_SHUTTLE_POINT, SECONDARY_SHUTTLE_POINT, AIRPORT, OTHER_LOCATION
}
