/*
 * Holds one notification's display data, dates, repeat settings and local state (read, printCount,
 * lastPrinted) as public fields, together with the raw JSON it was parsed from. Items order by
 * priority through compareTo. Two items are equal when their notificationIds match, and two null
 * ids count as equal. copyFrom overwrites an item with a newer copy but keeps a read flag and
 * priority that were set locally.
 */
package com.norvinex.appbooster.jar.notification;

import com.norvinex.appbooster.jar.ConditionOperand;

import java.util.List;

public final class NotificationItem implements Comparable
{
    public Integer notificationId;

    public String title;

    public String content;

    public int type;

    public String packageName;

    public String imageUrl;

    public String smallIconUrl;

    public String url;

    public String action;

    public boolean read = false;

    /**
     * Stored as release_date, which orders the database's list reads, newest first.
     */
    public Long releaseDate = null;

    /**
     * Seconds compared with the current time when the database purges. A value of 0 or null never
     * expires.
     */
    public Long expirationDate = null;

    /**
     * Set to 999 in the database when a pinned item is marked read.
     */
    public int priority;

    public String targetAppId;

    public Long minAppVersion;
    
    public boolean pinned;
    
    public int count;

    public Integer bgColor;
    
    public boolean sponsored;
    
    public String sponsoredLabel;

    public boolean more;

    public String typeLabel;

    public String typeImage;

    public int maxRepeatCount;

    public long displayTime;

    public int printCount;

    public long lastPrinted;

    public long repeatInterval;

    public boolean test;

    /**
     * The raw JSON as saved in the metadata column. The database rebuilds the whole item from it
     * on every read.
     */
    public String metadata;

    public List<ConditionOperand> filters;
    
    public String trigger;

    public String vars;
    
    /**
     * Compares priority only: 5 against 3 gives 1, 3 against 3 gives 0, and 3 against 5 gives -1.
     */
    public int compareByPriority(NotificationItem second) {
        int firstCrit = priority;
        int secondCrit = second.priority;
        int max = -1;
        if (firstCrit >= secondCrit)
        {
            if (firstCrit > secondCrit) max = 1;
            else if (firstCrit == secondCrit) max = 0;
            else if (releaseDate <= second.releaseDate) max = 1;
        }
        return max;
    }

    /**
     * Shallow copy: references such as filters and the boxed ids and dates are shared with n, not
     * duplicated.
     */
    void copyFrom(NotificationItem n)
    {
        this.notificationId = n.notificationId;
        this.title = n.title;
        this.content = n.content;
        this.type = n.type;
        this.packageName = n.packageName;
        this.imageUrl = n.imageUrl;
        this.smallIconUrl = n.smallIconUrl;
        this.url = n.url;
        this.action = n.action;
        // A notification sent again stays read, with the priority that markRead gave it.
        boolean wasRead = this.read;
        this.read = wasRead || n.read;
        this.releaseDate = n.releaseDate;
        this.expirationDate = n.expirationDate;
        // For example, a read item with priority 999 keeps 999 when n carries 10, while an unread
        // item takes 10.
        this.priority = wasRead ? this.priority : n.priority;
        this.targetAppId = n.targetAppId;
        this.minAppVersion = n.minAppVersion;
        this.pinned = n.pinned;
        this.count = n.count;
        this.bgColor = n.bgColor;
        this.sponsored = n.sponsored;
        this.sponsoredLabel = n.sponsoredLabel;
        this.more = n.more;
        this.typeLabel = n.typeLabel;
        this.typeImage = n.typeImage;
        this.maxRepeatCount = n.maxRepeatCount;
        this.displayTime = n.displayTime;
        this.printCount = n.printCount;
        this.lastPrinted = n.lastPrinted;
        this.repeatInterval = n.repeatInterval;
        this.test = n.test;
        this.trigger = n.trigger;
        this.vars = n.vars;
        this.metadata = n.metadata;
        this.filters = n.filters;
    }

    @Override
    public int compareTo(Object another) {
        return compareByPriority((NotificationItem) another);
    }

    @Override
    public boolean equals(Object another) {
        // Identity is notificationId alone, so two copies that differ in any other field are still
        // equal.
        NotificationItem a = (NotificationItem) another;
        return notificationId == null ? a.notificationId == null : notificationId.equals(a.notificationId);
    }
}
