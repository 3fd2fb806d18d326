package app.injection;

/**
 * A live duty figure for the home screen, published by AppSettings.getDutyEventData(): the speed
 * (Integer, km/h), the duty time (Long, ms) or the duty / trip distance (Float, metres).
 */
public class DutyEvent {
    public enum Type {
        SPEED,
        DUTY_TIME,
        DUTY_DISTANCE,
        TRIP_DISTANCE
    }

    private final Type type;
    /**
     * Typed as Object so one class can carry Integer, Long or Float. Readers cast according to
     * type, and a wrong cast fails only at runtime.
     */
    private final Object value;

    public DutyEvent(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
