/*
 * Holds the channel class name and its plugin list; check accepts the configuration only when both
 * are present.
 */
package com.selnenex.sdkhubv2.config;

import android.text.TextUtils;

import java.util.List;

public class SelnenexProjectConfig {
 
    private String channelClassName;
    private List<SelnenexPluginConfig> pluginConfigs;
    

    public List<SelnenexPluginConfig> getPlugins()
    {
        return pluginConfigs;
    }
    
    
    public String getChannelClassName()
    {
        return channelClassName;
    }
    
    
    public boolean check()
    {
        // TextUtils.isEmpty treats both null and "" as empty, so either value fails the check.
        if(pluginConfigs == null || pluginConfigs.isEmpty())
            return false;
        
        if(TextUtils.isEmpty(channelClassName))
            return false;
        
        return true;
    }

}
