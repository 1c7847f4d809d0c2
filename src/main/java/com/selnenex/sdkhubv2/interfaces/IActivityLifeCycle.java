package com.selnenex.sdkhubv2.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 对应android activity 的生命周期
 */
public interface IActivityLifeCycle {
    /**
     * 对应Activity的生命周期回调，携带activity进行回调
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * activity onStart
     */
    void onStart();

    /**
     * activity onResume
     */
    void onResume();

    /**
     * activity onPause
     */
    void onPause();

    /**
     * activity onStop
     */
    void onStop();

    /**
     * activity onDestroy
     */
    void onDestroy();

    /**
     * activity onRestart
     */
    void onRestart();

    /**
     * activity onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * activity onNewIntent
     */
    void onNewIntent(Intent intent);

    /**
     * activity onRequestPermissionsResult
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
