/*
 * Single callback carrying an event id and a string payload.
 */
package com.selnenex.sdkhubv2.interfaces;

public interface INotifyGameEngine {

    void notify(String eventId, String values);
}
