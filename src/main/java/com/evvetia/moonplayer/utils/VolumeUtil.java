package com.evvetia.moonplayer.utils;

import android.content.Context;
import android.media.AudioManager;

// Volume adjuster tool class. Provide easy to use methods to set/get the volume of "MUSIC" audio stream.
public class VolumeUtil {

    // Get the current volume of "MUSIC" audio stream.
    public static int getStreamVolume(Context c) {
        // getSystemService may return an AudioManager cast here; these helpers assume the audio
        // service exists.
        return ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Get the maximum volume level of "MUSIC" audio stream.
    public static int getStreamMaxVolume(Context c) {
        return ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // Set the volume level of "MUSIC" audio stream.
    // The level that passed in should be within [0, maxLevel].
    public static void setStreamVolume(Context c, int level) {
        // FLAG_PLAY_SOUND plays a feedback tone on each change. Levels outside the stream's range
        // are not clamped here.
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_PLAY_SOUND);
    }
}
