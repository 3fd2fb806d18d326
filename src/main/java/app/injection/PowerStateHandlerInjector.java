package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of PowerStateHandler.
 */
public final class PowerStateHandlerInjector implements MembersInjector<PowerStateHandler> {
  private final Provider<LogManager> logManagerProvider;
  private final Provider<MyApplication> appContextProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  /**
   * AppSettings in turn holds two PowerStateHandler fields (see DriverMembersInjector), so the two
   * objects reference each other. PowerStateHandler's constructor takes no arguments, and this
   * field is set only after construction.
   */
  private final Provider<AppSettings> mainHandlerProvider;
  private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;

  /**
   * All seven provider types differ, so a swapped argument here or in create fails to compile.
   */
  public PowerStateHandlerInjector(
      Provider<LogManager> logManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
    this.logManagerProvider = logManagerProvider;
    this.appContextProvider = appContextProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.deviceShutDownNotifierProvider = deviceShutDownNotifierProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
  }

  public static MembersInjector<PowerStateHandler> create(
      Provider<LogManager> logManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
    return new PowerStateHandlerInjector(logManagerProvider, appContextProvider, appStateManagerProvider, deviceShutDownNotifierProvider, healthMonitorProvider, mainHandlerProvider, textToSpeechConvertorProvider);
  }

  /**
   * Each call resolves all seven providers and overwrites every field; null results are stored
   * unchecked. PowerStateHandler.start() requests this injection before it creates its
   * HardwareManager, so the fields are set before HardwareManager exists.
   */
  @Override
  public void injectMembers(PowerStateHandler instance) {
    injectLogManager(instance, logManagerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    // The AppSettings obtained here is the one that receives the 1004 to 1007 polling commands.
    injectMainHandler(instance, mainHandlerProvider.get());
    injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
  }

  public static void injectLogManager(PowerStateHandler instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectAppContext(PowerStateHandler instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(PowerStateHandler instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectDeviceShutDownNotifier(PowerStateHandler instance, DeviceShutDownNotifier deviceShutDownNotifier) {
    instance.deviceShutDownNotifier = deviceShutDownNotifier;
  }

  public static void injectHealthMonitor(PowerStateHandler instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectMainHandler(PowerStateHandler instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectTextToSpeechConvertor(PowerStateHandler instance, TextToSpeechConvertor textToSpeechConvertor) {
    instance.textToSpeechConvertor = textToSpeechConvertor;
  }
}
