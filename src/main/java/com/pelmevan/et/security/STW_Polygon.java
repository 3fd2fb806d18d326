/*
 * Holds a polygon as two parallel vertex lists and tests whether a location lies inside it by ray
 * casting. The copy constructor builds new lists of new Double values, so the copy's lists do not
 * share storage with the source. The getters and setters pass the list references straight
 * through.
 */
package com.pelmevan.et.security;

import com.pelmevan.data.location.STW_Location;

import java.util.ArrayList;

public class STW_Polygon {

	/**
	 * Vertex i is (x_coordinates[i], y_coordinates[i]), so both lists must have the same length;
	 * contains reads x as latitude and y as longitude.
	 */
	private ArrayList<Double> x_coordinates;
	private ArrayList<Double> y_coordinates;
	
	
	public STW_Polygon(STW_Polygon polygon) {
		
		x_coordinates = new ArrayList<Double>();
		
		for(int i =0;i<polygon.x_coordinates.size();i++){
			
			
			Double pos = new Double( polygon.x_coordinates.get(i).doubleValue());
			x_coordinates.add(pos);
			
			
		}
		
		
		y_coordinates = new ArrayList<Double>();
		
		for(int i =0;i<polygon.y_coordinates.size();i++){
			
			
			Double pos = new Double( polygon.y_coordinates.get(i).doubleValue());
		    y_coordinates.add(pos);
			
			
		}
	}
	
	
	// Ray casting point-in-polygon test
	public boolean contains(STW_Location pos) {
	     double x = pos.getLatitude(), y = pos.getLongitude();
	       
	     // With no vertices the loop never runs and the result is false.
	     int nvert = x_coordinates.size();
	    boolean c = false;
	    // j trails i by one and starts at the last vertex, so each pass tests edge (j, i) and the
	    // polygon closes itself.
	    for (int i = 0, j = nvert - 1; i < nvert; j = i++) {
	        // Counts edges that straddle the line through y and cross it to the right of x; each
	        // crossing flips c, so an odd count means inside. For the square
	        // (0,0),(2,0),(2,2),(0,2) and point (1,1), only the edge at x=2 counts, giving true.
	        // The strict > means horizontal edges never pass the first test, so the division never
	        // sees a zero denominator.
	        if ( ((y_coordinates.get(i) > y) != (y_coordinates.get(j) > y)) &&
	             (x < (x_coordinates.get(j) - x_coordinates.get(i)) * (y - y_coordinates.get(i)) / (y_coordinates.get(j) - y_coordinates.get(i)) + x_coordinates.get(i)) )
	           c = ! c;
	     }
	 return c;
	}
	
	// Getters/Setters
	public ArrayList<Double> getX_coordinates() {
		return x_coordinates;
	}
	public ArrayList<Double> getY_coordinates() {
		return y_coordinates;
	}
	public void setX_coordinates(ArrayList<Double> x_coordinates) {
		this.x_coordinates = x_coordinates;
	}
	public void setY_coordinates(ArrayList<Double> y_coordinates) {
		this.y_coordinates = y_coordinates;
	}
	/**
	 * Both lists stay null until the setters are called, so set them before calling contains.
	 */
	public STW_Polygon() {
		super();
	}
}
