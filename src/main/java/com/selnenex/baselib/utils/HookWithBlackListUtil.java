/*
 * Replaces the app's own startup install of content providers with a filtered one. attachContext
 * finds the current ActivityThread by reflection, then hookInstallContentProvider reads the bound
 * application's provider list and empties that field. It then splits the entries by name against a
 * fixed blacklist and installs only the allowed ones through the private installContentProviders
 * method. The thread, context, install method and skipped entries stay in static fields so
 * restoreProvider and restoreAllBlackListProvider can install skipped entries later, which means
 * attachContext must run before either restore method. Every reflection failure is thrown on to
 * the caller.
 */
package com.selnenex.baselib.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通过反射替换 ActivityThread 的 ContentProvider 安装流程，跳过黑名单中的 ContentProvider，之后可按需恢复
 */
public class HookWithBlackListUtil {
    private static final String TAG = "HookWithBlackListUtil";
    /**
     * Set by attachContext and used as the target of every reflective installContentProviders call
     * in this class.
     */
    private static Object currentActivityThread;
    /**
     * Read from the bound data's initialApplication field and passed as the Context argument of
     * each install, including later restores.
     */
    private static Context appContext;
    private static Method installContentProvidersMethod;
    /**
     * Entries whose name is not blacklisted; they are installed together in one batch.
     */
    private static List<Object> filteredProviders;
    // 因黑名单被跳过、尚未安装的 ContentProvider
    private static List<Object> skippedProviders;

    public static void attachContext() throws Exception {
        Log.i(TAG, "#attachContext: ");
        // 1. 获取 ActivityThread 实例
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThreadMethod.setAccessible(true);
        // currentActivityThread is a static method, so invoke receives null as its target.
        currentActivityThread = currentActivityThreadMethod.invoke(null);

        // 2. 获取 ContentProviders 列表并进行黑名单过滤
        hookInstallContentProvider(activityThreadClass);
    }

    private static void hookInstallContentProvider(Class<?> activityThreadClass) throws Exception {
        // 获取应用的 ContentProviders
        Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
        mBoundApplicationField.setAccessible(true);
        Object mBoundApplication = mBoundApplicationField.get(currentActivityThread);

        Field initialApplicationField = mBoundApplication.getClass().getDeclaredField("initialApplication");
        initialApplicationField.setAccessible(true);
        appContext = (Context) initialApplicationField.get(mBoundApplication);

        installContentProvidersMethod = activityThreadClass.getDeclaredMethod(
                "installContentProviders", Context.class, List.class);
        installContentProvidersMethod.setAccessible(true);

        Field providersField = mBoundApplication.getClass().getDeclaredField("providers");
        providersField.setAccessible(true);
        // The list is kept in this local before the field is set to null below; if the field
        // already holds null, the loop throws NullPointerException and attachContext passes it on.
        List<Object> providers = (List<Object>) providersField.get(mBoundApplication);

        // 清空 mBoundApplication 中的 providers
        providersField.set(mBoundApplication, null);

        // 过滤黑名单中的 ContentProvider
        List<String> blacklist = getBlacklistedProviders(); // 获取黑名单
        // Both lists are replaced, not appended to, so a second attachContext discards the entries
        // skipped by the first run.
        filteredProviders = new ArrayList<>();
        skippedProviders = new ArrayList<>();

        for (Object provider : providers) {
            // Each entry is read reflectively: first its info field, then that object's name
            // field, which is the string compared with the blacklist.
            Field infoField = provider.getClass().getDeclaredField("info");
            infoField.setAccessible(true);
            Object providerInfo = infoField.get(provider);

            Field nameField = providerInfo.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            String providerName = (String) nameField.get(providerInfo);

            // List.contains does an exact string match, and a null name matches no entry, so that
            // provider is installed. For example, five entries with one named by the first
            // blacklist string give four installed and one skipped, and the count log prints 4.
            if (!blacklist.contains(providerName)) {  // 黑名单不加载的Provider
                filteredProviders.add(provider);  // 仅加载不在黑名单中的 ContentProvider
            } else {
                skippedProviders.add(provider);
                Log.i(TAG, "#Skipped Provider: " + providerName);
            }
        }

        // 输出过滤后的 ContentProvider 数量
        Log.i(TAG, "#Filtered Providers Count: " + filteredProviders.size());

        // 加载过滤后的 ContentProviders
        installContentProvidersMethod.invoke(currentActivityThread, appContext, filteredProviders);

        Log.i(TAG, "#attachContext: Completed filtering ContentProviders");
    }

    // 恢复特定的 ContentProvider
    public static void restoreProvider(String providerName) throws Exception {
        // Stays false when no skipped entry carries this name, which only leads to the log line at
        // the end.
        boolean foundProvider = false;

        // 从被跳过的 providers 中恢复指定的 ContentProvider
        for (Object provider : skippedProviders) {
            Field infoField = provider.getClass().getDeclaredField("info");
            infoField.setAccessible(true);
            Object providerInfo = infoField.get(provider);

            Field nameField = providerInfo.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            String name = (String) nameField.get(providerInfo);

            // Skipped names always equal a blacklist string, so name is never null here; a null
            // providerName simply matches nothing.
            if (name.equals(providerName)) {
                foundProvider = true;
                Log.i(TAG, "Restoring Provider: " + providerName);

                // 创建一个只包含该 provider 的 List
                List<Object> singleProviderList = new ArrayList<>();
                // installContentProviders takes a list, so the single entry is wrapped; the break
                // below means only the first match is installed.
                singleProviderList.add(provider);  // 仅加载目标 Provider

                // 仅加载这个 ContentProvider
                installContentProvidersMethod.invoke(currentActivityThread, appContext, singleProviderList);
                Log.i(TAG, "Provider Restored: " + providerName);
                // The entry is not removed from skippedProviders, so a later call with the same
                // name installs it again.
                break;
            }
        }
        if (!foundProvider) {
            Log.i(TAG, "No matching provider found to restore for: " + providerName);
        }
    }

    /**
     * Walks the blacklist rather than skippedProviders; a blacklisted name that was never skipped
     * only logs the no-match message.
     */
    public static void restoreAllBlackListProvider() throws Exception {
        List<String> blacklist = getBlacklistedProviders(); // 获取黑名单中的所有 provider
        for (String providerName : blacklist) {
            restoreProvider(providerName);  // 恢复每个黑名单中的 provider
        }
    }

    // 黑名单获取方法
    private static List<String> getBlacklistedProviders() {
        // Arrays.asList gives a fixed-size list, so the blacklist can only change here in code.
        return Arrays.asList(
                "com.bytedance.sdk.openadsdk.multipro.TTMultiProvider",
                "com.onevcat.uniwebview.UniWebViewFileProvider"
        );
    }
}
