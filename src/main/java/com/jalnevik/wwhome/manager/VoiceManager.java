/*
 * Creates a TextToSpeech engine lazily for a single shared instance and adds each phrase to the
 * queue after any speech already playing. Until the engine's init callback reports success, speak
 * holds only the latest text, so an earlier unspoken text is replaced; the held text is spoken
 * once init succeeds. onDestroy shuts the engine down and resets this state, and a later speak
 * then starts a new engine.
 */
package com.jalnevik.wwhome.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks order announcements through Android's TextToSpeech. Text given before the engine is ready
 * is spoken once it is.
 */
public class VoiceManager {

    private static VoiceManager instance;
    private final Context context;
    private TextToSpeech tts;
    private boolean ready;
    private String pending;

    private VoiceManager(Context context) {
        // The application context is kept so that the shared instance does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context);
        }
        return instance;
    }

    public void init() {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // tts is null here when onDestroy ran before initialisation finished, and the
                // callback then does nothing.
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    return;
                }
                tts.setLanguage(Locale.CHINA);
                ready = true;
                if (pending != null) {
                    // ready is already true at this point, so speak passes the text to the engine
                    // instead of storing it again.
                    speak(pending);
                    pending = null;
                }
            }
        });
    }

    public void speak(String text) {
        init();
        if (ready) {
            // QUEUE_ADD appends the text after whatever is playing instead of cutting it off.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        } else {
            pending = text;
        }
    }

    public void onDestroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        pending = null;
    }
}
