/*
 * Supplies TextToSpeechConvertor to Dagger from an AppModule. get() forwards the stored module to
 * the static provideTextToSpeechConvertor, which calls the module once and checks the result.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link TextToSpeechConvertor} inside
 * the {@link AppModule utilsModule} class.
 * provideTextToSpeechConvertor(utilsModule).
 */
public final class TextToSpeechConvertorFactory implements Factory<TextToSpeechConvertor> {
    /**
     * Fixed at construction; create() builds the same factory as the constructor.
     */
    private final AppModule utilsModule;

    public TextToSpeechConvertorFactory(AppModule utilsModule) {
        this.utilsModule = utilsModule;
    }

    public static TextToSpeechConvertorFactory create(AppModule utilsModule) {
        return new TextToSpeechConvertorFactory(utilsModule);
    }

    public static TextToSpeechConvertor provideTextToSpeechConvertor(AppModule utilsModule) {
        TextToSpeechConvertor provided = utilsModule.provideTextToSpeechConvertor();
        // Throws NullPointerException with this message when the module returns null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public TextToSpeechConvertor get() {
        return provideTextToSpeechConvertor(utilsModule);
    }
}
