/*
 * Drives the plugin behind the qq request keys through SelnenexSDKAPI on a live PLMainActivity.
 * answer() plays the external app: it consumes the next activity started for a result, checks the
 * request code and target package, and hands back a result intent. Hub.Calls records, in order,
 * what the plugin reports.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.selnenex.sdkhubv2.ui.PLMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 18 to 22: the QQ plugin, with QQ's answers handed back through the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class QQPluginTest {
    private PLMainActivity main;

    @Before
    public void setUp() {
        // The plugin starts its screens from this activity and gets their results back on it.
        main = Robolectric.buildActivity(PLMainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    /** QQ answers the screen the plugin opened last, with the given request code. */
    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Consumes the next intent started for a result, so each answer must follow the request
        // that opened that screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals("com.tencent.mobileqq", request.intent.getPackage());
        // Routes the result through the activity's onActivityResult.
        shadowOf(main).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    private static Intent response(String json) {
        return new Intent().putExtra("response", json);
    }

    @Test
    public void oauthGivesTokenAndOpenidAndLogoutEndsTheSession() {
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("name.funtion.qq.oauth", "", calls);
        // The answer's access_token is reported as accessToken, the string expires_in "7776000"
        // becomes the number 7776000, and ret 0 is added.
        answer(11101, Activity.RESULT_OK, response("{\"access_token\":\"tok\",\"expires_in\":\"7776000\",\"openid\":\"oid\"}"));
        assertEquals("[result 0 {\"ret\":0,\"accessToken\":\"tok\",\"expires_in\":7776000,\"openid\":\"oid\"}]", calls.list.toString());

        Hub.Calls logout = new Hub.Calls();
        // Of two logouts in a row, the first ends the session and the second finds none; both
        // report code 0 through onResult.
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.logout", "", logout);
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.logout", "", logout);
        assertEquals("[result 0 success, result 0 session is not valid]", logout.list.toString());
    }

    @Test
    public void oauthCancelErrorAndEmptyAnswer() {
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("name.funtion.qq.oauth", "", calls);
        answer(11101, Activity.RESULT_CANCELED, null);
        SelnenexSDKAPI.requestAsyncFuntion("name.funtion.qq.oauth", "", calls);
        answer(11101, Activity.RESULT_OK, new Intent().putExtra("error_code", 110).putExtra("error_message", "denied"));
        SelnenexSDKAPI.requestAsyncFuntion("name.funtion.qq.oauth", "", calls);
        answer(11101, Activity.RESULT_OK, response("{}"));
        // All three failures arrive through onResult, not onError. Cancel gives -2. An error_code
        // answer passes 110 through as the code, with a fixed message that drops "denied". An
        // empty JSON answer gives -1.
        assertEquals("[result -2 cancle login, result 110 登陆错误，登录失败, result -1 返回为空,登录失败]", calls.list.toString());
    }

    @Test
    public void shareToSessionSavesTheImageAndFinishes() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 image free of line breaks inside the JSON string.
        String share = "{\"scene\":0,\"title\":\"t\",\"description\":\"d\",\"shareType\":1,\"image\":\""
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}";
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.share", share, calls);
        // Runs queued main-looper work so that the share screen has been started before answer()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = answer(10103, Activity.RESULT_OK, response("{\"ret\":0}"));
        // imageLocalUrl names the file the plugin wrote, and its bytes must equal the PNG sent, so
        // the image is stored as decoded, with no re-encoding.
        File image = new File(request.getStringExtra("imageLocalUrl"));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(image.toPath()));
        assertEquals(5, request.getIntExtra("req_type", 0));
        // The single result comes only after the answer, with values "finish".
        assertEquals("[result 0 finish]", calls.list.toString());
    }

    @Test
    public void shareRefusalsCancelAndErrors() {
        String image = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        Hub.Calls calls = new Hub.Calls();
        // Both refusals answer at once and open nothing. Scene 1 lacks weburl. "A" is not valid
        // base64, so decoding throws and the exception text is reported with code -1.
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.share", "{\"scene\":1,\"image\":\"" + image + "\"}", calls);
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.share", "{\"scene\":0,\"image\":\"A\"}", calls);
        assertEquals("result 0 error:weburl can not empty", calls.list.get(0));
        assertTrue(calls.list.get(1).startsWith("result -1 error:java.lang.IllegalArgumentException"));

        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.share", "{\"scene\":1,\"weburl\":\"https://example.com\",\"image\":\"" + image + "\"}", calls);
        shadowOf(Looper.getMainLooper()).idle();
        // Scenes 1 and 2 both use request code 10104. Cancel gives -2, and an error answer gives
        // code 0 with the error code and message in the text.
        answer(10104, Activity.RESULT_CANCELED, null);
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.share", "{\"scene\":2,\"image\":\"" + image + "\"}", calls);
        shadowOf(Looper.getMainLooper()).idle();
        answer(10104, Activity.RESULT_OK, new Intent().putExtra("error_code", 5).putExtra("error_message", "busy"));
        assertEquals("result -2 cancle", calls.list.get(2));
        assertEquals("result 0 error:5,errMsg=busy", calls.list.get(3));
    }

    @Test
    public void addGroupOpensQQWithTheKey() {
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("funtion.qq.addgroup", "K123", calls);
        // The screen is opened with a plain start, not for a result. The key ends the URI
        // percent-encoded, as %26k%3DK123.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(open.getDataString().endsWith("%26k%3DK123"));
        assertEquals("[result 0 success]", calls.list.toString());
    }

    @Test
    public void queriesFollowWhetherQQIsInstalled() {
        // Every support query is false until the package manager lists the target package, and
        // then all three read true.
        assertFalse(SelnenexSDKAPI.isQQInstalled());
        assertFalse(SelnenexSDKAPI.callApiReturnBool("function.qq.support.qq"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        assertTrue(SelnenexSDKAPI.callApiReturnBool("function.qq.install"));
        assertTrue(SelnenexSDKAPI.callApiReturnBool("function.qq.support.qq"));
        assertTrue(SelnenexSDKAPI.callApiReturnBool("function.qq.support.zone"));
    }
}
