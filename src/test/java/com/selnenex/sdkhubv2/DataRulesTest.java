/*
 * Pins the parsing and value rules of the data helpers without building any activity. It covers
 * JSON-backed product and role records, the upload body layout, blackboard defaults and null
 * handling, the bounded recycling pool, null-tolerant object utilities, and lookups through Gson
 * and reflection. Each test builds its objects directly and compares them with fixed literals.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenex.baselib.data.BlackBoard;
import com.selnenex.baselib.utils.ClassUtil;
import com.selnenex.baselib.utils.GsonUtil;
import com.selnenex.baselib.utils.ReflectUtil;
import com.selnenex.cn.weibo.JsonWeiboShare;
import com.selnenex.sdkhubv2.cache.IRecyleAble;
import com.selnenex.sdkhubv2.cache.ObjectCachePool;
import com.selnenex.sdkhubv2.core.ProductItem;
import com.selnenex.sdkhubv2.core.RoleInfo;
import com.selnenex.sdkhubv2.core.log.HttpParameters;
import com.selnenex.sdkhubv2.core.log.LogFileManager;
import com.selnenex.sdkhubv2.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The parsing and data rules the jobs rest on (job 35).
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void productItemReadsItsMixedCaseKeysAndRejectsBadJson() throws Exception {
        // The keys mix cases (productId, ProductAmount, ProductType), and each getter reads its
        // own key. get_amount returns ProductAmount "6.00", not amount "99", and get_orderUniqueId
        // returns orderId.
        ProductItem item = new ProductItem("{\"productId\":\"gem1\",\"ProductAmount\":\"6.00\",\"orderId\":\"o-7\","
                + "\"amount\":\"99\",\"ProductType\":\"inapp\",\"sign\":\"s\"}");
        assertEquals("gem1", item.get_productId());
        assertEquals("6.00", item.get_amount());
        assertEquals("o-7", item.get_orderUniqueId());
        assertEquals("inapp", item.get_productType());
        // A key missing from the JSON gives null rather than an exception.
        assertNull(item.get_notifyUrl());
        try {
            // Unparsable input makes the constructor throw JSONException.
            new ProductItem("not json");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void roleInfoNeedsRoleIdAndResetsLevelAndChapter() {
        RoleInfo role = new RoleInfo();
        role.Init("{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"chapter\":\"5\",\"newAccount\":\"1\"}");
        assertEquals("r1", role.get_roleID());
        assertEquals(12, role.get_roleLevel());
        assertTrue(role.get_isnewAccount());

        // An Init without roleLevel or chapter resets them to 1 and "1", and get_isnewAccount
        // still reports true.
        role.Init("{\"roleId\":\"r2\"}");
        assertEquals("r2", role.get_roleID());
        assertEquals(1, role.get_roleLevel());
        assertEquals("1", role.get_chapter());
        assertTrue(role.get_isnewAccount());

        // An Init without roleId is ignored as a whole: the id stays r2 and roleLevel 40 is not
        // taken.
        role.Init("{\"roleLevel\":\"40\"}");
        assertEquals("r2", role.get_roleID());
        assertEquals(1, role.get_roleLevel());

        // For newAccount, the string "true" gives false, whereas "1" above gave true.
        role.Init("{\"roleId\":\"r3\",\"newAccount\":\"true\",\"roleName\":\"Ann\",\"realmId\":\"7\",\"realmName\":\"East\"}");
        assertFalse(role.get_isnewAccount());
        assertEquals("Ann", role.get_roleName());
        assertEquals("7", role.get_realmId());
        assertEquals("East", role.get_realmName());
    }

    @Test
    public void uploadBytesAreAHundredByteHeaderThenTheLog() throws Exception {
        // The body is the JSON header padded with '#' to exactly 100 bytes, followed from byte 100
        // by the log text as UTF-8.
        byte[] bytes = new HttpParameters("http://127.0.0.1/", "u1").getUpLoadBytes("line\n");
        String head = new String(bytes, 0, 100, StandardCharsets.UTF_8);
        String json = "{\"uid\":\"u1\",\"logFileName\":\"" + LogFileManager.logFileName + "\"}";
        assertEquals(json, new JSONObject(head.substring(0, json.length())).toString());
        assertTrue(head.substring(json.length()).matches("#+"));
        assertEquals("line\n", new String(bytes, 100, bytes.length - 100, StandardCharsets.UTF_8));

        // A uid of 120 characters makes the header longer than 100 bytes, and the assertion pins
        // the whole result at exactly 100 bytes.
        char[] longUid = new char[120];
        Arrays.fill(longUid, 'x');
        assertEquals(100, new HttpParameters("u", new String(longUid)).getUpLoadBytes("body").length);
    }

    @Test
    public void blackBoardAnswersDefaultsForAbsentKeys() throws Exception {
        BlackBoard board = new BlackBoard();
        // Absent keys give null, 0, false, or the default passed in.
        assertNull(board.getStringValue("s"));
        assertEquals(0, board.getIntValue("i"));
        assertFalse(board.getBoolValue("b"));
        assertTrue(board.getBoolValue("b", true));
        assertEquals("d", board.getValue("o", "d"));
        board.setValue("i", 3);
        board.setValue("b", false);
        assertEquals(3, board.getIntValue("i"));
        // A stored false takes precedence over the default true.
        assertFalse(board.getBoolValue("b", true));
        // reset clears stored values, so "i" reads 0 again.
        board.reset();
        assertEquals(0, board.getIntValue("i"));

        try {
            // A null value is rejected with NullPointerException.
            board.setValue("n", null);
            fail();
        } catch (NullPointerException expected) {
        }
        // A write from another thread is visible after join. The daemon flag and the two-second
        // join keep a stuck writer from hanging the run.
        Thread other = new Thread(() -> board.setValue("i", 4));
        other.setDaemon(true);
        other.start();
        other.join(2000);
        assertEquals(4, board.getIntValue("i"));
    }

    /**
     * Counts onRecyle calls, so the test can see which item the pool discarded.
     */
    static class Item implements IRecyleAble {
        int recycled;

        @Override
        public void onRecyle() {
            recycled++;
        }
    }

    @Test
    public void cachePoolIsLastInFirstOutAndBounded() {
        ObjectCachePool<Item> pool = new ObjectCachePool<>(2);
        Item a = new Item(), b = new Item(), c = new Item();
        pool.Push(a);
        pool.Push(b);
        // A third push into a pool of capacity 2 recycles the new item c and leaves the size at 2.
        pool.Push(c);
        assertEquals(2, pool.Size());
        assertEquals(1, c.recycled);
        // Items come back last in, first out, b then a, and an empty pool returns null.
        assertSame(b, pool.GetItem());
        assertSame(a, pool.GetItem());
        assertNull(pool.GetItem());
    }

    @Test
    public void objectUtilsCompareNullsFirstAndTransformArrays() {
        // Two nulls are equal, and a null sorts first: compare(null, "a") is -1 and compare("a",
        // null) is 1.
        assertTrue(ObjectUtils.isEquals(null, null));
        assertFalse(ObjectUtils.isEquals(null, "a"));
        assertEquals(-1, ObjectUtils.compare(null, "a"));
        assertEquals(1, ObjectUtils.compare("a", null));
        assertTrue(ObjectUtils.compare("a", "b") < 0);
        assertEquals("", ObjectUtils.nullStrToEmpty(null));
        // Non-null objects become their string form, so 5 becomes "5".
        assertEquals("5", ObjectUtils.nullStrToEmpty(5));
        assertArrayEquals(new int[]{1, 2}, ObjectUtils.transformIntArray(new Integer[]{1, 2}));
        assertArrayEquals(new Long[]{3L}, ObjectUtils.transformLongArray(new long[]{3}));
    }

    @Test
    public void gsonAndClassLookupsBuildWhatTheyAreNamed() throws Exception {
        JsonWeiboShare share = GsonUtil.GetJsonInstance("{\"title\":\"t\",\"superTalkName\":\"g\"}", JsonWeiboShare.class);
        // Serializing the parsed object gives back the same JSON, so both fields were mapped.
        assertEquals("{\"title\":\"t\",\"superTalkName\":\"g\"}", new com.google.gson.Gson().toJson(share));
        // An empty string gives null instead of an exception.
        assertNull(GsonUtil.GetJsonInstance("", JsonWeiboShare.class));
        assertTrue(ClassUtil.getClassInstance("com.selnenex.channel_uc.UcChannel") instanceof com.selnenex.channel_uc.UcChannel);
        assertTrue(ReflectUtil.getClassInstance("com.selnenex.sdkhubv2.core.RoleInfo") instanceof RoleInfo);
        try {
            // An unknown class name throws ClassNotFoundException.
            ClassUtil.getClassInstance("com.selnenex.Missing");
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }
}
