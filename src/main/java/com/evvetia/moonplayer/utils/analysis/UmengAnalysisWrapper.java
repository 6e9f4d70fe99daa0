/*
 * Static pass-throughs that send the app's analytics calls on to Umeng's MobclickAgent, with no
 * state of their own.
 */
package com.evvetia.moonplayer.utils.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's analytics calls on to Umeng's MobclickAgent.
 */
public class UmengAnalysisWrapper {

    public static void openActivityDurationTrack(boolean open) {
        MobclickAgent.openActivityDurationTrack(open);
    }

    /**
     * Wraps the context, app key and channel id in a UMAnalyticsConfig and starts the agent with
     * it.
     */
    public static void startWithAppKeyAndChannelId(Context context, String appKey, String channelId) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channelId));
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
