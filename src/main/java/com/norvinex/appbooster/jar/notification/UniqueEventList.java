/*
 * Collects EventEntry objects and skips any id already added through addUnique, keeping the seen
 * ids in a parallel list.
 */
package com.norvinex.appbooster.jar.notification;

import java.util.ArrayList;
import java.util.List;

public class UniqueEventList extends ArrayList<EventEntry>
{
    private List<Integer> ids = new ArrayList<Integer>();
    
    public void addUnique(Integer id, String name)
    {
        boolean present = false;
        // Checks with a linear scan using equals, so each call costs time in proportion to the
        // number of entries already added.
        for (Integer i : ids)
            if (i.equals(id))
            {
                present = true;
                break;
            }
        if (!present)
        {
            super.add(new EventEntry(id, name));
            ids.add(id);
        }
    }
}
