/*
 * Reads playback parameters from the launching Activity's current Intent and serializes them as
 * one JSON object to a file named "unityTmpMsg" in the app cache directory. generatorJsonMsg calls
 * the private getters in a fixed order and stores only non-empty results under the keys video_uri,
 * time_stamp, render_type and airplay_uri. Each getter calls getIntent() afresh, so the result
 * depends on whichever intent the Activity holds at that moment.
 */
package com.evvetia.moonplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentParseUtils {
    /**
     * A null activity writes nothing. Because the time and render-type getters supply defaults,
     * time_stamp and render_type are always written. A JSONException from put skips the file write
     * entirely.
     */
    public static void generatorJsonMsg(Activity context) {
        if (context != null) {
            try {
                JSONObject videoPlayMsg = new JSONObject();
                String intentPath = IntentParseUtils.getIntentVideoPath(context);
                if (!TextUtils.isEmpty(intentPath))
                    videoPlayMsg.put("video_uri", intentPath);
                // This put comes after the intent path, so an AirPlay path, when present, replaces
                // the earlier "video_uri" value.
                String airPlayVideoPath = IntentParseUtils.getAirPlayVideoPath(context);
                if (!TextUtils.isEmpty(airPlayVideoPath))
                    videoPlayMsg.put("video_uri", airPlayVideoPath);
                String playTime = IntentParseUtils.getPlayTime(context);
                if (!TextUtils.isEmpty(playTime))
                    videoPlayMsg.put("time_stamp", playTime);
                String renderType = IntentParseUtils.getRenderType(context);
                if (!TextUtils.isEmpty(renderType))
                    videoPlayMsg.put("render_type", renderType);
                String server = IntentParseUtils.getServer(context);
                if (!TextUtils.isEmpty(server))
                    videoPlayMsg.put("airplay_uri", server);
                try {
                    // FileOutputStream truncates an existing file, so each call replaces the
                    // previous message rather than appending. The bytes use the platform default
                    // charset.
                    File unityTmpMsg = new File(context.getCacheDir().getPath(), "unityTmpMsg");
                    // The stream is closed even if write throws; the error is only printed.
                    try (FileOutputStream fos = new FileOutputStream(unityTmpMsg)) {
                        fos.write(videoPlayMsg.toString().getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private static String getFeaturedVideoId(Activity context) {
        Intent intent = context.getIntent();
        return intent.getStringExtra("FEATURED_VIDEO_ID");
    }


    /**
     * A missing or empty VIDEO_PLAY_TIME extra becomes "0".
     */
    private static String getPlayTime(Activity context) {
        Intent intent = context.getIntent();
        String playTime = intent.getStringExtra("VIDEO_PLAY_TIME");
        if (TextUtils.isEmpty(playTime)) {
            playTime = "0";
        }
        return playTime;
    }

    /**
     * A missing or empty extra becomes "mono", the same text as VideoRenderType.MONO. Any other
     * value is passed through as given.
     */
    private static String getRenderType(Activity context) {
        Intent intent = context.getIntent();
        String renderType = intent.getStringExtra("VIDEO_RENDER_TYPE");
        if (TextUtils.isEmpty(renderType)) {
            renderType = "mono";
        }
        return renderType;
    }


    private static String getAirPlayVideoPath(Activity context) {
        Intent intent = context.getIntent();
        return intent.getStringExtra("AIRPLAY_VIDEO_PATH");
    }

    /**
     * Returns the data URI only for VIEW or MAIN actions; any other or missing action gives null.
     * Uri.decode turns percent escapes back into characters, for example "%20" into a space.
     */
    private static String getIntentVideoPath(Activity context) {
        Intent intent = context.getIntent();
//        获取 Intent 的 action
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        // action is non-null here because the isEmpty check above already returned on null.
        if (!(action.equals(Intent.ACTION_VIEW) || action.equals(Intent.ACTION_MAIN))) {
            return null;
        }
        return Uri.decode(intent.getDataString());
    }

    private static String getServer(Activity context) {
        Intent intent = context.getIntent();
        return intent.getStringExtra("AIR_PLAY_SERVERS");
    }
}
