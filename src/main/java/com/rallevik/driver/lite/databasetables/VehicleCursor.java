/*
 * Writes Vehicle objects into the ObjectBox store. put sends four string properties in a
 * collect400000 call flagged as the first part, then the registration number and active flag with
 * the id in a collect313311 call flagged as complete, and stores the returned id in the entity.
 * Factory builds a cursor for a given transaction, and the static property ids are read from
 * Vehicle_.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class VehicleCursor extends Cursor<Vehicle> {
    private final static Vehicle_.VehicleIdGetter ID_GETTER = Vehicle_.__ID_GETTER;

    private final static int __ID_driverId = Vehicle_.driverId.id;
    private final static int __ID_uniqueId = Vehicle_.uniqueId.id;
    private final static int __ID_vehicleGUID = Vehicle_.vehicleGUID.id;
    private final static int __ID_vehicleDisplayId = Vehicle_.vehicleDisplayId.id;
    private final static int __ID_vehicleRegistrationNumber = Vehicle_.vehicleRegistrationNumber.id;
    private final static int __ID_active = Vehicle_.active.id;

    public VehicleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Vehicle_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Vehicle entity) {
        return ID_GETTER.getId(entity);
    }

    @Override            
    public final long put(Vehicle entity) {
        // A null string gets property id 0 so its slot is skipped; for example, with no driverId
        // set, __id5 is 0 and nothing is written for it.
        int __id5 = entity.getDriverId() != null ? __ID_driverId : 0;
        int __id6 = entity.getUniqueId() != null ? __ID_uniqueId : 0;
        int __id2 = entity.getVehicleGUID() != null ? __ID_vehicleGUID : 0;
        int __id4 = entity.getVehicleDisplayId() != null ? __ID_vehicleDisplayId : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id5, entity.getDriverId(), __id6, entity.getUniqueId(), __id2, entity.getVehicleGUID(),
                __id4, entity.getVehicleDisplayId());

        int __id3 = entity.getVehicleRegistrationNumber() != null ? __ID_vehicleRegistrationNumber : 0;

        // active is a primitive, so it is always written, as 1 for true and 0 for false.
        int __id7 = __ID_active;
        boolean active = entity.isActive();

        // Unused slots carry property id 0 with null or zero values. The id returned by the store
        // is assigned to entity.id, so a Vehicle put with id 0 comes back holding its stored id.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id3, __id3 != 0 ? entity.getVehicleRegistrationNumber() : null, 0, null, 0, null, 0, null, __id7, active ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
    }

    static final class Factory implements CursorFactory<Vehicle> {
        @Override
        public Cursor<Vehicle> createCursor(Transaction tx, long cursor,
                                            BoxStore boxStore) {
            // Wraps the native cursor handle for the given transaction and store.
            return new VehicleCursor(tx, cursor, boxStore);
        }
    }
}
