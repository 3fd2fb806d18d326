package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Helper to create the model and a BoxStoreBuilder.
 */
public class MyObjectBox {

    /**
     * Each registered EntityInfo must have a matching build method in getModel; an entity built
     * into the model but not registered here would have no cursor factory.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.a(TripSheet_.__INSTANCE);
        builder.a(HealthLogs_.__INSTANCE);
        builder.a(CurrentTripsheet_.__INSTANCE);
        builder.a(Duty_.__INSTANCE);
        builder.a(Driver_.__INSTANCE);
        builder.a(Destination_.__INSTANCE);
        builder.a(TripSheetHistory_.__INSTANCE);
        builder.a(OtaDownload_.__INSTANCE);
        builder.a(RosteredPassenger_.__INSTANCE);
        builder.a(Vehicle_.__INSTANCE);
        builder.a(Date_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 13 is the highest entity id in use and matches Duty's id in buildEntityDuty; a new
        // entity needs a higher id and an updated pair here.
        modelBuilder.a(13, 1290240282438526767L);
        // 14 matches the index id given on Duty's dutyUuid, the highest index id in use.
        modelBuilder.b(14, 7692982664001467366L);
        modelBuilder.c(0, 0L);

        // Each call adds one entity. The model bytes are built once for each call to builder().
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
        return modelBuilder.a();
    }

    private static void buildEntityTripSheet(ModelBuilder modelBuilder) {
        // Property ids 1 to 3 are paired with long values; the entity's last pair (3 and its
        // value) must equal that of tripSheetJson.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("TripSheet");
        entityBuilder.a(10, 1148376986941935742L);
        entityBuilder.b(3, 9169136058444992692L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("dbId", 6);
        b.a(1, 5364475081961803679L);
        b.a(1);
        b = entityBuilder.a("tripGuid", 9);
        b.a(2, 8177127243710872099L);
        // The same flag value is set on every string key given its own index id: tripGuid,
        // dutyUuid, driverId, Destination id, fileName, uniqueId, tripID and Date key.
        b.a(2080);
        b.b(12, 320547734269823725L);
        entityBuilder.a("tripSheetJson", 9)
                .a(3, 9169136058444992692L);

        entityBuilder.b();
    }

    private static void buildEntityHealthLogs(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("HealthLogs");
        entityBuilder.a(11, 743314192975294777L);
        // The last property pair, 7 and its value, matches buid below, the highest property id of
        // HealthLogs.
        entityBuilder.b(7, 6259623323862816486L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("dbId", 6);
        b.a(1, 1040592525502327991L);
        b.a(1);
        b = entityBuilder.a("appType", 5);
        b.a(2, 2277201428799967273L);
        // Flag 4 is set on every primitive field other than the ids.
        b.a(4);
        b = entityBuilder.a("logType", 5);
        b.a(3, 2596048448695782934L);
        b.a(4);
        b = entityBuilder.a("recordedTime", 6);
        b.a(4, 2787937940777712543L);
        b.a(4);
        entityBuilder.a("event", 9)
                .a(5, 2513847661179701215L);
        entityBuilder.a("extraInfo", 9)
                .a(6, 1973871232762259517L);
        entityBuilder.a("buid", 9).a(7, 6259623323862816486L);

        entityBuilder.b();
    }

    private static void buildEntityCurrentTripsheet(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("CurrentTripsheet");
        entityBuilder.a(12, 4952558595626020029L);
        entityBuilder.b(3, 6382271382422401671L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("dbId", 6);
        b.a(1, 431805358929963909L);
        b.a(1);
        b = entityBuilder.a("tripGuid", 9);
        b.a(2, 7800101903935351073L);
        b.a(2080);
        b.b(13, 9058870845178328164L);
        entityBuilder.a("tripsheet", 9)
                .a(3, 6382271382422401671L);

        entityBuilder.b();
    }

    private static void buildEntityDuty(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("Duty");
        entityBuilder.a(13, 1290240282438526767L);
        entityBuilder.b(3, 6790583818049057118L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("dbId", 6);
        b.a(1, 3523393448867583952L);
        b.a(1);
        b = entityBuilder.a("dutyUuid", 9);
        b.a(2, 4203311263890768426L);
        b.a(2080);
        b.b(14, 7692982664001467366L);
        entityBuilder.a("dutyInformation", 9)
                .a(3, 6790583818049057118L);

        entityBuilder.b();
    }

    private static void buildEntityDriver(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("Driver");
        entityBuilder.a(7, 3549248701088595198L);
        entityBuilder.b(5, 115021638371019249L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("id", 6);
        b.a(1, 7947868375181880845L);
        b.a(1);
        b = entityBuilder.a("driverId", 9);
        b.a(2, 8856087180601216138L);
        b.a(2080);
        b.b(9, 4165343032458791423L);
        entityBuilder.a("driverName", 9)
                .a(3, 8203888408802852684L);
        entityBuilder.a("driverPhoneHash", 9)
                .a(4, 5338752609562246422L);
        b = entityBuilder.a("active", 1);
        b.a(5, 115021638371019249L);
        b.a(4);

        entityBuilder.b();
    }

    private static void buildEntityDestination(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("Destination");
        entityBuilder.a(5, 4141401162146543026L);
        entityBuilder.b(4, 6096465073948387273L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("uId", 6);
        b.a(1, 6599391525280082475L);
        b.a(1);
        b = entityBuilder.a("id", 9);
        b.a(2, 5746270144059576335L);
        b.a(2080);
        b.b(6, 6788204889359633902L);
        entityBuilder.a("name", 9)
                .a(3, 476791415784805268L);
        entityBuilder.a("geocords", 9)
                .a(4, 6096465073948387273L);

        entityBuilder.b();
    }

    private static void buildEntityOtaDownload(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("OtaDownload");
        entityBuilder.a(9, 3949834146558558782L);
        entityBuilder.b(9, 4410650290102747325L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("dbId", 6);
        b.a(1, 8457743581118143804L);
        b.a(1);
        entityBuilder.a("processId", 9)
                .a(2, 4875441927702851841L);
        entityBuilder.a("transferObserverId", 9)
                .a(3, 3490955757136877033L);
        b = entityBuilder.a("fileName", 9);
        b.a(4, 4001898703468684455L);
        b.a(2080);
        b.b(11, 6448355943868013583L);
        entityBuilder.a("bucketName", 9)
                .a(5, 5113020655682861888L);
        entityBuilder.a("filePath", 9).a(6, 1113558584556046139L);
        b = entityBuilder.a("retryCount", 5);
        b.a(7, 5413546828707938914L);
        b.a(4);
        entityBuilder.a("buid", 9).a(8, 3194916412529533163L);
        entityBuilder.a("commandL", 9)
                .a(9, 4410650290102747325L);

        entityBuilder.b();
    }

    private static void buildEntityRosteredPassenger(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("RosteredPassenger");
        entityBuilder.a(6, 3760643229753462790L);
        entityBuilder.b(11, 7356034648430719741L);

        entityBuilder.a(1);
        // Properties are not listed in id order here: stwId is 2 and the id field comes later as
        // 1, so ids are not taken from position.
        ModelBuilder.PropertyBuilder b = entityBuilder.a("stwId", 5);
        b.a(2, 2094183508159878185L);
        // stwId carries flag 44 and its own index, unlike the string keys.
        b.a(44);
        b.b(7, 852949847278194004L);
        entityBuilder.a("eidHash", 9)
                .a(4, 1630128462321093477L);
        entityBuilder.a("name", 9)
                .a(5, 834077769882574759L);
        b = entityBuilder.a("delta", 5);
        b.a(6, 4270855205158581421L);
        b.a(4);
        entityBuilder.a("nfctagid", 9).a(7, 9063614219402922865L);
        b = entityBuilder.a("dirtyBit", 5);
        b.a(8, 7512703059176411562L);
        b.a(4);
        entityBuilder.a("empAliasHash", 9)
                .a(10, 4094622455592410330L);
        entityBuilder.a("employeePinHash", 9)
                .a(11, 7356034648430719741L);
        b = entityBuilder.a("id", 6);
        b.a(1, 4687178703449726410L);
        b.a(1);
        b = entityBuilder.a("empType", 5);
        b.a(3, 3200003871017457205L);
        // empType carries flag 2, a value used nowhere else in this model.
        b.a(2);
        entityBuilder.a("officeId", 9)
                .a(9, 645390939700790002L);

        entityBuilder.b();
    }

    private static void buildEntityTripSheetHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("TripSheetHistory");
        entityBuilder.a(2, 5093846342850969933L);
        entityBuilder.b(11, 714274777972589122L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("id", 6);
        // TripSheetHistory's id field has property id 11, the highest for this entity, so the
        // last-property pair above repeats it.
        b.a(11, 714274777972589122L);
        b.a(1);
        b = entityBuilder.a("tripID", 9);
        b.a(2, 7985962310523577041L);
        b.a(2080);
        b.b(1, 1964969069852776635L);
        // Type 10 is used only for the trip start and end times.
        entityBuilder.a("tripStartTime", 10)
                .a(3, 5524259530016288140L);
        entityBuilder.a("tripEndTime", 10)
                .a(4, 1221135462594816488L);
        b = entityBuilder.a("tripDuration", 5);
        b.a(5, 6855325159101733267L);
        b.a(4);
        b = entityBuilder.a("tripStatus", 5);
        b.a(6, 5420703934763094773L);
        b.a(4);
        b = entityBuilder.a("numEmployeesSignedIn", 5);
        b.a(7, 8395540719707493257L);
        b.a(4);
        b = entityBuilder.a("tripType", 5);
        b.a(8, 4678627326175800409L);
        b.a(4);
        entityBuilder.a("plannedStartLocation", 9)
                .a(9, 4542136211275636164L);
        entityBuilder.a("plannedEndLocation", 9)
                .a(10, 1141514940927091013L);

        entityBuilder.b();
    }

    private static void buildEntityVehicle(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("Vehicle");
        entityBuilder.a(8, 7950436267479969567L);
        entityBuilder.b(7, 5374334386422447069L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("id", 6);
        b.a(1, 4875534474507464686L);
        b.a(1);
        entityBuilder.a("driverId", 9)
                .a(2, 2134863796833936521L);
        b = entityBuilder.a("uniqueId", 9);
        b.a(3, 2888224006691790994L);
        b.a(2080);
        b.b(10, 118107086218262425L);
        entityBuilder.a("vehicleGUID", 9)
                .a(4, 5376584061238397679L);
        entityBuilder.a("vehicleDisplayId", 9)
                .a(5, 5229894486857061588L);
        entityBuilder.a("vehicleRegistrationNumber", 9)
                .a(6, 164442404714616656L);
        b = entityBuilder.a("active", 1);
        b.a(7, 5374334386422447069L);
        b.a(4);

        entityBuilder.b();
    }

    private static void buildEntityDate(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("Date");
        entityBuilder.a(4, 8207179287626955576L);
        entityBuilder.b(5, 7540856389300031107L);

        entityBuilder.a(1);
        ModelBuilder.PropertyBuilder b = entityBuilder.a("id", 6);
        // Date's id field has property id 5, the highest, and key and value take ids 3 and 2.
        b.a(5, 7540856389300031107L);
        b.a(1);
        b = entityBuilder.a("key", 9);
        b.a(3, 7414575832291599820L);
        b.a(2080);
        b.b(8, 7676859428449738820L);
        entityBuilder.a("value", 9)
                .a(2, 2317346558812006498L);
        entityBuilder.a("snapshot", 9)
                .a(4, 56535368715083965L);

        entityBuilder.b();
    }
}
