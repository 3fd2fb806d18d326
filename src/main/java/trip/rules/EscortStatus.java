/*
 * Escort states of a trip: good to go, marshal needs and boarding, and male-buddy consent
 * outcomes.
 */
package trip.rules;

/**
 * Contains different operational types currently supported.
 */
public enum EscortStatus {

    GOOD_TO_GO,
    MARSHAL_DEFINITELY_REQUIRED,
    MARSHAL_MAY_BE_REQUIRED,
    MALE_BUDDY_TRIP,
    MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN,
    MALE_BUDDY_TRIP_CONSENT_GIVEN,
    MARSHAL_BOARDED,
    MARSHAL_NOT_REQUIRED
}
