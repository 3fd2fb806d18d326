/*
 * Four levels of whether a trip needs a marshal.
 */
package trip.rules;

/**
 * Marshal requirement types.
 */
public enum MarshalRequirement {

    MARSHAL_REQUIRED,
    MARSHAL_CONDITIONAL,
    MARSHAL_NOT_REQUIRED,
    GOOD_TO_GO
}
