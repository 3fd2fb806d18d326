package com.pelmevan.pc.trackinformation;

import com.pelmevan.data.location.STW_GPSLocation;

import java.util.List;

/**
 * Helper class which carries a batch of milestones of a leg.
 */
public class MileStonePacket{

	/**
	 * random unique identifier generated to identify milestone packet
	 */
	protected String uuid;

	/**
	 * random unique identifier generated to leg to which the milestone belongs to
	 */
	protected String legUUID;

	/**
	 * Collection of milestones which are transferred altogether
	 */
	protected STW_GPSLocation[] mileStones;

	/**
	 * Sequence number of the milestone
	 */
	protected int milestoneSequence;

	/**
	 * Creates a packet from the given milestones
	 * @param uuid random unique identifier generated to identify milestone packet
	 * @param legUUID random unique identifier generated to leg to which the milestone belongs to
	 * @param mileStones Collection of milestones to be transferred
	 * @param sequence milestone sequence number
	 */
	public MileStonePacket( String uuid ,String legUUID , List<STW_GPSLocation> mileStones,int sequence ) {
		this.uuid = uuid;
		this.legUUID = legUUID;
		// Copies the list into a new array, so later changes to the list do not change the packet,
		// though the location objects are shared.
		this.mileStones =  new STW_GPSLocation[ mileStones.size() ];
		mileStones.toArray( this.mileStones);
		this.milestoneSequence = sequence;
	}

	public String getLegUUID() {
		return legUUID;
	}

	public int getMilestoneSequence() {
		return milestoneSequence;
	}

	/**
	 * Returns the internal array, so changes made by the caller change the packet.
	 */
	public STW_GPSLocation[] getNoneTripLocations() {
		return mileStones;
	}

	public String getUuid() {
		return uuid;
	}

}
