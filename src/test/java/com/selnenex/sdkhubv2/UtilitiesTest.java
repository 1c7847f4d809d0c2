/*
 * Checks the public utility classes on a Robolectric app: device and app info, clipboard,
 * status-bar flags, file helpers, preferences, metadata, memory and CPU sampling, FileProvider
 * paths and the log switch. Tests whose utilities rely on a running game activity build
 * PLMainActivity first. tearDown restores shared statics, including LogUtil's enable flag, for the
 * next test.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.selnenex.baselib.cpu.CpuUsageManager;
import com.selnenex.baselib.cpu.SystemUtil;
import com.selnenex.baselib.data.GamePlayerSharePreferencesCache;
import com.selnenex.baselib.data.SharePreferencesCache;
import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.baselib.utils.FileProviderFileHelper;
import com.selnenex.baselib.utils.MetaDataUtils;
import com.selnenex.sdkhubv2.ui.PLMainActivity;
import com.selnenex.sdkhubv2.util.ClipboardUtil;
import com.selnenex.sdkhubv2.util.DeviceUtils;
import com.selnenex.sdkhubv2.util.FileUtils;
import com.selnenex.sdkhubv2.util.Holder;
import com.selnenex.sdkhubv2.util.NotchScreenHelper;
import com.selnenex.sdkhubv2.util.SelnenexAppUtil;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

/**
 * Jobs 27 to 35: the public utilities, on the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
        // One test turns logging off, so this puts the flag back to true for the others.
        LogUtil.isEnableLog = true;
    }

    @Test
    public void deviceUtilsReadTheAppFromTheGameActivity() {
        Robolectric.buildActivity(PLMainActivity.class).setup();
        // These values come from the app's package info and the test environment's locale. With no
        // deep link in the launch, the path is an empty string, not null.
        assertEquals("1.1.6", DeviceUtils.AppVersionName());
        assertEquals(30, DeviceUtils.AppVersionCode());
        assertEquals("US", DeviceUtils.GetCountry());
        assertEquals("", DeviceUtils.GetDeepLinkPath());
    }

    @Test
    public void clipboardGivesBackWhatWasCopied() throws Exception {
        // The clipboard helper works through Holder.s_activity, so it must be set first. An empty
        // clipboard reads as "".
        Holder.s_activity = Robolectric.buildActivity(PLMainActivity.class).setup().get();
        assertEquals("", ClipboardUtil.getTextFromClipboard());
        ClipboardUtil.copyTextToClipboard("invite-42");
        assertEquals("invite-42", ClipboardUtil.getTextFromClipboard());
    }

    @Test
    public void notchHelperHidesAndShowsTheStatusBar() {
        PLMainActivity game = Robolectric.buildActivity(PLMainActivity.class).setup().get();
        assertFalse(NotchScreenHelper.hasNotchScreen());
        NotchScreenHelper.hideStatusBar();
        // Hiding sets exactly the fullscreen flag, and showing sets the visible value 0, which
        // replaces the flags rather than adding to them.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, game.getWindow().getDecorView().getSystemUiVisibility());
        NotchScreenHelper.showStatusBar();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, game.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void fileUtilsWriteReadSplitAndCheckMd5() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File plain = new File(dir, "data.txt");
        FileUtils.writeStringToFile(plain, "old");
        // The second write replaces the first and leaves no .tmp file behind.
        FileUtils.writeStringToFile(plain, "payload");
        assertEquals("payload", FileUtils.readFileToString(plain));
        assertFalse(new File(dir, "data.txt.tmp").exists());

        String md5 = FileUtils.getFileMd5(plain);
        // checkFileMd5 compares the content against the hash in the file name, here written in
        // uppercase, so the comparison ignores case.
        File named = new File(dir, "pack." + md5.toUpperCase() + ".apk");
        FileUtils.writeBytesToFile(named, FileUtils.readFileToBytes(plain));
        assertTrue(FileUtils.checkFileMd5(named));
        File tmp = new File(dir, "pack." + md5 + ".apk.tmp");
        FileUtils.writeStringToFile(tmp, "other");
        // A .tmp file whose content differs from the hash in its name fails. A name with no hash
        // part fails without throwing.
        assertFalse(FileUtils.checkTmpFileMd5(tmp));
        assertFalse(FileUtils.checkFileMd5(new File(dir, "short")));

        // explode keeps empty pieces, so "a..b" gives a, empty, b, and "" gives one empty piece.
        // toHexString writes two lowercase digits per byte, so 0x0f becomes 0f.
        assertEquals(Arrays.asList("a", "", "b"), FileUtils.explode(".", "a..b"));
        assertEquals(Arrays.asList(""), FileUtils.explode(".", ""));
        assertEquals("c.apk", FileUtils.getFileName("/a/b/c.apk"));
        assertEquals("ab0f", FileUtils.toHexString(new byte[]{(byte) 0xab, 0x0f}));
    }

    @Test
    public void preferencesKeepTypesPlayersAndTheAdFlag() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putStringValue("k", "v", app);
        SharedPrefsUtil.putValueContent("b", true, app);
        assertEquals("v", SharedPrefsUtil.getStringValue("k", "", app));
        assertTrue(SharedPrefsUtil.getValue("b", false, app));
        // Only SetOpenAdRecommend changes what GetOpenAdRecommend returns; assigning the public
        // static field directly leaves it false.
        SharedPrefsUtil.SetOpenAdRecommend(false, app);
        assertFalse(SharedPrefsUtil.GetOpenAdRecommend(app));
        SharedPrefsUtil._openAdRecommend = true;
        assertFalse(SharedPrefsUtil.GetOpenAdRecommend(app));
        SharedPrefsUtil.SetOpenAdRecommend(true, app);
        assertTrue(SharedPrefsUtil.GetOpenAdRecommend(app));

        SharePreferencesCache cache = new SharePreferencesCache(app);
        cache.putValue("n", 5L);
        assertEquals(5L, cache.getLongValue("n", 0));
        try {
            // Values keep their stored type, so a long read through the int getter throws
            // ClassCastException.
            cache.getValue("n", 0);
            fail();
        } catch (ClassCastException expected) {
        }

        // Values are scoped by player id. gold 1 is written before any id, and p1 then sees -1.
        // gold 10 is written under p1, and p2 sees -1. vip is written under the empty id, and p1
        // does not see it, yet p1 still finds its 10.
        GamePlayerSharePreferencesCache players = new GamePlayerSharePreferencesCache(app);
        players.putValue("gold", 1);
        players.updatePlayerId("p1");
        assertEquals(-1, players.getValue("gold", -1));
        players.putValue("gold", 10);
        players.updatePlayerId("p2");
        assertEquals(-1, players.getValue("gold", -1));
        players.updatePlayerId("");
        players.putValueContent("vip", true);
        players.updatePlayerId("p1");
        assertEquals(10, players.getValue("gold", -1));
        assertFalse(players.getValue("vip", false));
    }

    @Test
    public void appAndMetaDataLookups() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel id is returned as the string "1506". A package that is not installed is
        // reported as not available.
        assertEquals("1506", SelnenexAppUtil.getChannelId(app));
        assertEquals("uc", SelnenexAppUtil.getChannelName(app));
        assertTrue(SelnenexAppUtil.isAppAvailable(app.getPackageName()));
        assertFalse(SelnenexAppUtil.isAppAvailable("com.example.absent"));
        assertTrue(MetaDataUtils.hasMetaData(app, "MAIN_ACTIVITY"));
        assertFalse(MetaDataUtils.hasMetaData(app, "NOPE"));
        try {
            // Unlike hasMetaData, reading a missing key throws instead of returning a default.
            MetaDataUtils.getMetaDataValue(app, "NOPE");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void systemUtilReportsMemoryInMiB() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4294967296L;
        info.availMem = 1073741824L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Results are bytes divided by 1048576: 4294967296 gives 4096 MiB total, and 1073741824
        // gives 1024 MiB available.
        assertEquals(4096f, SystemUtil.getAppMemoryUseage(app), 0.01f);
        assertEquals(1024f, SystemUtil.getAppMemoryAvailabeUseage(app), 0.01f);
    }

    @Test
    public void cpuSamplerWaitsItsIntervalWhenASampleFails() throws Exception {
        // The sampler runs as a daemon so it cannot keep the test JVM alive. The loop below polls
        // up to 300 times at 10 ms for it to reach a timed wait.
        Thread sampler = new Thread(new CpuUsageManager(5, 3));
        sampler.setDaemon(true);
        sampler.start();
        for (int i = 0; i < 300 && sampler.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.TIMED_WAITING, sampler.getState());
    }

    @Test
    public void fileProviderHelperSavesImagesAndGivesContentUris() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty name still saves, and the three bytes land in a folder named sharedata.
        File saved = FileProviderFileHelper.saveByteImageFile(app, new byte[]{9, 8, 7}, "", true);
        assertEquals("sharedata", saved.getParentFile().getName());
        assertEquals(3, saved.length());
        Uri uri = FileProviderFileHelper.getFileUri(app, saved, "");
        assertEquals("content", uri.getScheme());
        assertEquals("com.xq.archeroii.aligames.fileprovider", uri.getAuthority());
        FileProviderFileHelper.grantFileReadAndWritePermission(saved, "com.tencent.mobileqq", true, true, null, app);
        FileUtils.writeStringToFile(new File(FileProviderFileHelper.getSuitableStoragePath(app), "taken"), "x");
        // An existing file with the requested name is not overwritten, and the save returns null.
        assertNull(FileProviderFileHelper.saveByteImageFile(app, new byte[]{9}, "taken", true));
        try {
            File outside = new File(app.getCacheDir(), "outside.jpg");
            FileUtils.writeStringToFile(outside, "x");
            // A file outside the provider's shared paths cannot get a URI, and the call throws.
            FileProviderFileHelper.getFileUri(app, outside, "");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void logUtilStaysSilentWhenDisabled() {
        // An empty message is logged as the text "null". Once logging is disabled, the error call
        // writes nothing, which leaves one entry for tag T.
        LogUtil.d("T", new String());
        LogUtil.isEnableLog = false;
        LogUtil.e("T", "hidden");
        assertEquals(1, ShadowLog.getLogsForTag("T").size());
        assertEquals("null", ShadowLog.getLogsForTag("T").get(0).msg);
    }
}
