package com.selnenex.sdkhubv2.interfaces;

/**
 * Plugin base: subclasses only register their functions in onCreate.
 */
public abstract class AbstrackSelnenexPlugin implements ISelnenexPlugin {

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
