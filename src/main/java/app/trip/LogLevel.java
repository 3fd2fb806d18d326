package app.trip;

import app.injection.AppSettings;

/**
 * The trip view model of the fragments: the duty and trip view model with the main handler the
 * component sets (TripViewModelMembersInjector).
 */
public class LogLevel extends DutyViewModel {

    /**
     * The only field LogLevel adds to DutyViewModel; null until injectMembers runs.
     */
    AppSettings mainHandler;
}
