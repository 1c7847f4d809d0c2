/*
 * Gives every IPlatform method a do-nothing default, so a platform subclass overrides only what it
 * supports. setActivity and setBoardcast store their arguments in protected fields for subclasses
 * to use. Every other method either does nothing or returns 0, false or an empty string, and the
 * two methods that declare JSONException never throw here.
 */
package com.selnenex.sdkhubv2.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.json.JSONException;

public class AbstractPlatform implements IPlatform {
    /**
     * Stays null until setActivity is called, so a subclass cannot use it earlier.
     */
    protected Activity _activtiy = null;
    /**
     * Stays null until setBoardcast is called, and this base class never calls it.
     */
    protected SDKBoardcastListener _listener = null;

    @Override
    public void setActivity(Activity activity) {
        _activtiy = activity;
    }

    @Override
    public void setBoardcast(SDKBoardcastListener listener) {
        _listener = listener;
    }

    @Override
    public void obbDownload(int count) {

    }

    @Override
    public int getPlatform() {
        // The default channel value is 0 for any subclass that does not override this.
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public String getSkuDetailJson(String productList) {
        // Returns an empty string rather than null when a subclass does not override it.
        return "";
    }

    @Override
    public String getPriceProperty(String Key) {
        return "";
    }

    @Override
    public void OnPayOrderFinish(String orderId) {

    }

    public void LoginSendData(String data) {

    }

    public void CreateRoleSendData(String data) {

    }

    public void LevelUpSendData(String data) {

    }

    public void PaySendData(String data) {

    }

    public void ExitSendData(String data) {

    }

    public void LoginoutSendData(String data) {

    }

    public void InitAds(String data) {

    }

    public void AdsRequestLoad(String adPlaceCode) {

    }

    public void AdsShow(String code) {

    }

    @Override
    public void InitAdSDK() {

    }

    @Override
    public void TrackLoginFinish(String method, boolean success) {

    }

    @Override
    public void TrackPurchase(String productId, float price) {

    }

    @Override
    public void TrackDay1Retention() {

    }

    @Override
    public void TrackAppFirstActive() {

    }

    @Override
    public void TrackAppActive() {

    }

    @Override
    public void TrackAdReward() {

    }

    @Override
    public boolean IsChannelAttributionRequested() {
        // By default no platform reports being inside an attribution window.
        return false;
    }

    @Override
    public void exitGame() {

    }

    @Override
    public String GetChannelTrackString() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLogin(String arg) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * It is declared to throw JSONException to match IPlatform, but this body never throws.
     */
    @Override
    public void onPay(String arg) throws JSONException {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
