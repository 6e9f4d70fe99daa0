// Stand-in for Umeng analytics' MobclickAgent (outside code that can't run here): it sends
// nothing, and keeps what it is told (app key, channel, resumes and pauses) in its fields and the
// log, where a run can see it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    public static boolean activityDurationTrack;
    public static String appKey;
    public static String channelId;
    public static int resumes;
    public static int pauses;

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
        Log.i(TAG, "openActivityDurationTrack " + open);
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        appKey = config.appKey;
        channelId = config.channelId;
        Log.i(TAG, "start appKey=" + appKey + " channel=" + channelId);
    }

    public static void onResume(Context context) {
        resumes++;
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        pauses++;
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
