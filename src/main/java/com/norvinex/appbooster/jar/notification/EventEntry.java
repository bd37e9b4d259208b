/*
 * Holds an event id and name, stamped at creation with the current time in whole seconds.
 */
package com.norvinex.appbooster.jar.notification;

public class EventEntry
{
    public Integer eventId;

    public String eventName;

    public Long timestamp;

    public EventEntry(Integer id, String name)
    {
        this.eventId = id;
        this.eventName = name;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
