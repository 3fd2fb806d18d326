package com.pelmevan.data;

import static org.junit.Assert.*;

import com.pelmevan.data.communication.Compressor;
import com.pelmevan.data.location.STW_Location;
import com.pelmevan.et.security.STW_Polygon;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GeometryAndPayloadTest {

    /**
     * Sets only latitude and longitude, the two fields the polygon check is given here.
     */
    private static STW_Location at(double latitude, double longitude) {
        STW_Location location = new STW_Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void polygonContainsOnlyPointsInside() {
        STW_Polygon square = new STW_Polygon();
        // X holds latitudes and Y longitudes, so a point's latitude is tested against X: 13.5 lies
        // past the X range and 78.5 past the Y range.
        square.setX_coordinates(new ArrayList<>(Arrays.asList(12.0, 12.0, 13.0, 13.0)));
        square.setY_coordinates(new ArrayList<>(Arrays.asList(77.0, 78.0, 78.0, 77.0)));
        assertTrue(square.contains(at(12.5, 77.5)));
        assertFalse(square.contains(at(13.5, 77.5)));
        assertFalse(new STW_Polygon(square).contains(at(12.5, 78.5)));
    }

    @Test
    public void webPayloadIsCompressedAndRestored() throws Exception {
        String payload = "{\"packets\":[" + "{\"lat\":12.97,\"lng\":77.59},".repeat(50) + "{}]}";
        byte[] compressed = Compressor.compress(payload.getBytes(StandardCharsets.UTF_8));
        // The payload is 12 + 50 × 26 + 4 = 1316 ASCII characters, so the compressed bytes must
        // number under 329. The repeated packets are what make that ratio reachable.
        assertTrue(compressed.length < payload.length() / 4);
        assertEquals(payload, Compressor.decompress(compressed));
        try {
            // Input that is not deflate data must throw IOException rather than return text.
            Compressor.decompress("not deflated".getBytes(StandardCharsets.UTF_8));
            fail("data that is not deflated is refused");
        } catch (IOException expected) {
        }
    }
}
