package app.tracking;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of DistanceReceiver.
 */
public final class DistanceReceiverInjector implements MembersInjector<DistanceReceiver> {
  private final Provider<ApplicationStateManager> stateManagerProvider;
  private final Provider<MyApplication> appProvider;

  /**
   * The parameters come state manager first and app second, and create() keeps that order.
   */
  public DistanceReceiverInjector(
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<MyApplication> appProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<DistanceReceiver> create(
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<MyApplication> appProvider) {
    return new DistanceReceiverInjector(stateManagerProvider, appProvider);
  }

  /**
   * Each call asks both providers again. The two fields are independent, so their order is free.
   */
  @Override
  public void injectMembers(DistanceReceiver instance) {
    setStateManager(instance, stateManagerProvider.get());
    setApp(instance, appProvider.get());
  }

  /**
   * These are named setX rather than injectX, and they only assign the field.
   */
  public static void setStateManager(DistanceReceiver instance, ApplicationStateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void setApp(DistanceReceiver instance, MyApplication app) {
    instance.app = app;
  }
}
