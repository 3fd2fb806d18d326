/*
 * Dagger member injector for WebCaller that sets only the logger field from its provider.
 */
package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebCaller_MembersInjector implements MembersInjector<WebCaller> {
  private final Provider<LogManager> loggerProvider;

  public WebCaller_MembersInjector(Provider<LogManager> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<WebCaller> create(Provider<LogManager> loggerProvider) {
    return new WebCaller_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(WebCaller instance) {
    // This overwrites whatever logger the WebCaller constructor stored.
    instance.logger = loggerProvider.get();
  }

  public static void injectLogger(WebCaller instance, LogManager logger) {
    instance.logger = logger;
  }
}
