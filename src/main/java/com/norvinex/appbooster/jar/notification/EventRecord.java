/*
 * Holds one event as read back from the database: which notification, which event code, when and
 * on what target. Every value is set once in the constructor and only read through the getters.
 */
package com.norvinex.appbooster.jar.notification;

/**
 * One row of af_events, as NotificationDatabase.getEvents reads it.
 */
public final class EventRecord
{
    private final String notificationId;

    private final int eventCode;

    private final long timestamp;

    private final String target;

    public EventRecord(String notificationId, int eventCode, long timestamp, String target)
    {
        this.notificationId = notificationId;
        this.eventCode = eventCode;
        this.timestamp = timestamp;
        this.target = target;
    }

    public String getNotificationId()
    {
        return notificationId;
    }

    public int getEventCode()
    {
        return eventCode;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getTarget()
    {
        return target;
    }
}
