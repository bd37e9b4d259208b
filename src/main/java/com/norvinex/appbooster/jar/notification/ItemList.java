/*
 * A List of NotificationItem backed by a synchronized ArrayList, where every List method forwards
 * to the backing list except addAll(Collection), which merges by notificationId instead of
 * appending. Single adds, indexed inserts and addAll at an index append or insert without merging,
 * so repeated ids can enter through those paths.
 */
package com.norvinex.appbooster.jar.notification;

import android.util.Log;

import com.norvinex.appbooster.jar.NotificationsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ItemList implements List<NotificationItem> {

    /**
     * The wrapper synchronizes each individual call; every forwarding method below works on this
     * one list.
     */
    private List<NotificationItem> items = Collections.synchronizedList(new ArrayList<NotificationItem>());

    public ItemList() {
    }

    public NotificationItem getItem(int location) {
        return items.get(location);
    }

    public void insertItem(int location, NotificationItem object) {
        items.add(location, object);
    }

    public boolean addItem(NotificationItem object) {
        return items.add(object);
    }

    @Override
    public void add(int location, NotificationItem object) {
        insertItem(location, object);
    }

    @Override
    public boolean add(NotificationItem object) {
        return addItem(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends NotificationItem> collection) {
        // Inserts the collection as given, with no merging by notificationId.
        return items.addAll(location, collection);
    }

    /**
     * Each incoming item is copied into every existing item with the same notificationId through
     * copyFrom, and appended only when none exists. Appended items join items at once, so a later
     * item with the same id in the same collection merges into it: existing [7] plus incoming [7,
     * 9, 9] gives [7, 9], with the second 9 copied into the first.
     */
    @Override
    public boolean addAll(Collection<? extends NotificationItem> collection) {
        // Read once per call; it only decides whether the merge and add lines are logged.
        final boolean debug = NotificationsManager.isSdkInitializing();
        // A null collection returns false; any other, even an empty one, returns true.
        if (collection == null)
            return false;

        for (NotificationItem newItem : collection) {
            boolean notificationIdLeftUntouched = true;
            for (NotificationItem oldItem : items) {
                if (oldItem.notificationId != newItem.notificationId) {
                    continue;
                }
                if (debug)
                    Log.i("af_List", newItem.notificationId + " was found, merging");
                oldItem.copyFrom(newItem);
                notificationIdLeftUntouched = false;
            }
            if (notificationIdLeftUntouched ) {
                if (debug)
                    Log.i("af_List", newItem.notificationId + " was not found, adding");
                // The incoming object itself is stored, not a copy, so later changes to it show in
                // this list.
                items.add(newItem);
            }
        }
        return true;
    }

    public NotificationItem removeItemAt(int location) {
        return items.remove(location);
    }

    public NotificationItem replaceItem(int location, NotificationItem object) {
        return items.set(location, object);
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(Object object) {
        return items.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    public NotificationItem get(int location) {
        return getItem(location);
    }

    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Iterator<NotificationItem> iterator() {
        return items.iterator();
    }

    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    public ListIterator<NotificationItem> listIterator() {
        return items.listIterator();
    }

    public ListIterator<NotificationItem> listIterator(int location) {
        return items.listIterator(location);
    }

    public NotificationItem remove(int location) {
        return removeItemAt(location);
    }

    public boolean remove(Object object) {
        return items.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    public NotificationItem set(int location, NotificationItem object) {
        return replaceItem(location, object);
    }

    public int size() {
        return items.size();
    }

    public List<NotificationItem> subList(int start, int end) {
        return items.subList(start, end);
    }

    public Object[] toArray() {
        return items.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }
}
