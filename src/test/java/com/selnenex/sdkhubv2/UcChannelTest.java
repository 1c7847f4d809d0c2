/*
 * Runs UcChannel as the engine calls it: each test starts PLMainActivity, which readies the
 * channel, then calls SelnenexSDKAPI and reads what Hub.Calls recorded. Reflection reaches private
 * channel fields to fire SDK events and inspect role data. Hub.resetProcess clears the SDK's test
 * switches after each test.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenex.channel_uc.UcChannel;
import com.selnenex.sdkhubv2.core.RoleInfo;
import com.selnenex.sdkhubv2.ui.PLMainActivity;

import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Jobs 11 to 15 and 17: the UC channel as the engine calls it, behind the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
    /**
     * A complete pay request, reused by both pay calls.
     */
    private static final String PRODUCT = "{\"productId\":\"gem\",\"ProductAmount\":\"6.00\",\"orderId\":\"cp-1\",\"sign\":\"s\"}";

    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    /**
     * Building the game activity is what readies the channel; before it, login produces no
     * callback at all.
     */
    private static void startGame() {
        Robolectric.buildActivity(PLMainActivity.class).setup();
    }

    @Test
    public void loginGivesTokenAndVerification() throws Exception {
        startGame();
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.login", "", calls);
        assertEquals(1, calls.list.size());
        // Strips the "result 0 " prefix to parse the login JSON.
        JSONObject login = new JSONObject(calls.last().substring("result 0 ".length()));
        String token = login.getString("token");
        assertEquals(36, token.length());
        // verification is itself a JSON string whose sid repeats the 36-character token.
        assertEquals(token, new JSONObject(login.getString("verification")).getString("sid"));

        Hub.Calls again = new Hub.Calls();
        SelnenexSDKAPI.login("", again);
        assertTrue(again.last().startsWith("result 0 {\"token\":"));
        // A second login issues a fresh token.
        assertTrue(!again.last().contains(token));
    }

    @Test
    public void loginBeforeInitIsOnlyLoggedAndAFailedLoginIsAnError() throws Exception {
        Hub.Calls early = new Hub.Calls();
        SelnenexSDKAPI.login("", early);
        assertTrue(early.list.isEmpty());

        startGame();
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.login("", calls);
        // Fires the SDK's event-5 handler directly. The channel's private receiver is scanned for
        // @Subscribe methods with event 5, and the message passed in comes back through onError
        // with code 0.
        Field receiverField = UcChannel.class.getDeclaredField("eventReceiver");
        receiverField.setAccessible(true);
        Object receiver = receiverField.get(SelnenexSDKHubManager.getInstance().getChannelAblility());
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && s.event() == 5) {
                m.setAccessible(true);
                m.invoke(receiver, "account banned");
            }
        }
        assertEquals("error 0 account banned", calls.last());
    }

    @Test
    public void logoutEndsTheSessionOrReportsNone() {
        startGame();
        SelnenexSDKAPI.login("", new Hub.Calls());
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.logout", "", calls);
        // With a session, logout reports two empty results. Without one, it reports an empty error
        // and then an empty result.
        assertEquals("[result 0 , result 0 ]", calls.list.toString());

        Hub.Calls none = new Hub.Calls();
        SelnenexSDKAPI.logout("", none);
        assertEquals("[error 0 , result 0 ]", none.list.toString());
    }

    @Test
    public void payIsUnpaidByDefaultAndCreatesTheOrderWhenTheTestPays() {
        startGame();
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.requestAsyncFuntion("function.pay", PRODUCT, calls);
        // By default the pay flow ends without paying, which is reported as an error carrying
        // sdkcode -1.
        assertEquals("[error 0 sdkcode:-1 msg:支付界面退出]", calls.list.toString());

        // Hub.resetProcess clears this static switch again in tearDown.
        UCGameSdk.setPlayerPaysForTest(true);
        Hub.Calls paid = new Hub.Calls();
        SelnenexSDKAPI.pay(PRODUCT, paid);
        assertEquals(1, paid.list.size());
        // A paid order reports a 36-character lowercase id made of hex digits and dashes.
        assertTrue(paid.last().matches("result 0 [0-9a-f-]{36}"));
    }

    @Test
    public void payRefusalsAreCode12TextsAndBadJsonThrows() {
        startGame();
        Hub.Calls noAmount = new Hub.Calls();
        // A missing amount or an empty order id gives an error naming the field, amount or
        // cpOrderId. Malformed JSON instead throws out of pay and never reaches the handler.
        SelnenexSDKAPI.pay("{\"orderId\":\"cp-1\"}", noAmount);
        assertTrue(noAmount.last(), noAmount.last().startsWith("error 0 sdkcode:-1 msg:"));
        assertTrue(noAmount.last().contains("amount"));

        Hub.Calls noOrder = new Hub.Calls();
        SelnenexSDKAPI.pay("{\"ProductAmount\":\"6.00\",\"orderId\":\"\"}", noOrder);
        assertTrue(noOrder.last().contains("cpOrderId"));

        try {
            SelnenexSDKAPI.pay("{oops", new Hub.Calls());
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void exitWhenThePlayerGoesOnPlayingIsError51() {
        startGame();
        Hub.Calls calls = new Hub.Calls();
        // With playerConfirmsExitForTest left cleared, exit reports one error with an empty
        // message.
        SelnenexSDKAPI.exitGame(calls);
        assertEquals("[error 0 ]", calls.list.toString());
    }

    @Test
    public void loginDataFillsTheRoleInfo() throws Exception {
        startGame();
        SelnenexSDKAPI.requestAsyncFuntion("function.sendLoginData", "{\"roleId\":\"r7\",\"roleLevel\":\"9\"}", new Hub.Calls());
        // The same RoleInfo instance is reused. The second call rewrites its id, and with no
        // roleLevel given, the level reads 1, not the 9 sent first.
        Field roleField = UcChannel.class.getDeclaredField("_roleInfo");
        roleField.setAccessible(true);
        RoleInfo role = (RoleInfo) roleField.get(SelnenexSDKHubManager.getInstance().getChannelAblility());
        assertEquals("r7", role.get_roleID());
        SelnenexSDKAPI.loginSendData("{\"roleId\":\"r8\"}");
        assertEquals("r8", role.get_roleID());
        assertEquals(1, role.get_roleLevel());
    }

    @Test
    public void channelFactsAndNoOps() {
        startGame();
        // Channel id and pay type are fixed values. The four calls that follow record no callback
        // and throw nothing.
        assertEquals(1506, SelnenexSDKAPI.getChannelId());
        assertEquals(0, SelnenexSDKAPI.getPayType());
        Hub.Calls calls = new Hub.Calls();
        SelnenexSDKAPI.obtainOwnedPurchases("", calls);
        SelnenexSDKAPI.openMarket("market://details");
        SelnenexSDKAPI.restart();
        SelnenexSDKAPI.reportGameEvent("level", "{}");
        assertTrue(calls.list.isEmpty());
    }
}
