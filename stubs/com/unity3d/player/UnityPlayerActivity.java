// Stand-in for the Unity engine's player activity (outside code that can't run here): a plain
// Activity and no more, so that the app's launcher activity runs under Robolectric.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's, which creates and shows its player view, this adds nothing.
 */
public class UnityPlayerActivity extends Activity {
}
