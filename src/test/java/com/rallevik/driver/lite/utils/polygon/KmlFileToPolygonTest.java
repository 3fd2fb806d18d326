package com.rallevik.driver.lite.utils.polygon;

import static org.junit.Assert.*;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KmlFileToPolygonTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File kml(String body) throws Exception {
        return kmlDocument("<description>overspeeding zones</description>" + body);
    }

    private File kmlDocument(String content) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>zones</name>"
                + content + "</Document></kml>")
                .getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String placemark(String description, String coordinates) {
        return "<Placemark><description>" + description + "</description><Polygon><outerBoundaryIs><LinearRing>"
                + "<coordinates>\n" + coordinates + "\n</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
    }

    @Test
    public void kmlZonesBecomePolygonsWithTheirSpeeds() throws Exception {
        File file = kml(placemark("trip: 40, dead: 60",
                "77.60,12.90,0\n 77.61,12.90,0\n77.61,12.91,0\n77.60,12.90,0")
                + placemark("trip: 30", "77.70,13.00\n77.71,13.00\n77.71,13.01"));

        PolygonInfo info = new KmlFileToPolygon().getPolygonsFromKmlFile(file);

        assertEquals(2, info.polygon.size());
        assertEquals(4, info.polygon.get(0).size());
        // KML writes longitude first
        LatLng first = info.polygon.get(0).get(0);
        assertEquals(12.90, first.latitude, 1e-9);
        assertEquals(77.60, first.longitude, 1e-9);
        assertEquals(13.01, info.polygon.get(1).get(2).latitude, 1e-9);
        assertEquals("40", info.speeds.get(0));
        assertEquals("60", info.deadLegSpeeds.get(0));
        assertEquals("30", info.speeds.get(1));
        assertNull(info.deadLegSpeeds.get(1));
    }

    @Test
    public void zonesWithoutADocumentDescriptionKeepTheirOwnSpeeds() throws Exception {
        File file = kmlDocument(placemark("trip: 40", "77.60,12.90\n77.61,12.90\n77.61,12.91")
                + placemark("trip: 30", "77.70,13.00\n77.71,13.00\n77.71,13.01"));

        PolygonInfo info = new KmlFileToPolygon().getPolygonsFromKmlFile(file);

        assertEquals(2, info.polygon.size());
        assertEquals("40", info.speeds.get(0));
        assertEquals("30", info.speeds.get(1));
    }

    @Test
    public void coordinatesOnOneLineSeparatedBySpacesGiveAllPoints() throws Exception {
        File file = kml(placemark("trip: 40", "77.60,12.90,0 77.61,12.90,0 77.61,12.91,0"));

        PolygonInfo info = new KmlFileToPolygon().getPolygonsFromKmlFile(file);

        assertEquals(3, info.polygon.get(0).size());
        assertEquals(77.61, info.polygon.get(0).get(1).longitude, 1e-9);
        assertEquals(12.91, info.polygon.get(0).get(2).latitude, 1e-9);
    }

    @Test
    public void fileWithoutPointsOrUnreadableGivesNull() throws Exception {
        KmlFileToPolygon reader = new KmlFileToPolygon();
        assertNull(reader.getPolygonsFromKmlFile(kml("")));
        assertNull(reader.getPolygonsFromKmlFile(null));
    }
}
