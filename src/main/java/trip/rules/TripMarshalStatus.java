package trip.rules;

/**
 * Status indicating what type of trip is currently running.
 */
public enum TripMarshalStatus {

    /**
     * Declaration order fixes ordinal() values; add new constants at the end.
     */
    GOOD_TO_GO,
    MARSHAL_REQUIRED_TRIP,
    MALE_BUDDY_TRIP,
    MALE_BUDDY_TRIP_WITHOUT_CONSENT,
    MARSHAL_MAY_BE_REQUIRED
}
