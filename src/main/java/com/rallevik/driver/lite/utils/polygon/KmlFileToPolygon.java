/*
 * Reads a KML file into map polygons and per-polygon speed strings. The DOM parser collects every
 * coordinates element and every description element in document order, and the i-th coordinates
 * element is paired with a description by index. That description's comma-separated "key: value"
 * parts give the trip and dead leg speeds. Each coordinates text becomes a list of LatLng points,
 * and the lists and speeds are packed into a PolygonInfo. A null file, a parse failure or a
 * document without any points yields null.
 */
package com.rallevik.driver.lite.utils.polygon;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KmlFileToPolygon {


    /**
     * Parses the KML file into polygons together with the trip and dead leg speeds
     * read from the descriptions.
     *
     * @return the parsed polygons, or null if none could be read
     */
    public PolygonInfo getPolygonsFromKmlFile(File file) {
        PolygonInfo ans = null;
        if (file != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Downloaded files must not pull in external entities
                try {
                    // If the factory supports this feature, any DOCTYPE makes parse throw a
                    // SAXException, which the catch below turns into a null result.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // setFeature throws when the parser lacks the feature; entity references are
                    // then left unexpanded instead.
                    factory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(file);
                // Normalizing merges adjacent text nodes, so getFirstChild below returns the whole
                // text of a coordinates or description element rather than a fragment.
                doc.getDocumentElement().normalize();
                NodeList polygons = doc.getElementsByTagName("coordinates");
                NodeList nlist = doc.getElementsByTagName("description");
                List<String> speeds = new ArrayList<>();
                List<String> deadLegSpeeds = new ArrayList<>();
                if (polygons != null) {
                    List<List<LatLng>> polygon = new ArrayList<>();
                    // A document-level description comes first when there is one more description
                    // than polygons; it is skipped, so description i+skip belongs to polygon i.
                    int skip = nlist.getLength() > polygons.getLength() ? 1 : 0;
                    for (int i = 0; i < polygons.getLength(); i++) {
                        Node node = polygons.item(i);
                        String description = nlist.item(i + skip).getFirstChild().getNodeValue().trim();
                        // For "trip: 40, dead: 20" the parts are "trip: 40" and " dead: 20",
                        // giving tripSpeed "40" and deadLegSpeed "20". A key that is absent leaves
                        // null in its list, and a later part with the same key overwrites an
                        // earlier one.
                        String[] desc = description.split(",");
                        String deadLegSpeed = null;
                        String tripSpeed = null;
                        for (String s : desc) {
                            if (s.contains("dead")) {
                                deadLegSpeed = s.split(":")[1].trim();
                            }
                            if (s.contains("trip")) {
                                tripSpeed = s.split(":")[1].trim();
                            }

                        }
                        speeds.add(tripSpeed);
                        deadLegSpeeds.add(deadLegSpeed);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            Node child = element.getFirstChild();
                            List<LatLng> set = new ArrayList<>();
                            // Whitespace-separated tuples as "lng,lat[,alt]", with whitespace
                            // around commas removed first.
                            String[] coord = child.getNodeValue().replaceAll("\\s*,\\s*", ",").split("\\s+");
                            for (int j = 0; j < coord.length; j++) {
                                coord[j] = coord[j].replaceAll("\\s", "");
                                // Leading whitespace makes split produce an empty first tuple,
                                // which is skipped here.
                                if (!coord[j].isEmpty()) {
                                    // For the tuple "10.5,59.9,0" the point is LatLng(59.9, 10.5),
                                    // and the altitude is ignored. A non-numeric field throws
                                    // NumberFormatException, which the catch below does not list,
                                    // so it reaches the caller.
                                    String[] latlng = coord[j].split(",");
                                    // KML gives longitude first, then latitude.
                                    set.add(new LatLng(Double.valueOf(latlng[1]), Double.valueOf(latlng[0])));
                                }

                            }
                            // A coordinates element with no tuples adds no polygon, but its speeds
                            // were already added above.
                            if (!set.isEmpty())
                                polygon.add(set);
                        }
                    }
                    // A result is built only when at least one polygon has points; otherwise the
                    // method falls through and returns null.
                    if (!polygon.isEmpty()) {
                        ans = new PolygonInfo();
                        ans.polygon = polygon;
                        ans.speeds = speeds;
                        ans.deadLegSpeeds = deadLegSpeeds;
                        return ans;
                    }
                }
            } catch (ParserConfigurationException | IOException | SAXException e) {
                // The exception message serves as the log tag; after logging, ans is still null.
                Log.d(e.getMessage(), e + "");
            }
        }
        return ans;
    }
}
