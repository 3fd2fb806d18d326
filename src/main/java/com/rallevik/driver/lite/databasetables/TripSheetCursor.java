/*
 * Writes TripSheet objects to the store. With only two string fields, put fits everything into one
 * collect call flagged both first and complete, then copies the returned ID into dbId. Factory
 * makes one cursor per transaction and native handle.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for TripSheet.
 */
public final class TripSheetCursor extends Cursor<TripSheet> {

	private final static TripSheet_.TripSheetIdGetter ID_GETTER = TripSheet_.__ID_GETTER;

	private final static int __ID_tripGuid = TripSheet_.tripGuid.id;
	private final static int __ID_tripSheetJson = TripSheet_.tripSheetJson.id;

	public TripSheetCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, TripSheet_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(TripSheet entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of the object within its box.
	 */
	@Override
	public final long put(TripSheet entity) {
		String tripGuid = entity.getTripGuid();
		// A null string is sent with property ID 0, so no value is written for that field.
		int __id1 = tripGuid != null ? __ID_tripGuid : 0;
		String tripSheetJson = entity.getTripSheetJson();
		int __id2 = tripSheetJson != null ? __ID_tripSheetJson : 0;



		// Both flags go in a single call because the two strings fit in the string slots; every
		// other slot is empty (ID 0).
		long __assignedId = collect313311(cursor, entity.dbId, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, tripGuid, __id2, tripSheetJson, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0,0,0,0.0f,0,0.0d);

		// Storing the assigned ID back means a later put updates this record instead of adding
		// another.
		entity.dbId = __assignedId;


		return __assignedId;
	}


	static final class Factory implements CursorFactory<TripSheet> {
		@Override
		public Cursor<TripSheet> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new TripSheetCursor(tx, cursor, boxStore);
		}
	}
}
