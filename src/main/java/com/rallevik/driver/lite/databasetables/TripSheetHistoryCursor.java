/*
 * Writes TripSheetHistory objects to the store in a single collect call, flagged first and
 * complete, that carries three strings, two dates as epoch milliseconds and four integers. The
 * property IDs are read once from TripSheetHistory_. Null strings and dates are sent with ID 0, so
 * nothing is written for them. The returned ID is stored in entity.id, which getId reads back
 * through the shared ID getter. Factory builds a cursor per transaction and native handle.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for TripSheetHistory.
 */
public final class TripSheetHistoryCursor extends Cursor<TripSheetHistory> {

	private final static TripSheetHistory_.TripSheetHistoryIdGetter ID_GETTER = TripSheetHistory_.__ID_GETTER;

	private final static int __ID_tripID = TripSheetHistory_.tripID.id;
	private final static int __ID_tripStartTime = TripSheetHistory_.tripStartTime.id;
	private final static int __ID_tripEndTime = TripSheetHistory_.tripEndTime.id;
	private final static int __ID_tripDuration= TripSheetHistory_.tripDuration.id;
	private final static int __ID_tripStatus = TripSheetHistory_.tripStatus.id;
	private final static int __ID_numEmployeesSignedIn =TripSheetHistory_.numEmployeesSignedIn.id;
	private final static int __ID_tripType = TripSheetHistory_.tripType.id;
	private final static int __ID_plannedStartLocation = TripSheetHistory_.plannedStartLocation.id;
	private final static int __ID_plannedEndLocation = TripSheetHistory_.plannedEndLocation.id;

	public TripSheetHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, TripSheetHistory_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(TripSheetHistory entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of the object within its box.
	 */
	@Override
	public final long put(TripSheetHistory entity) {
		String tripID = entity.getTripID();
		int __id1 = tripID != null ? __ID_tripID : 0;
		String plannedStartLocation = entity.getPlannedStartLocation();
		int __id2 = plannedStartLocation != null ? __ID_plannedStartLocation : 0;
		String plannedEndLocation = entity.getPlannedEndLocation();
		int __id3 = plannedEndLocation != null ? __ID_plannedEndLocation : 0;
		// For each date the ID is chosen first, so that getTime below runs only when the date is
		// non-null.
		java.util.Date tripStartTime = entity.getTripStartTime();
		int __id4 = tripStartTime != null ? __ID_tripStartTime : 0;
		java.util.Date tripEndTime = entity.getTripEndTime();
		int __id5 = tripEndTime != null ? __ID_tripEndTime : 0;


		// Slot order: three strings, an empty byte array, start and end times in milliseconds,
		// then duration, status, signed-in count and tripType. A start time one second after the
		// epoch, for example, is written as 1000. tripType is read from the field directly, not
		// through its getter.
		long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, tripID, __id2, plannedStartLocation, __id3, plannedEndLocation, 0, null, __id4, __id4 != 0 ? tripStartTime.getTime() : 0, __id5, __id5 != 0 ? tripEndTime.getTime() : 0, __ID_tripDuration, entity.getTripDuration(), __ID_tripStatus, entity.getTripStatus(), __ID_numEmployeesSignedIn, entity.getNumEmployeesSignedIn(),__ID_tripType,entity.tripType,0,0.0f,0,0.0d);

		// Writing the assigned ID back lets the next put of this object update the same record.
		entity.id = __assignedId;


		return __assignedId;
	}


	static final class Factory implements CursorFactory<TripSheetHistory> {
		@Override
		public Cursor<TripSheetHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new TripSheetHistoryCursor(tx, cursor, boxStore);
		}
	}
}
