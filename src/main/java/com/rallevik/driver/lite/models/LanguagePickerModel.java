package com.rallevik.driver.lite.models;

/**
 * One row of the language list: the locale key and the name shown to the driver.
 */
public class LanguagePickerModel {
    /**
     * Plain holder. Both fields stay null until their setters run, and nothing here checks them.
     */
    private String languageKey;
    private String languageName;

    public String getLanguageKey() {
        return languageKey;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
