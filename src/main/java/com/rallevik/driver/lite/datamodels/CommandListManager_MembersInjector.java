/*
 * Fills a CommandListManager's package-visible dependency fields from three Providers.
 * injectMembers calls get() on each Provider and assigns the results in a fixed order: file
 * manager, health monitor, then logger. The static inject methods set a single field each, so a
 * caller can wire one dependency without the others.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommandListManager_MembersInjector implements MembersInjector<CommandListManager> {
  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<LogManager> loggerProvider;

  public CommandListManager_MembersInjector(Provider<FileOperationsManager> fileManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<LogManager> loggerProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CommandListManager> create(
      Provider<FileOperationsManager> fileManagerProvider, Provider<HealthMonitor> healthMonitorProvider,
      Provider<LogManager> loggerProvider) {
    return new CommandListManager_MembersInjector(fileManagerProvider, healthMonitorProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CommandListManager instance) {
    // get() is called on every injection, so whether managers share an instance depends on how
    // each Provider is scoped.
    injectFileManager(instance, fileManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectFileManager(CommandListManager instance, FileOperationsManager fileManager) {
    // The field is written directly, so the manager must not touch it before injection;
    // CommandListManager's constructor injects before its first file access.
    instance.fileManager = fileManager;
  }

  public static void injectHealthMonitor(CommandListManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(CommandListManager instance, LogManager logger) {
    instance.logger = logger;
  }
}
