/*
 * Drives the rewarded-ad functions through SelnenexSDKAPI after the game activity is set up,
 * checking the callback strings that Hub.Calls records. Load results appear only after the main
 * looper is idled, and they arrive in request order. Showing an ad yields opened, rewarded and
 * closed results, while a second show of the same id yields an error.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnenex.sdkhubv2.ui.PLMainActivity;

import cn.alletia.nga.ad.NGRewardVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Job 16: rewarded ads through the UC channel, one load at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    @Test
    public void initLoadAndShowReportTheirCodesInOrder() throws Exception {
        Robolectric.buildActivity(PLMainActivity.class).setup();
        Hub.Calls init = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.adinit", "", init);
        assertEquals("[result 0 ]", init.list.toString());

        Hub.Calls load = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.adload", "ad-a", load);
        SelnenexSDKAPI.requestAsyncFuntion("function.adload", "ad-b", load);
        // Nothing is reported before idling, because load results are posted to the main looper
        // rather than answered inline.
        assertEquals(0, load.list.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result 0 ad-a, result 0 ad-b]", load.list.toString());

        Hub.Calls show = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.adshow", "ad-a", show);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result 0 ad-a_onRewardAdOpened, result 0 ad-a_onRewarded, result 0 ad-a_onRewardAdClosed]",
                show.list.toString());

        Hub.Calls again = new Hub.Calls();
        SelnenexSDKAPI.showAd("ad-a", again);
        shadowOf(Looper.getMainLooper()).idle();
        // The second show of ad-a, made through showAd, produces one error result carrying the
        // adId and an error text instead of the three events.
        assertEquals("[error 0 {\"adId\":\"ad-a\",\"errorCode\":\"sdk无返回值\",\"msg\":\"sdk无返回值\"}]", again.list.toString());

        // The ad SDK reports a reward it marks invalid: no reward reaches the game.
        Object ad = ((Map<?, ?>) field(field(SelnenexSDKHubManager.getInstance().getChannelAblility(), "uc_ad"), "rewardAdMap")).get("ad-a");
        ((NGRewardVideoAd.RewardAdInteractionListener) field(ad, "rewardAdInteractionListener")).onRewardArrived(false, 0, null);
        // The ad's listener is reached by reflection through the uc_ad field and its rewardAdMap.
        // Calling onRewardArrived with false adds no callback, so the list still holds only the
        // earlier error.
        assertEquals(1, again.list.size());
    }

    /**
     * Looks only at fields declared on the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void anEmptyAdIdFailsToLoadAndTheQueueGoesOn() {
        Robolectric.buildActivity(PLMainActivity.class).setup();
        SelnenexSDKAPI.initAds("", new Hub.Calls());
        Hub.Calls load = new Hub.Calls();
        // The empty id fails with an error whose JSON begins with the adId and an errorMsg. The
        // second load still completes, so one failed load does not stall the ones queued after it.
        SelnenexSDKAPI.loadAd("", load);
        SelnenexSDKAPI.loadAd("ad-c", load);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, load.list.size());
        assertEquals(true, load.list.get(0).startsWith("error 0 {\"adId\":\"\",\"errorMsg\":\"errorCode:"));
        assertEquals("result 0 ad-c", load.list.get(1));
    }
}
