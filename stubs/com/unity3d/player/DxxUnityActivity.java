// Stand-in for the game's Unity activity base, written from how this project uses it:
// PLMainActivity extends DxxUnityActivity and does its own work, so this adds nothing.
package com.unity3d.player;

public class DxxUnityActivity extends UnityPlayerActivity {
}
