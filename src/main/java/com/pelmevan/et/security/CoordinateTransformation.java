/*
 * Converts between scaled offsets and geographic latitude/longitude around one fixed centre point.
 * coordinateToGeographical divides each component by the factor and then adds the centre.
 * geographicalToCoordinate undoes those two steps in reverse order: it subtracts the centre first,
 * then multiplies. The add and subtract helpers do the per-component arithmetic that both
 * conversions rely on.
 */
package com.pelmevan.et.security;

import com.pelmevan.data.location.STW_Location;

public class CoordinateTransformation {
	/**
	 * Scale between stored offsets and degrees: an offset of 10000000 is one degree.
	 */
	final static double conversionFactor = 10000000.0;
	/**
	 * Origin for all offsets: it is added after scaling down and subtracted before scaling up.
	 */
	public static final STW_Location centreCord = new STW_Location("17.457857,78.37249");

	 public static STW_Location addCentreCord(STW_Location inLoc)
	 {
		 double lat = inLoc.getLatitude();
		 double lon = inLoc.getLongitude();
		 
		 double clat = centreCord.getLatitude();
		 double clon = centreCord.getLongitude(); 
		 
		 STW_Location retLoc = new STW_Location((lat + clat), (lon + clon));
		 
		 return retLoc;
	 }
	 
	 public static STW_Location coordinateToGeographical(STW_Location inLoc)
	 {
		 // Example: a latitude offset of 5000000 becomes 0.5 here, and 17.957857 once the centre
		 // is added.
		 double lat = inLoc.getLatitude()/conversionFactor;
		 double lon = inLoc.getLongitude()/conversionFactor;
		 
		 STW_Location retLoc = new STW_Location(lat, lon);
		 // Add center coordinates
		 return addCentreCord(retLoc);
	 }
	 
	 public static STW_Location geographicalToCoordinate(STW_Location inLoc)
	 {
		 // Subtract center coordinates
		 STW_Location newLoc = subtractCentreCord(inLoc);
		 
		 // Subtracting before scaling makes the result an offset from the centre; for example
		 // 17.957857 gives 0.5 and then 5000000.
		 double lat = newLoc.getLatitude()*conversionFactor;
		 double lon = newLoc.getLongitude()*conversionFactor;
		 
		 return (new STW_Location(lat,lon));
	 }
	 
	 public static STW_Location subtractCentreCord(STW_Location inLoc)
	 {
		 return subtractCord(inLoc,centreCord);
	 }
	 
	 public static STW_Location subtractCord(STW_Location inLoc1,STW_Location inLoc2)
	 {
		 double lat1 = inLoc1.getLatitude();
		 double lon1 = inLoc1.getLongitude();
		 
		 double lat2 = inLoc2.getLatitude();
		 double lon2 = inLoc2.getLongitude(); 
		 
		 // Component-wise difference: the first argument minus the second.
		 STW_Location retLoc = new STW_Location((lat1 - lat2), (lon1 - lon2));
		 
		 return retLoc;		 
	 }
}
