package trip.rules;

/**
 * Outcome of a sign in / sign off rule check.
 */
public enum SignInSignOffRule {

    /**
     * Declaration order fixes ordinal() values; add new constants at the end.
     */
    ALLOW,
    BLOCK,
    WARNING
}
