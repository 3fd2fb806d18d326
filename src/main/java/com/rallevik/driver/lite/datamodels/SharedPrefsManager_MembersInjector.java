/*
 * Copies an STW_Gson from its Provider into SharedPrefsManager's mGSON field; injectMembers
 * fetches a value on each call and passes it to the static setter.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedPrefsManager_MembersInjector implements MembersInjector<SharedPrefsManager> {
  private final Provider<STW_Gson> mGSONProvider;

  public SharedPrefsManager_MembersInjector(Provider<STW_Gson> mGSONProvider) {
    this.mGSONProvider = mGSONProvider;
  }

  public static MembersInjector<SharedPrefsManager> create(Provider<STW_Gson> mGSONProvider) {
    return new SharedPrefsManager_MembersInjector(mGSONProvider);
  }

  @Override
  public void injectMembers(SharedPrefsManager instance) {
    injectMGSON(instance, mGSONProvider.get());
  }

  /**
   * Assigns the package-visible field directly, so it can also set the field without going through
   * a provider.
   */
  public static void injectMGSON(SharedPrefsManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }
}
