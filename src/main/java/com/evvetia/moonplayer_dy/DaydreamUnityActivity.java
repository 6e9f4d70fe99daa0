/*
 * Unity player activity that adds analytics session calls, hides the status and navigation bars,
 * and on every resume writes the current intent's playback parameters to the cache file through
 * IntentParseUtils. onNewIntent replaces the held intent, so a later resume writes the message for
 * the newest launch. The analytics app key and channel come from manifest meta-data.
 */
package com.evvetia.moonplayer_dy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.evvetia.moonplayer.utils.IntentParseUtils;
import com.evvetia.moonplayer.utils.analysis.UmengAnalysisWrapper;
import com.unity3d.player.UnityPlayerActivity;

public class DaydreamUnityActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UmengAnalysisWrapper.openActivityDurationTrack(true);
        super.onCreate(savedInstanceState);
        UmengAnalysisWrapper.startWithAppKeyAndChannelId(this, getAppKey(), getChannelId());
        hideNav();
    }

    /**
     * Layout-stable, fullscreen and hide-navigation flags are set together. The system can clear
     * them, so this runs again on resume and on every focus change.
     */
    private void hideNav() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UmengAnalysisWrapper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengAnalysisWrapper.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        UmengAnalysisWrapper.onResume(this);
        hideNav();
        // This runs after onNewIntent has swapped in a new intent. That way the file always
        // reflects the latest launch parameters.
        IntentParseUtils.generatorJsonMsg(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNav();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalysisWrapper.onPause(this);
    }


    /**
     * If the manifest has no meta-data block, metaData is null, and the resulting exception is
     * caught, giving "". If metaData exists but the key is absent, String.valueOf turns the null
     * into the text "null".
     */
    String getChannelId() {
        String channelId;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelId = String.valueOf(appInfo.metaData.getString("UMENG_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
            channelId = "";
        }
        return channelId;
    }

    /**
     * Follows the same rules as getChannelId: no meta-data gives "", while a missing key gives
     * "null".
     */
    String getAppKey() {
        String appKey;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appKey = String.valueOf(ai.metaData.getString("UMENG_APPKEY"));
        } catch (Exception e) {
            e.printStackTrace();
            appKey = "";
        }
        return appKey;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the first intent, and onResume would
        // rewrite the old playback message.
        setIntent(intent);
    }
}
