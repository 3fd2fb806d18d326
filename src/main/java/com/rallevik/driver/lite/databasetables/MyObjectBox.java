/*
 * Builds the ObjectBox schema for eleven entities and returns a store builder set up with it.
 * builder first turns getModel's description into bytes. It then registers each entity's info
 * object in the same order that getModel describes them. getModel records the last used entity,
 * index and relation ids, then calls one buildEntity method per entity. Each of those opens an
 * entity on the shared ModelBuilder, gives it an id, a last property id and flags, adds its
 * properties with ids, flags and any index, and closes it with entityDone before the next one
 * starts.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Helper to create the model and a BoxStoreBuilder.
 */
public class MyObjectBox {

    /**
     * Returns a builder, not an open store; the caller sets any further options and builds the
     * store.
     */
    public static BoxStoreBuilder builder() {
        // getModel runs on every call, so each builder gets a freshly built model byte array.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(TripSheet_.__INSTANCE);
        builder.entity(HealthLogs_.__INSTANCE);
        builder.entity(CurrentTripsheet_.__INSTANCE);
        builder.entity(Duty_.__INSTANCE);
        builder.entity(Driver_.__INSTANCE);
        builder.entity(Destination_.__INSTANCE);
        builder.entity(TripSheetHistory_.__INSTANCE);
        builder.entity(OtaDownload_.__INSTANCE);
        builder.entity(RosteredPassenger_.__INSTANCE);
        builder.entity(Vehicle_.__INSTANCE);
        builder.entity(Date_.__INSTANCE);
        return builder;
    }

    /**
     * Every id is a pair of a small number and a long uid. The numbers must agree with the
     * EntityInfo classes: for example, HealthLogs_ uses entity id 11 and property ids 1 to 7,
     * exactly as buildEntityHealthLogs does.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Duty's 13 is the highest entity id used below, and this pair repeats Duty's own id and
        // uid from buildEntityDuty.
        modelBuilder.lastEntityId(13, 1290240282438526767L);
        // Index 14 is the one on Duty's dutyUuid. It is the highest of the index ids set below,
        // which are 1 and 6 through 14.
        modelBuilder.lastIndexId(14, 7692982664001467366L);
        // None of the entities below adds a relation, so the last relation id stays 0.
        modelBuilder.lastRelationId(0, 0L);

        // This call order is the order in which entities enter the model; builder registers the
        // info objects in the same order.
        buildEntityTripSheet(modelBuilder);
        buildEntityHealthLogs(modelBuilder);
        buildEntityCurrentTripsheet(modelBuilder);
        buildEntityDuty(modelBuilder);
        buildEntityDriver(modelBuilder);
        buildEntityDestination(modelBuilder);
        buildEntityTripSheetHistory(modelBuilder);
        buildEntityOtaDownload(modelBuilder);
        buildEntityRosteredPassenger(modelBuilder);
        buildEntityVehicle(modelBuilder);
        buildEntityDate(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityTripSheet(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TripSheet");
        entityBuilder.id(10, 1148376986941935742L);
        // Repeats tripSheetJson's id 3 and its uid, the highest property id in TripSheet.
        entityBuilder.lastPropertyId(3, 9169136058444992692L);

        // Every entity in this model sets flags 1 on itself, and its id property also gets flags
        // 1.
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("dbId", 6);
        b.id(1, 5364475081961803679L);
        b.flags(1);
        b = entityBuilder.property("tripGuid", 9);
        b.id(2, 8177127243710872099L);
        b.flags(2080);
        // Every property flagged 2080 in this model also gets an index id. stwId in
        // RosteredPassenger is the one indexed property with other flags.
        b.indexId(12, 320547734269823725L);
        // A property with no flags and no index is chained straight off property, without using
        // the local b.
        entityBuilder.property("tripSheetJson", 9)
                .id(3, 9169136058444992692L);

        // Closes TripSheet so the next buildEntity call can open another entity on the same
        // ModelBuilder.
        entityBuilder.entityDone();
    }

    /**
     * Property ids 1 to 7 here must match the id argument of each Property in HealthLogs_, because
     * HealthLogsCursor reads those for its put slots.
     */
    private static void buildEntityHealthLogs(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HealthLogs");
        entityBuilder.id(11, 743314192975294777L);
        entityBuilder.lastPropertyId(7, 6259623323862816486L);

        entityBuilder.flags(1);
        // Compared with HealthLogs_, code 6 is used for the long fields dbId and recordedTime, 5
        // for the int fields appType and logType, and 9 for the three String fields.
        ModelBuilder.PropertyBuilder b = entityBuilder.property("dbId", 6);
        b.id(1, 1040592525502327991L);
        b.flags(1);
        b = entityBuilder.property("appType", 5);
        b.id(2, 2277201428799967273L);
        // appType, logType and recordedTime get flags 4. Across this model, properties with code 9
        // carry either no flags or 2080, never 4.
        b.flags(4);
        b = entityBuilder.property("logType", 5);
        b.id(3, 2596048448695782934L);
        b.flags(4);
        b = entityBuilder.property("recordedTime", 6);
        b.id(4, 2787937940777712543L);
        b.flags(4);
        entityBuilder.property("event", 9)
                .id(5, 2513847661179701215L);
        entityBuilder.property("extraInfo", 9)
                .id(6, 1973871232762259517L);
        entityBuilder.property("buid", 9).id(7, 6259623323862816486L);

        entityBuilder.entityDone();
    }

    /**
     * Uses TripSheet's three-property layout under entity id 12, with tripGuid indexed as index 13
     * and the third property named tripsheet.
     */
    private static void buildEntityCurrentTripsheet(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CurrentTripsheet");
        entityBuilder.id(12, 4952558595626020029L);
        entityBuilder.lastPropertyId(3, 6382271382422401671L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("dbId", 6);
        b.id(1, 431805358929963909L);
        b.flags(1);
        b = entityBuilder.property("tripGuid", 9);
        b.id(2, 7800101903935351073L);
        b.flags(2080);
        b.indexId(13, 9058870845178328164L);
        entityBuilder.property("tripsheet", 9)
                .id(3, 6382271382422401671L);

        entityBuilder.entityDone();
    }

    /**
     * Matches Duty_ and DutyCursor: entity 13, with property ids 1, 2 and 3 for dbId, dutyUuid and
     * dutyInformation.
     */
    private static void buildEntityDuty(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Duty");
        entityBuilder.id(13, 1290240282438526767L);
        entityBuilder.lastPropertyId(3, 6790583818049057118L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("dbId", 6);
        b.id(1, 3523393448867583952L);
        b.flags(1);
        b = entityBuilder.property("dutyUuid", 9);
        b.id(2, 4203311263890768426L);
        b.flags(2080);
        // This is the same pair that getModel passes to lastIndexId.
        b.indexId(14, 7692982664001467366L);
        entityBuilder.property("dutyInformation", 9)
                .id(3, 6790583818049057118L);

        entityBuilder.entityDone();
    }

    /**
     * Driver's id property is named id, and driverId is a separate indexed string property.
     */
    private static void buildEntityDriver(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Driver");
        entityBuilder.id(7, 3549248701088595198L);
        entityBuilder.lastPropertyId(5, 115021638371019249L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("id", 6);
        b.id(1, 7947868375181880845L);
        b.flags(1);
        b = entityBuilder.property("driverId", 9);
        b.id(2, 8856087180601216138L);
        b.flags(2080);
        b.indexId(9, 4165343032458791423L);
        entityBuilder.property("driverName", 9)
                .id(3, 8203888408802852684L);
        entityBuilder.property("driverPhoneHash", 9)
                .id(4, 5338752609562246422L);
        // active is the only property here with type code 1; Vehicle's active uses the same code
        // and flags 4.
        b = entityBuilder.property("active", 1);
        b.id(5, 115021638371019249L);
        b.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * Here the id property is uId, and the indexed string property is the one named id.
     */
    private static void buildEntityDestination(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Destination");
        entityBuilder.id(5, 4141401162146543026L);
        entityBuilder.lastPropertyId(4, 6096465073948387273L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("uId", 6);
        b.id(1, 6599391525280082475L);
        b.flags(1);
        b = entityBuilder.property("id", 9);
        b.id(2, 5746270144059576335L);
        b.flags(2080);
        b.indexId(6, 6788204889359633902L);
        entityBuilder.property("name", 9)
                .id(3, 476791415784805268L);
        entityBuilder.property("geocords", 9)
                .id(4, 6096465073948387273L);

        entityBuilder.entityDone();
    }

    /**
     * Lists OtaDownload's nine fields as property ids 1 to 9 in their declared order. retryCount
     * is the one code-5 property, and fileName is the one indexed property, with index 11.
     */
    private static void buildEntityOtaDownload(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OtaDownload");
        entityBuilder.id(9, 3949834146558558782L);
        entityBuilder.lastPropertyId(9, 4410650290102747325L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("dbId", 6);
        b.id(1, 8457743581118143804L);
        b.flags(1);
        entityBuilder.property("processId", 9)
                .id(2, 4875441927702851841L);
        entityBuilder.property("transferObserverId", 9)
                .id(3, 3490955757136877033L);
        b = entityBuilder.property("fileName", 9);
        b.id(4, 4001898703468684455L);
        b.flags(2080);
        b.indexId(11, 6448355943868013583L);
        entityBuilder.property("bucketName", 9)
                .id(5, 5113020655682861888L);
        entityBuilder.property("filePath", 9).id(6, 1113558584556046139L);
        b = entityBuilder.property("retryCount", 5);
        b.id(7, 5413546828707938914L);
        b.flags(4);
        entityBuilder.property("buid", 9).id(8, 3194916412529533163L);
        entityBuilder.property("commandL", 9)
                .id(9, 4410650290102747325L);

        entityBuilder.entityDone();
    }

    /**
     * Properties are added out of id order, with stwId as 2 first and the id property as 1 near
     * the end. Even so, ids 1 to 11 are each used once, and 11 is repeated as the last property
     * id.
     */
    private static void buildEntityRosteredPassenger(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RosteredPassenger");
        entityBuilder.id(6, 3760643229753462790L);
        entityBuilder.lastPropertyId(11, 7356034648430719741L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("stwId", 5);
        b.id(2, 2094183508159878185L);
        b.flags(44);
        b.indexId(7, 852949847278194004L);
        entityBuilder.property("eidHash", 9)
                .id(4, 1630128462321093477L);
        entityBuilder.property("name", 9)
                .id(5, 834077769882574759L);
        b = entityBuilder.property("delta", 5);
        b.id(6, 4270855205158581421L);
        b.flags(4);
        entityBuilder.property("nfctagid", 9).id(7, 9063614219402922865L);
        b = entityBuilder.property("dirtyBit", 5);
        b.id(8, 7512703059176411562L);
        b.flags(4);
        entityBuilder.property("empAliasHash", 9)
                .id(10, 4094622455592410330L);
        entityBuilder.property("employeePinHash", 9)
                .id(11, 7356034648430719741L);
        b = entityBuilder.property("id", 6);
        b.id(1, 4687178703449726410L);
        b.flags(1);
        // empType carries flags 2, unlike the flags 4 on delta and dirtyBit.
        b = entityBuilder.property("empType", 5);
        b.id(3, 3200003871017457205L);
        b.flags(2);
        entityBuilder.property("officeId", 9)
                .id(9, 645390939700790002L);

        entityBuilder.entityDone();
    }

    /**
     * The id property carries id 11, equal to lastPropertyId, while the other nine properties use
     * ids 2 to 10.
     */
    private static void buildEntityTripSheetHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TripSheetHistory");
        entityBuilder.id(2, 5093846342850969933L);
        entityBuilder.lastPropertyId(11, 714274777972589122L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("id", 6);
        b.id(11, 714274777972589122L);
        b.flags(1);
        b = entityBuilder.property("tripID", 9);
        b.id(2, 7985962310523577041L);
        b.flags(2080);
        b.indexId(1, 1964969069852776635L);
        // tripStartTime and tripEndTime are the only properties in this model with type code 10.
        entityBuilder.property("tripStartTime", 10)
                .id(3, 5524259530016288140L);
        entityBuilder.property("tripEndTime", 10)
                .id(4, 1221135462594816488L);
        b = entityBuilder.property("tripDuration", 5);
        b.id(5, 6855325159101733267L);
        b.flags(4);
        b = entityBuilder.property("tripStatus", 5);
        b.id(6, 5420703934763094773L);
        b.flags(4);
        b = entityBuilder.property("numEmployeesSignedIn", 5);
        b.id(7, 8395540719707493257L);
        b.flags(4);
        b = entityBuilder.property("tripType", 5);
        b.id(8, 4678627326175800409L);
        b.flags(4);
        entityBuilder.property("plannedStartLocation", 9)
                .id(9, 4542136211275636164L);
        entityBuilder.property("plannedEndLocation", 9)
                .id(10, 1141514940927091013L);

        entityBuilder.entityDone();
    }

    /**
     * uniqueId is the indexed property here, with index 10, and active at id 7 is the last
     * property id.
     */
    private static void buildEntityVehicle(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Vehicle");
        entityBuilder.id(8, 7950436267479969567L);
        entityBuilder.lastPropertyId(7, 5374334386422447069L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("id", 6);
        b.id(1, 4875534474507464686L);
        b.flags(1);
        entityBuilder.property("driverId", 9)
                .id(2, 2134863796833936521L);
        b = entityBuilder.property("uniqueId", 9);
        b.id(3, 2888224006691790994L);
        b.flags(2080);
        b.indexId(10, 118107086218262425L);
        entityBuilder.property("vehicleGUID", 9)
                .id(4, 5376584061238397679L);
        entityBuilder.property("vehicleDisplayId", 9)
                .id(5, 5229894486857061588L);
        entityBuilder.property("vehicleRegistrationNumber", 9)
                .id(6, 164442404714616656L);
        b = entityBuilder.property("active", 1);
        b.id(7, 5374334386422447069L);
        b.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * Property ids run 5, 3, 2 and 4 in declaration order. The id property holds 5, which is why
     * lastPropertyId is 5.
     */
    private static void buildEntityDate(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Date");
        entityBuilder.id(4, 8207179287626955576L);
        entityBuilder.lastPropertyId(5, 7540856389300031107L);

        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.property("id", 6);
        b.id(5, 7540856389300031107L);
        b.flags(1);
        b = entityBuilder.property("key", 9);
        b.id(3, 7414575832291599820L);
        b.flags(2080);
        b.indexId(8, 7676859428449738820L);
        entityBuilder.property("value", 9)
                .id(2, 2317346558812006498L);
        entityBuilder.property("snapshot", 9)
                .id(4, 56535368715083965L);

        entityBuilder.entityDone();
    }
}
