/*
 * Declares an empty package-private class with no members.
 */
package com.gallevo.sdk.detection;

class EmptyMarker {
}
