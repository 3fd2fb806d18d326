/*
 * Names three calculation kinds: planned, predicted and hybrid.
 */
package trip.rules;

public enum CalculationType {
    PLANNED, PREDICTED, HYBRID
}
