package com.evvetia.moonplayer_dy;

import android.content.Intent;
import android.net.Uri;

import com.evvetia.moonplayer.dataservice.LibraryHost;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The app's start (see the README): Android's part in launching DaydreamUnityActivity on the
 * video given by -Dvideo, then, with -Dvideos=<folder>, the Unity scripts' part in using the
 * video library through DataServiceMedium. Not one of the suite's tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String video = System.getProperty("video");
        if (video != null && !video.isEmpty()) {
            // A value containing "://" is taken as a URI; anything else is a file path made into a
            // file URI.
            intent.setData(video.contains("://") ? Uri.parse(video) : Uri.fromFile(new File(video)));
        }
        // Pairs of a system property and the intent extra that it fills.
        String[][] extras = { { "renderType", "VIDEO_RENDER_TYPE" }, { "playTime", "VIDEO_PLAY_TIME" },
                { "airplayPath", "AIRPLAY_VIDEO_PATH" }, { "airplayServers", "AIR_PLAY_SERVERS" } };
        for (String[] extra : extras) {
            // Only properties that are set are passed on, so the rest take the activity's
            // defaults.
            if (System.getProperty(extra[0]) != null) {
                intent.putExtra(extra[1], System.getProperty(extra[0]));
            }
        }
        ActivityController<DaydreamUnityActivity> controller =
                Robolectric.buildActivity(DaydreamUnityActivity.class, intent).setup();
        DaydreamUnityActivity activity = controller.get();
        System.out.println("unityTmpMsg: " + DaydreamUnityActivityTest.readMsg(activity));
        System.out.println("analytics: appKey=" + MobclickAgent.appKey + " channel=" + MobclickAgent.channelId
                + " resumes=" + MobclickAgent.resumes + " pauses=" + MobclickAgent.pauses);

        String videos = System.getProperty("videos");
        if (videos != null) {
            // The activity serves as the medium's context.
            LibraryHost host = new LibraryHost(activity, new File(videos), true);
            host.medium.startService();
            host.medium.bindService();
            host.medium.startRefresh();
            // The result isn't checked, so after a timeout the run goes on with what it has.
            LibraryHost.waitUntil(() -> host.searchesCompleted > 0, 120000);
            // A video that can't be read gets no thumbnail: the wait for them is bounded.
            LibraryHost.waitUntil(() -> host.thumbnails.size() >= host.published.size(), 20000);
            host.medium.getVideosByCallback();
            LibraryHost.waitUntil(() -> host.listed != null, 60000);
            // Unbinds before stopping the service.
            host.medium.unbindService();
            host.medium.stopService();
        }
        // Ends the activity's lifecycle, so the analytics count one more pause.
        controller.pause().stop().destroy();
    }
}
