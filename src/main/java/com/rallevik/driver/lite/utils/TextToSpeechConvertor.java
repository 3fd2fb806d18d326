/*
 * Speaks alert text aloud through Android's TextToSpeech, with a cool-off between utterances and a
 * volume floor. init injects dependencies, loads preferences for the current Buid and creates the
 * engine, which reports back later through onInit. onInit sets language, pitch and rate and sets
 * isInitialized. speak depends on that flag, the shared lastPlayTime and this object's monitor, so
 * it says nothing until onInit has succeeded. Outcomes are recorded with the health monitor.
 */
package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;

import java.util.Locale;

import javax.inject.Inject;

public class TextToSpeechConvertor implements TextToSpeech.OnInitListener {
    /**
     * Marks lastPlayTime as "nothing spoken since init", which turns the cool-off check off.
     */
    private static final long INVALID_TIME = -1;

    @Inject
    MyApplication appContext;

    @Inject
    HealthMonitor healthMonitor;

    @Inject
    ApplicationStateManager appStateManager;

    @Inject
    LogManager logger;

    @Inject
    AppUtils appUtils;

    private TextToSpeech speechConverterTool;
    private AudioManager mAudioManager;
    private SharedPrefsManager appPropManager;
    private Locale mLocale;
    /**
     * Written only by onInit; speak drops text while it is false.
     */
    private boolean isInitialized;
    private long lastPlayTime;

    /**
     * Raises the music stream to the preferred fraction of its maximum but never lowers it: with
     * max 15 and fraction 0.8 the floor is 12, so volume 10 becomes 12 and volume 13 is left
     * alone.
     */
    private void raiseVolume() {
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumePercent = appPropManager.getFloat(SharedPrefsManager.Key.VOLUME_THRESHOLD);
        if (currentVolume >= (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumePercent)) {
            return;
        }
        int volume = (int) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumePercent);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Must run before speak; the engine is not ready on return, because onInit is called back
     * later.
     */
    public void init() {
        MyApplication.getComponent().inject(this);
        appPropManager = new SharedPrefsManager(appStateManager.getBuid());
        speechConverterTool = new TextToSpeech(appContext, this);
        mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        lastPlayTime = INVALID_TIME;
    }

    /**
     * Same as init() but also stores the language that onInit sets in place of English.
     */
    public void init(Locale locale) {
        MyApplication.getComponent().inject(this);
        appPropManager = new SharedPrefsManager(appStateManager.getBuid());
        speechConverterTool = new TextToSpeech(appContext, this);
        mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        lastPlayTime = INVALID_TIME;
        mLocale = locale;
    }

    @Override
    public void onInit(int status) {

        // check for successful instantiation
        if (status != TextToSpeech.SUCCESS) {

            Toast.makeText(appContext, appContext.getResources().getString(R.string.tts_init_failed), Toast.LENGTH_LONG)
                    .show();
            logger.e("Initialization Failed");
            isInitialized = false;
            healthMonitor.recordHealth("Text to speech converter cannot be initialized", 8,
                    1, appStateManager.getBuid());
        } else {
            // Locks the same monitor as speak, so speak cannot run against a half-configured
            // engine.
            synchronized (TextToSpeechConvertor.this) {
                int i;

                if (mLocale == null) {
                    i = speechConverterTool.setLanguage(Locale.ENGLISH);
                } else {
                    i = speechConverterTool.setLanguage(mLocale);
                }
                float pitch = appPropManager.getFloat(SharedPrefsManager.Key.TEXT_TO_SPEECH_PITCH);
                speechConverterTool.setPitch(pitch);
                float speed = appPropManager.getFloat(SharedPrefsManager.Key.TEXT_TO_SPEECH_SPEED);
                speechConverterTool.setSpeechRate(speed);
                // A missing or unsupported language only shows a toast and logs; the converter is
                // still marked initialized below.
                if (i == TextToSpeech.LANG_MISSING_DATA
                        || i == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(
                            appContext,
                            appContext.getResources()
                                    .getString(R.string.tts_language_not_supported),
                            Toast.LENGTH_LONG).show();
                    logger.e("Language is not supported");
                }
                isInitialized = true;
                healthMonitor.recordHealth("Text to speech converter initialized", 5,
                        1, appStateManager.getBuid());

            }
        }
    }

    /**
     * Checks run in order: empty text, readiness, JSON conversion to the default locale, then
     * cool-off; each rejection is recorded with the caller's healthCode.
     */
    public synchronized void speak(String text, int healthCode) {
        if (text == null || text.equals("")) {
            healthMonitor.recordHealth("Cannot speak null or empty text", 8, healthCode,
                    appStateManager.getBuid());
            return;
        }
        if (!isInitialized) {
            healthMonitor.recordHealth("Text to speech converter was not initialized. Not speaking" + " " + text,
                    8, healthCode, appStateManager.getBuid());
            return;
        }
        if (appUtils.isJSONValid(text)) {
            text = appUtils.getMessageInLocalLanguage(text, Locale.getDefault());
        }

        // Math.abs keeps the gap positive if the clock moved back. The preference is in seconds: a
        // value of 10 gives 10000 ms, so a call 4 s after the last one is skipped.
        long diff = Math.abs(System.currentTimeMillis() - lastPlayTime);
        long coolOffTimeInMS = appPropManager.getLong(SharedPrefsManager.Key.AUDIO_ALERT_COOL_OFF_TIME) * 1000L;
        if (lastPlayTime != INVALID_TIME && diff < coolOffTimeInMS) {
            healthMonitor.recordHealth("Not speaking" + " " + text + " " + "because recently speak engine was used",
                    5, healthCode, appStateManager.getBuid());
            return;
        }
        // Only accepted calls move lastPlayTime, so skipped calls never extend the cool-off.
        lastPlayTime = System.currentTimeMillis();
        healthMonitor.recordHealth("Speaking text" + " " + text, 5, healthCode,
                appStateManager.getBuid());
        if (text.length() > 0) {
            raiseVolume();
            // QUEUE_FLUSH drops anything still queued or playing, so the newest text is heard.
            speechConverterTool.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
