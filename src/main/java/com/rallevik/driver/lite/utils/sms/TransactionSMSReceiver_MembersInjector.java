package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;

/**
 * Sets the injected fields of TransactionSMSReceiver.
 */
public final class TransactionSMSReceiver_MembersInjector {

  /**
   * These setters assign the fields of TransactionSMSReceiver directly. Those fields must
   * therefore stay non-private, and this class must stay in the same package.
   */
  public static void injectAppContext(TransactionSMSReceiver instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  /**
   * Each setter only assigns. A later call on the same instance replaces the earlier value.
   */
  public static void injectAppStateManager(TransactionSMSReceiver instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(TransactionSMSReceiver instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(TransactionSMSReceiver instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(TransactionSMSReceiver instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectMainHandler(TransactionSMSReceiver instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectTextToSpeechConvertor(TransactionSMSReceiver instance,
      TextToSpeechConvertor textToSpeechConvertor) {
    instance.textToSpeechConvertor = textToSpeechConvertor;
  }

  public static void injectSmsCommunicationManager(TransactionSMSReceiver instance,
      SMSCommunicationManager smsCommunicationManager) {
    instance.smsCommunicationManager = smsCommunicationManager;
  }
}
