/*
 * Describes one grid cell of railway transit-detection data on top of BaseGrid, built either from
 * a GPS fix or from stored cell coordinates, timestamp and blob. It supplies the request path for
 * the cell, the "gis" url key, null request headers, and the UTF-8 bytes of an empty JSON object
 * as the default blob.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.data.GPS;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class GisGrid extends BaseGrid {
    public static final GisGridCompanion Companion = new GisGridCompanion();
    private final String requestPath =
        "/v4/transit_detection?node_type=railway&bbox=%d,%d,%d,%d" +
            "&response_type=cartesian";
    private final static int cellSize = 1;

    public GisGrid(GPS gps) {
        super(gps);
    }

    @Override
    public byte[] getDefaultBlob() {
        return Companion.emptyBody();
    }

    @Override
    protected String getGridPath() {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale is.
        Locale locale = Locale.US;
        String str = this.requestPath;
        // The bounding box spans one cell from the stored cell corner, longitude first:
        // longitudeCell 13 and latitudeCell 52 give bbox=13,52,14,53.
        Object[] objArr = {Long.valueOf(this.longitudeCell), Long.valueOf(this.latitudeCell), Long.valueOf(this.longitudeCell + ((long) cellSize)), Long.valueOf(this.latitudeCell + ((long) cellSize))};
        String format = String.format(locale, str, Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    @Override
    public String toString() {
        return "GisGrid{gridLat=" + this.latitudeCell + ", gridLong=" + this.longitudeCell + '}';
    }

    @Override
    protected String getGridUrl() {
        return "gis";
    }

    public GisGrid(long gridLat, long gridLong, long timestamp, byte[] blob) {
        super(gridLat, gridLong, timestamp, blob);
    }

    @Override
    public okhttp3.Headers getRequestHeaders() {
        return null;
    }

    public static final class GisGridCompanion {
        private GisGridCompanion() {
        }

        public final byte[] emptyBody() {
            Charset charset = StandardCharsets.UTF_8;
            byte[] bytes = "{}".getBytes(charset);
            return bytes;
        }
    }
}
