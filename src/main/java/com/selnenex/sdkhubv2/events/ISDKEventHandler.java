/*
 * Listener contract for SDKEventMananger: each handler is filed under the event name it returns.
 */
package com.selnenex.sdkhubv2.events;

public interface ISDKEventHandler {
    void handleEvent( SDKHubEvent e);
    String getInterestEventName();
}
