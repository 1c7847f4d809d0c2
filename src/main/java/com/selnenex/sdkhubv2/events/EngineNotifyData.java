/*
 * Holds an event name and its string payload as two public, mutable fields.
 */
package com.selnenex.sdkhubv2.events;

public class EngineNotifyData {
    public EngineNotifyData(String eventName, String data){
        this.eventName = eventName;
        this.data = data;
    }
    public String eventName;
    public String data;
}
