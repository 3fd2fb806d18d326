/*
 * Hands out the data-layer managers: one SharedPrefsManager built with the module and returned on
 * every call, and a fresh DataPacketsManager or FileOperationsManager on each call.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

public class DataModule {
    /**
     * Created once in the constructor, so every provideSharedPrefsManager call on one module
     * returns this same object.
     */
    private SharedPrefsManager prefsManager;

    public DataModule() {
        prefsManager = new SharedPrefsManager();
    }

    public SharedPrefsManager provideSharedPrefsManager() {
        return prefsManager;
    }

    public DataPacketsManager provideDataPacketsManager() {
        return new DataPacketsManager();
    }

    public FileOperationsManager provideFileOperationsManager() {
        return new FileOperationsManager();
    }
}
