/*
 * Groups a safe-zone definition: a start and end time, an id, a threshold value and a list of
 * polygons. A location counts as safe when any polygon contains it. The copy constructor gives the
 * copy its own polygon objects but shares the same Date references.
 */
package com.pelmevan.et.security;

import com.pelmevan.data.location.STW_Location;

import java.util.ArrayList;
import java.util.Date;

public class SafetyInfo {

	protected Date startTime;
	protected Date endTime;
	protected int id;
	/**
	 * A point is safe if it lies in any one of these polygons.
	 */
	protected ArrayList<STW_Polygon> polygons;
	protected long thresholdTime;
	 
	
	
	public SafetyInfo(SafetyInfo s) {
	
		startTime=s.startTime;
		
		endTime=s.endTime;
		
		id=s.id;
		
		polygons=new ArrayList<STW_Polygon>();
		
		// Each polygon goes through STW_Polygon's copy constructor, so the copied vertex lists are
		// independent.
		for (int i=0;i<s.polygons.size();i++){
			STW_Polygon p = new STW_Polygon(s.polygons.get(i));
			polygons.add(p);
			
		}
		
		thresholdTime=s.thresholdTime;
	}
	
	// Getters/Setters
	public Date getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public ArrayList<STW_Polygon> getPolygons() {
		return polygons;
	}
	public Date getStartTime() {
		return startTime;
	}
	public long getThresholdTime() {
		return thresholdTime;
	}
	public boolean isPointInSafeZone(STW_Location loc){
		
		// Returns true at the first polygon that contains the point; an empty list gives false.
		for(int i =0;i<polygons.size();i++){
			if(polygons.get(i).contains(loc))
				return true;
		}
		return false;
		
	}
	
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPolygons(ArrayList<STW_Polygon> polygons) {
		this.polygons = polygons;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public void setThresholdTime(long thresholdTime) {
		this.thresholdTime = thresholdTime;
	}
	/**
	 * polygons stays null here until setPolygons is called.
	 */
	public SafetyInfo() {
		super();
	}
	
}
