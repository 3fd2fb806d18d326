/*
 * Writes RosteredPassenger objects into the store as property-ID/value pairs. The property IDs are
 * read once from RosteredPassenger_. put sends four strings in a first collect call, then sends
 * the other two strings and four integer values in a closing call that returns the record ID,
 * which is copied into entity.id. Before it is written, empType passes through this cursor's own
 * EmployeeTypeConverter. Factory creates a cursor per transaction and native handle.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for RosteredPassenger.
 */
public final class RosteredPassengerCursor extends Cursor<RosteredPassenger> {
    private final static RosteredPassenger_.RosteredPassengerIdGetter ID_GETTER = RosteredPassenger_.__ID_GETTER;

    /**
     * These hold property IDs, not indexes; stwId, for example, is ID 2 in RosteredPassenger_. The
     * order of these fields does not matter.
     */
    private final static int __ID_stwId =RosteredPassenger_.stwId.id;
    private final static int __ID_eidHash = RosteredPassenger_.eidHash.id;
    private final static int __ID_name = RosteredPassenger_.name.id;
    private final static int __ID_delta =RosteredPassenger_.delta.id;
    private final static int __ID_nfctagid = RosteredPassenger_.nfctagid.id;
    private final static int __ID_dirtyBit =RosteredPassenger_.dirtyBit.id;
    private final static int __ID_empAliasHash =RosteredPassenger_.empAliasHash.id;
    private final static int __ID_employeePinHash =RosteredPassenger_.employeePinHash.id;
    private final static int __ID_empType =RosteredPassenger_.empType.id;
    private final static int __ID_officeId =RosteredPassenger_.officeId.id;



    /**
     * One converter per cursor; put uses it only to turn empType into its stored number.
     */
    private final RosteredPassenger.EmployeeTypeConverter empTypeConverter =  new RosteredPassenger.EmployeeTypeConverter();
    public RosteredPassengerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RosteredPassenger_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RosteredPassenger entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RosteredPassenger entity) {

        String eidHash = entity.getEidHash();
        // A null field is sent with ID 0, so nothing is written for it. The numbers in the local
        // names do not match the property IDs; __id2, for example, holds eidHash's ID 4.
        int __id2 = eidHash != null ? __ID_eidHash : 0;
        String name = entity.name;
        int __id4 = name != null ? __ID_name : 0;
        String nfctagid = entity.getNfctagid();
        int __id5 = nfctagid != null ? __ID_nfctagid : 0;
        String empAliasHash = entity.getEmpAliasHash();
        int __id8 = empAliasHash != null ? __ID_empAliasHash : 0;

        // Fills all four string slots of the first call with record ID 0; the entity's ID goes
        // only with the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, eidHash, __id4, name, __id5, nfctagid, __id8, empAliasHash);

        String employeePinHash = entity.getEmployeePinHash();
        int __id7 = employeePinHash != null ? __ID_employeePinHash : 0;
        String offiId = entity.getOfficeId();
        int __offiid = offiId != null ? __ID_officeId : 0;
        // empType is null-checked here so that below the converter is called only for a non-null
        // value.
        int __id9 = entity.getEmpType()!=null ? __ID_empType  :0;



        // employeePinHash and officeId fill two string slots, and the third string slot and the
        // byte-array slot stay empty. stwId, delta, dirtyBit and empType fill the next four
        // numeric slots. With ESCORT the pair sent is (empType's ID 3, 1); with null it is (0, 0)
        // and nothing is written.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id7,employeePinHash, __offiid,offiId, 0, null, 0, null, __ID_stwId, entity.stwId, __ID_delta, entity.delta, __ID_dirtyBit, entity.getDirtyBit(), __id9, __id9!=0?  empTypeConverter.convertToDatabaseValue(entity.getEmpType()) :0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the assigned ID back makes the next put of this object update the same record.
        entity.id = __assignedId;


        return __assignedId;
    }


    static final class Factory implements CursorFactory<RosteredPassenger> {
        @Override
        public Cursor<RosteredPassenger> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RosteredPassengerCursor(tx, cursor, boxStore);
        }
    }
}
