/*
 * Calls the engine-facing side of SelnenexSDKAPI without any activity. Events fired before a
 * handler exists are held and then delivered in order once one is set. Game-cache reads fall back
 * to "", 0 or false, and they see values written through the cache or directly into its
 * preferences file. Runtime values come from the global blackboard. Named functions resolve
 * through the plugin registry, with defaults when a name is unknown or a fetcher returns null.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selnenex.baselib.data.SharePreferencesCache;
import com.selnenex.sdkhubv2.interfaces.INotifyGameEngine;
import com.selnenex.sdkhubv2.interfaces.ISyncBoolResultFetcher;
import com.selnenex.sdkhubv2.interfaces.ISyncIntResultFetcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 7 to 10: engine events, the game cache, runtime values and the plugin registry, called
 * through SelnenexSDKAPI.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineApiTest {

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    @Test
    public void eventsWaitForTheHandlerThenArriveInOrder() throws Exception {
        SelnenexSDKHubManager hub = SelnenexSDKHubManager.getInstance();
        // Three events are fired while no handler is set.
        hub.fireGameEnginEvent("first", "1");
        hub.fireGameEnginJsonEvent("second", "s", new JSONObject("{\"k\":2}"));
        hub.fireGameEnginJsonEvent("third", "t", null);
        final List<String> seen = new ArrayList<>();
        // Setting the handler delivers the held events first, so fourth arrives last. JSON events
        // are wrapped as strParam plus jsonObject, and a null object leaves jsonObject out.
        SelnenexSDKAPI.setEventHandler(new INotifyGameEngine() {
            @Override
            public void notify(String eventId, String values) {
                seen.add(eventId + "=" + values);
            }
        });
        hub.fireGameEnginEvent("fourth", "4");
        assertEquals("[first=1, second={\"strParam\":\"s\",\"jsonObject\":{\"k\":2}}, third={\"strParam\":\"t\"}, fourth=4]",
                seen.toString());
    }

    @Test
    public void gameCacheReadsStoredValuesOrDefaults() {
        assertEquals("", SelnenexSDKAPI.getGameCacheString("name"));
        assertEquals(0, SelnenexSDKAPI.getGameCacheInt("level"));
        assertFalse(SelnenexSDKAPI.getGameCacheBool("sound"));
        SelnenexSDKHubManager.getInstance().getGameCache().putValue("level", 12);
        SelnenexSDKHubManager.getInstance().getGameCache().putValueContent("sound", true);
        // A string written straight into the SETTING preferences file is returned by
        // getGameCacheString, so the game cache reads that file.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferencesCache.SETTING, Context.MODE_PRIVATE)
                .edit().putString("name", "hero").commit();
        assertEquals("hero", SelnenexSDKAPI.getGameCacheString("name"));
        assertEquals(12, SelnenexSDKAPI.getGameCacheInt("level"));
        assertTrue(SelnenexSDKAPI.getGameCacheBool("sound"));
    }

    @Test
    public void runtimeValuesComeFromTheBlackboard() {
        assertEquals("1.1.6", SelnenexSDKAPI.getRuntimeString("versionName"));
        assertEquals(30, SelnenexSDKAPI.getRuntimeInt("versionCode"));
        // A missing key gives null for a string and false for a boolean.
        assertEquals(null, SelnenexSDKAPI.getRuntimeString("missing"));
        assertFalse(SelnenexSDKAPI.getRuntimeBool("debugMenu"));
        SelnenexSDKHubManager.getInstance().getGlobalBlackBoard().setValue("debugMenu", true);
        assertTrue(SelnenexSDKAPI.getRuntimeBool("debugMenu"));
    }

    @Test
    public void registryCallsByNameFirstRegistrationWinsAndFailuresGiveDefaults() {
        // function.weibo.installed answers whether the package com.sina.weibo is installed.
        // Installing it through the shadow package manager turns the answer true.
        assertFalse(SelnenexSDKAPI.callApiReturnBool("function.weibo.installed"));
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        assertTrue(SelnenexSDKAPI.callApiReturnBool("function.weibo.installed"));

        SelnenexPluginMananger registry = SelnenexPluginMananger.getInstance();
        registry.registBoolResultFetcher(new ISyncBoolResultFetcher() {
            @Override
            public String getName() {
                return "function.weibo.installed";
            }

            @Override
            public Boolean excute() {
                return false;
            }
        });
        // The second fetcher registered under the same name, which returns false, is not used, so
        // the first registration wins.
        assertTrue(SelnenexSDKAPI.callApiReturnBool("function.weibo.installed"));

        registry.registIntResultFetcher(new ISyncIntResultFetcher() {
            @Override
            public String getName() {
                return "int.broken";
            }

            @Override
            public Integer excute() {
                return null;
            }
        });
        // An int fetcher counts as supported even though it returns null, and the call then
        // answers 0.
        assertTrue(SelnenexSDKAPI.isSupport("int.broken"));
        assertEquals(0, SelnenexSDKAPI.callApiReturnInt("int.broken"));
        // An unknown string name gives "" and is not reported as supported.
        assertEquals("", SelnenexSDKAPI.callApiReturnString("string.unknown"));
        assertFalse(SelnenexSDKAPI.isSupport("string.unknown"));
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.unknown", "", calls);
        // An unknown async function gets no callback at all.
        assertTrue(calls.list.isEmpty());
    }
}
