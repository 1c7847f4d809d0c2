/*
 * Placeholder plugin that registers no functions, has a null version and reports itself ready at
 * once, so only its fixed name sets it apart.
 */
package com.selnenex.sdkhubv2.plugin;

import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.ISelnenexPlugin;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;

public class PluginLaunchActivitySelectorForPrivacy implements ISelnenexPlugin {

    @Override
    public String getName() {
        return "MainActivitySelectorForPrivacy";
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * The empty body leaves both registers untouched, so this plugin adds no callable functions.
     */
    @Override
    public void onCreate(IAsyncFunctionRegister asyncRegister, ISyncResultFetcherRegister syncRegister) {

    }

    @Override
    public boolean isReady() {
        return true;
    }
}
