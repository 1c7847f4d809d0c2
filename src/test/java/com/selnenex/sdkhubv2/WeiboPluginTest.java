/*
 * Tests the Weibo share plugin end to end under Robolectric. Each test asks the SDK API for
 * "function.weibo.share" and opens the WeiboShareActivity that the main activity started. It then
 * plays Weibo's answers to the sign-in request (code 7101) and the share request (code 7102) back
 * into that screen, and checks the results recorded in a Hub.Calls. The static
 * WeiboShareActivity.isRunning flag is shared between shares, and the saved access token carries
 * over from one share to the next within a test.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.selnenex.cn.weibo.WeiboShareActivity;
import com.selnenex.sdkhubv2.ui.PLMainActivity;
import com.sina.weibo.sdk.auth.AccessTokenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

/**
 * Job 24: the Weibo share, with Weibo's sign-in and share answers handed back to WeiboShareActivity.
 * (Job 23, "function.weibo.installed", is in EngineApiTest's registry test.)
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboPluginTest {
    private PLMainActivity main;
    /**
     * Collects each result the plugin reports, in order; the assertions compare its list's text,
     * shaped like "[result 0 success]".
     */
    private final Hub.Calls calls = new Hub.Calls();

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(PLMainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    /** Asks for a share and opens the share screen the plugin started; pending posts run. */
    private WeiboShareActivity share(String json) {
        SelnenexSDKAPI.requestAsyncFuntion("function.weibo.share", json, calls);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails here if the plugin did not launch the share screen from the main activity.
        assertEquals(WeiboShareActivity.class.getName(), started.getComponent().getClassName());
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Weibo answers the screen opened last from the share activity. */
    private static Intent answer(Activity screen, int requestCode, int resultCode, Intent data) {
        // Takes the oldest pending request made for a result, so answers must follow the screen's
        // order: sign-in 7101 before share 7102.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(screen).receiveResult(request.intent, resultCode, data);
        // Returns the request intent so a caller can check the extras that were sent to Weibo.
        return request.intent;
    }

    @Test
    public void shareSignsInWhenNoTokenThenSharesWithTheImage() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        WeiboShareActivity screen = share("{\"title\":\"t\",\"text\":\"hello\",\"url\":\"https://example.com\",\"superTalkName\":\"g\","
                + "\"imageBase64\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        // Sign-in only runs because no token is saved yet; the JSON in "response" is what the
        // screen saves as the token.
        answer(screen, 7101, Activity.RESULT_OK, new Intent().putExtra("response", "{\"access_token\":\"w1\",\"expires_in\":3600}"));
        // The token is valid because expires_in of 3600 seconds has not run out.
        assertTrue(AccessTokenHelper.readAccessToken(RuntimeEnvironment.getApplication()).isSessionValid());

        // With a token saved, the screen goes on to the share request, whose intent carries the
        // text, super-topic name and image bytes.
        Intent shared = answer(screen, 7102, Activity.RESULT_OK, new Intent());
        assertEquals("hello", shared.getStringExtra("text"));
        assertEquals("g", shared.getStringExtra("super_group_name"));
        assertTrue(shared.getByteArrayExtra("image_data").length > 0);
        assertEquals("[result 0 success]", calls.list.toString());
        // After a finished share, the screen starts PLMainActivity again.
        assertEquals(PLMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInCancelAndErrorAndShareCancelAndError() {
        WeiboShareActivity first = share("{\"text\":\"a\"}");
        answer(first, 7101, Activity.RESULT_CANCELED, null);
        // Cleared by hand before the next share; otherwise the next request would be refused, as
        // the test below shows.
        WeiboShareActivity.isRunning = false;

        WeiboShareActivity second = share("{\"text\":\"b\"}");
        answer(second, 7101, Activity.RESULT_OK, new Intent().putExtra("error_code", 21).putExtra("error_message", "refused"));
        WeiboShareActivity.isRunning = false;

        WeiboShareActivity third = share("{\"text\":\"c\"}");
        answer(third, 7101, Activity.RESULT_OK, new Intent().putExtra("response", "{\"access_token\":\"w2\",\"expires_in\":60}"));
        answer(third, 7102, Activity.RESULT_CANCELED, null);
        WeiboShareActivity.isRunning = false;

        // The fourth share answers 7102 directly, with no sign-in, because the token w2 saved by
        // the third share is still valid for 60 seconds.
        WeiboShareActivity fourth = share("{\"text\":\"d\"}");
        answer(fourth, 7102, Activity.RESULT_OK, new Intent().putExtra("error_code", 3).putExtra("error_message", "too long"));
        // A cancel gives -2 "cancle", a sign-in error gives -3 with its message, and a share error
        // gives -1 with its message.
        assertEquals("[result -2 cancle, result -3 refused, result -2 cancle, result -1 too long]", calls.list.toString());
    }

    @Test
    public void aSecondShareWhileOneRunsIsRefused() {
        WeiboShareActivity first = share("{\"text\":\"a\"}");
        answer(first, 7101, Activity.RESULT_OK, new Intent().putExtra("response", "{\"access_token\":\"w4\",\"expires_in\":60}"));
        Hub.Calls second = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.weibo.share", "{\"text\":\"b\"}", second);
        // The refusal reaches the second caller at once, while the first share is still waiting
        // for its answer.
        assertEquals("[result -1 ---weibo excute WeiboShareActivity is already running]", second.list.toString());
        answer(first, 7102, Activity.RESULT_CANCELED, null);
        assertEquals("[result -2 cancle]", calls.list.toString());
        // The second caller gets nothing more once the first share ends.
        assertEquals(1, second.list.size());
    }

    @Test
    public void anImageTooLargeForWeiboFailsTheShare() {
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        // Random pixels from the fixed seed 1 barely compress, so the PNG stays near the 4 MB of
        // raw pixels, above ImageObject's 2 MB limit.
        int[] noise = new java.util.Random(1).ints(1024 * 1024).toArray();
        bitmap.setPixels(noise, 0, 1024, 0, 0, 1024, 1024);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        WeiboShareActivity screen = share("{\"text\":\"big\",\"imageBase64\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        answer(screen, 7101, Activity.RESULT_OK, new Intent().putExtra("response", "{\"access_token\":\"w3\",\"expires_in\":60}"));
        // The failure comes right after sign-in, with no share request sent.
        assertEquals("[result -1 imageObject is too large]", calls.list.toString());
        assertEquals(PLMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
