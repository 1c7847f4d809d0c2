/*
 * Single sink that SDKEventMananger hands an event's name, result code and message to.
 */
package com.selnenex.sdkhubv2.events;

public interface ISDKHubGameEngineEventHandler {
    void handleEvent( String eventName, int code, String msg);
}
