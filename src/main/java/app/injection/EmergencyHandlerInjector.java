package app.injection;

import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of EmergencyHandler.
 */
public final class EmergencyHandlerInjector implements MembersInjector<EmergencyHandler> {
  private final Provider<LogManager> logManagerProvider;

  public EmergencyHandlerInjector(
      Provider<LogManager> logManagerProvider) {
    this.logManagerProvider = logManagerProvider;
  }

  public static MembersInjector<EmergencyHandler> create(
      Provider<LogManager> logManagerProvider) {
    return new EmergencyHandlerInjector(logManagerProvider);
  }

  /**
   * Resolves the LogManager on every call and overwrites the field. A null from the provider is
   * stored as is and would fail in handleMessage's default branch.
   */
  @Override
  public void injectMembers(EmergencyHandler instance) {
    injectLogManager(instance, logManagerProvider.get());
  }

  public static void injectLogManager(EmergencyHandler instance, LogManager logManager) {
    instance.logManager = logManager;
  }
}
