// Stand-in for the Unity engine's player activity, written from how this project uses it:
// GameStartNativeUIActivty falls back to UnityPlayerActivity.class as the game screen, and
// PLMainActivity extends it through DxxUnityActivity. It adds nothing to android.app.Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
