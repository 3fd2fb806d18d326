/*
 * Four alert kinds about marshal need or male-buddy consent.
 */
package trip.rules;

public enum MarshalAlertType {
    MARSHAL_REQUIRED,
    MARSHAL_MAY_BE_REQUIRED,
    MALE_BUDDY_CONSENT_REQUIRED,
    GOOD_TO_GO
}
