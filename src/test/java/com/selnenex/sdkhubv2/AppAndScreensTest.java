/*
 * Follows the launch under Robolectric from the Application to the game activity. The Application
 * records app info and builds the uc channel before any activity exists. On agree, the consent
 * screen sets two cache flags and starts the permission screen. The permission screen moves on to
 * the game activity whatever the answer, and the game activity registers itself with the hub.
 * Further tests check the consent dialog, the channel's private permission methods via reflection,
 * and the game activity's deep link and result forwarding.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.selnenex.baselib.utils.SignGet;
import com.selnenex.sdkhubv2.channel.AbstrackSelnenexChannel;
import com.selnenex.sdkhubv2.events.ISDKEventHandler;
import com.selnenex.sdkhubv2.events.SDKEventMananger;
import com.selnenex.sdkhubv2.events.SDKHubEvent;
import com.selnenex.sdkhubv2.ui.GameStartNativeUIActivty;
import com.selnenex.sdkhubv2.ui.OnStartResult;
import com.selnenex.sdkhubv2.ui.PLMainActivity;
import com.selnenex.sdkhubv2.ui.PermissionQuestNativeActivity;
import com.selnenex.sdkhubv2.ui.StartgameDiog;
import com.selnenex.sdkhubv2.util.DeviceUtils;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1 to 6: the app start, the consent and permission screens, the consent dialog and the game
 * activity, as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAndScreensTest {

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    @Test
    public void appStartStoresAppInfoAndBuildsChannelAndPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SelnenexApplication);
        // Version, channel and package values are read back from runtime values stored at app
        // start, before any activity is built.
        assertEquals("1.1.6", SelnenexSDKAPI.getVersionName());
        assertEquals(30, SelnenexSDKAPI.getVersionCode());
        assertEquals("1506", SelnenexSDKAPI.getRuntimeString("CHANNEL_ID"));
        assertEquals("uc", SelnenexSDKAPI.getRuntimeString("CHANNEL_NAME"));
        assertEquals("com.xq.archeroii.aligames", SelnenexSDKAPI.getRuntimeString("packageName"));
        // md5 is expected to be empty, which is what SignGet returns when the package carries no
        // signatures.
        assertEquals("", SelnenexSDKAPI.getRuntimeString("md5"));
        assertEquals("uc", SelnenexSDKHubManager.getInstance().getChannelAblility().getName());
        // Both names are reported as supported although no activity exists yet, so plugin
        // functions are registered at app start.
        assertTrue(SelnenexSDKAPI.isSupport("name.funtion.qq.oauth"));
        assertTrue(SelnenexSDKAPI.isSupport("function.weibo.share"));
    }

    @Test
    public void signatureMd5IsLowercaseHexOfTheFirstCertificate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Two certificates are installed, and only the first (bytes 1, 2, 0xfe) should matter. The
        // expected hex is built independently with %02x, which gives two lowercase digits per
        // byte, so 0xfe becomes "fe".
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, (byte) 0xfe}), new Signature("00")};
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(new byte[]{1, 2, (byte) 0xfe})) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), SignGet.GetSign(app));
    }

    @Test
    public void failedProviderHookIsLoggedAndTheAppStillStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // The hook in attachBaseContext fails here, so the hooked flag stays false and the first
        // log line under SelnenexApplication records the failure.
        assertFalse(SharedPrefsUtil.getValue(SDKHubConst.KEY_IS_HOOKED, false, app));
        assertTrue(ShadowLog.getLogsForTag("SelnenexApplication").get(0).msg.startsWith("#attachBaseContext hook failed"));
        // With the flag forced to true, the game activity still starts and becomes the hub's main
        // activity.
        SharedPrefsUtil.putValueContent(SDKHubConst.KEY_IS_HOOKED, true, app);
        PLMainActivity game = Robolectric.buildActivity(PLMainActivity.class).setup().get();
        assertSame(game, SelnenexSDKHubManager.getInstance().getMainActivity());
    }

    @Test
    public void firstLaunchAgreeLeadsThroughPermissionsToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        GameStartNativeUIActivty start = Robolectric.buildActivity(GameStartNativeUIActivty.class).setup().get();
        // On a first launch the consent screen shows its agree button and a description that
        // contains a web address.
        assertEquals(app.getString(R.string.gamestart_ok), ((Button) start.findViewById(R.id.ok)).getText().toString());
        assertTrue(((TextView) start.findViewById(R.id.textviewDes)).getText().toString().contains("https://"));

        // Agreeing finishes the screen, sets both the first-open and the privacy-agreed flags in
        // the game cache, and starts the permission screen.
        start.findViewById(R.id.ok).performClick();
        assertTrue(start.isFinishing());
        assertTrue(SelnenexSDKAPI.getGameCacheBool(SDKHubConst.KEY_IS_FIRST_OPEN));
        assertTrue(SelnenexSDKAPI.getGameCacheBool(SDKHubConst.KEY_IS_AGREE_PRIVACY_POLICY));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(PermissionQuestNativeActivity.class.getName(), next.getComponent().getClassName());

        PermissionQuestNativeActivity permissions = Robolectric.buildActivity(PermissionQuestNativeActivity.class, next).setup().get();
        // Whatever permission was requested first is used, so the test does not depend on the
        // contents of PERMISSIONS.
        String asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0];
        assertNotNull(asked);
        // A denial is delivered by hand; the screen still finishes and starts PLMainActivity
        // because toGame ignores the grant results.
        permissions.onRequestPermissionsResult(1, new String[]{asked}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        Intent game = shadowOf(permissions).getNextStartedActivity();
        assertEquals(PLMainActivity.class.getName(), game.getComponent().getClassName());

        // The intent started by the permission screen is passed in, so the game activity is
        // created from that intent.
        PLMainActivity main = Robolectric.buildActivity(PLMainActivity.class, game).setup().get();
        assertSame(main, SelnenexSDKHubManager.getInstance().getMainActivity());
    }

    @Test
    public void refuseClosesAndALaterLaunchGoesStraightToTheGame() {
        GameStartNativeUIActivty first = Robolectric.buildActivity(GameStartNativeUIActivty.class).setup().get();
        // Refusing finishes the screen without setting first-open and without starting any other
        // activity.
        first.findViewById(R.id.refuse).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SelnenexSDKAPI.getGameCacheBool(SDKHubConst.KEY_IS_FIRST_OPEN));
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // With first-open already true, a later launch shows no consent layout (there is no ok
        // button) and goes straight to PLMainActivity.
        SelnenexSDKHubManager.getInstance().getGameCache().putValueContent(SDKHubConst.KEY_IS_FIRST_OPEN, true);
        GameStartNativeUIActivty later = Robolectric.buildActivity(GameStartNativeUIActivty.class).setup().get();
        assertEquals(null, later.findViewById(R.id.ok));
        assertEquals(PLMainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentDialogReportsEachButtonAndIgnoresBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        OnStartResult result = new OnStartResult() {
            @Override
            public void onRefuse() {
                answers.add("refuse");
            }

            @Override
            public void onOk() {
                answers.add("ok");
            }
        };
        StartgameDiog dialog = new StartgameDiog(host, result);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Back and a touch outside the window at -10, -10 both leave the dialog showing and report
        // nothing, so only a button dismisses it.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        // A fresh dialog is used for refuse because the first one is already dismissed. The shared
        // listener records the answers in click order, giving ok then refuse.
        StartgameDiog second = new StartgameDiog(host, result);
        second.show();
        second.findViewById(R.id.refuse).performClick();
        assertFalse(second.isShowing());
        assertEquals("[ok, refuse]", answers.toString());
    }

    @Test
    public void channelChecksAndAsksForEveryPermissionTheGameNeeds() throws Exception {
        AbstrackSelnenexChannel channel = SelnenexSDKHubManager.getInstance().getChannelAblility();
        // CheckPermission and RequestPermission are private, so they are fetched by reflection and
        // made accessible before being invoked.
        Method check = AbstrackSelnenexChannel.class.getDeclaredMethod("CheckPermission");
        Method request = AbstrackSelnenexChannel.class.getDeclaredMethod("RequestPermission");
        check.setAccessible(true);
        request.setAccessible(true);
        channel.setActivityClass(PLMainActivity.class);
        // The check reports false because the required permissions have not been granted here.
        assertFalse((Boolean) check.invoke(channel));

        PLMainActivity main = Robolectric.buildActivity(PLMainActivity.class).setup().get();
        // The request is made through the game activity created just above. It asks for the whole
        // PERMISSIONS array in the same order.
        request.invoke(channel);
        assertArrayEquals(AbstrackSelnenexChannel.PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gameActivityJoinsChannelAndHubAndKeepsTheDeepLink() {
        final List<String> results = new ArrayList<>();
        // The listener keeps only sdkhub.event.mainActivityResult events, formatted as
        // requestCode/code/object.
        SDKEventMananger.getInstance().addListener(new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent e) {
                results.add(e.getRequestCode() + "/" + e.getCode() + "/" + e.getObject());
            }

            @Override
            public String getInterestEventName() {
                return "sdkhub.event.mainActivityResult";
            }
        });
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selnenex://open/shop/item"));
        PLMainActivity main = Robolectric.buildActivity(PLMainActivity.class, link).setup().get();
        assertSame(main, SelnenexSDKHubManager.getInstance().getMainActivity());
        assertTrue(SelnenexSDKAPI.isSupport("function.login"));
        // The path is the part after the host, here shop/item. The first read consumes it, so the
        // second read returns "".
        assertEquals("shop/item", DeviceUtils.GetDeepLinkPath());
        assertEquals("", DeviceUtils.GetDeepLinkPath());

        Intent data = new Intent("answer");
        main.startActivityForResult(new Intent("request"), 77);
        // The result delivered to the game activity is forwarded as an event. RESULT_OK is -1, so
        // the recorded entry is 77/-1/ followed by the data intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        assertEquals("[77/-1/" + data + "]", results.toString());

        // The game activity swallows Back and does not finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}
