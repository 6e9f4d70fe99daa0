/*
 * Launches DaydreamUnityActivity under Robolectric with VIEW intents and reads back the JSON it
 * writes to unityTmpMsg in its cache folder. The checks cover the video URI, start time, render
 * type and AirPlay server, their defaults, and their rewrite when a new intent arrives. Other
 * checks cover the full-screen system UI flags and the calls made to the analytics agent, whose
 * counters are static.
 */
package com.evvetia.moonplayer_dy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DaydreamUnityActivityTest {

    /**
     * Package-private and static so LaunchApp can print the same message.
     */
    static JSONObject readMsg(DaydreamUnityActivity activity) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(activity.getCacheDir(), "unityTmpMsg").toPath())));
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void resumeWritesLaunchMessageAndNewIntentRewritesIt() throws Exception {
        // The %20 in the data URI must come back decoded as a space in video_uri.
        Intent intent = view("file:///sdcard/My%20Video.mp4")
                .putExtra("VIDEO_RENDER_TYPE", "stereo_sbs")
                .putExtra("VIDEO_PLAY_TIME", "1500")
                .putExtra("AIR_PLAY_SERVERS", "http://localhost:7000");
        ActivityController<DaydreamUnityActivity> controller =
                Robolectric.buildActivity(DaydreamUnityActivity.class, intent).setup();
        DaydreamUnityActivity activity = controller.get();

        JSONObject msg = readMsg(activity);
        assertEquals("file:///sdcard/My Video.mp4", msg.getString("video_uri"));
        assertEquals("1500", msg.getString("time_stamp"));
        assertEquals("stereo_sbs", msg.getString("render_type"));
        assertEquals("http://localhost:7000", msg.getString("airplay_uri"));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masked so that other visibility bits the activity may set don't affect the check.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);

        // The new intent carries no extras, so the rewritten message must fall back to 0 and mono
        // and drop airplay_uri instead of keeping the first launch's values.
        controller.pause().newIntent(view("file:///sdcard/next.mp4")).resume();
        msg = readMsg(activity);
        assertEquals("file:///sdcard/next.mp4", msg.getString("video_uri"));
        assertEquals("0", msg.getString("time_stamp"));
        assertEquals("mono", msg.getString("render_type"));
        assertFalse(msg.has("airplay_uri"));
    }

    @Test
    public void airPlayPathWinsAndNoActionGivesOnlyDefaults() throws Exception {
        // AIRPLAY_VIDEO_PATH takes the place of the intent's data URI as video_uri.
        Intent intent = view("file:///sdcard/local.mp4").putExtra("AIRPLAY_VIDEO_PATH", "http://localhost:7000/v.mp4");
        DaydreamUnityActivity activity = Robolectric.buildActivity(DaydreamUnityActivity.class, intent).setup().get();
        assertEquals("http://localhost:7000/v.mp4", readMsg(activity).getString("video_uri"));

        // Without ACTION_VIEW the data URI is not used, and only the default time and render type
        // are written.
        intent = new Intent().setData(Uri.parse("file:///sdcard/local.mp4"));
        JSONObject msg = readMsg(Robolectric.buildActivity(DaydreamUnityActivity.class, intent).setup().get());
        assertFalse(msg.has("video_uri"));
        assertEquals("0", msg.getString("time_stamp"));
        assertEquals("mono", msg.getString("render_type"));
    }

    @Test
    public void analyticsGetsManifestKeyAndChannelAndLifecycle() {
        // The counters are static and keep counting across tests, so only the change from these
        // values is checked.
        int resumes = MobclickAgent.resumes;
        int pauses = MobclickAgent.pauses;
        Robolectric.buildActivity(DaydreamUnityActivity.class, view("file:///sdcard/a.mp4")).setup().pause();
        // These are the key and channel the activity hands to startWithConfigure, which stores
        // them in the agent's fields.
        assertEquals("placeholder-no-key", MobclickAgent.appKey);
        assertEquals("daydream", MobclickAgent.channelId);
        // setup() resumes once and pause() pauses once, so each counter rises by exactly one.
        assertEquals(resumes + 1, MobclickAgent.resumes);
        assertEquals(pauses + 1, MobclickAgent.pauses);
    }
}
