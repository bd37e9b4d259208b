/*
 * Uploads usage events in one form post: the events stored in NotificationDatabase and those in
 * the UniqueEventList passed to execute become one JSON array, sent with the device id and SDK
 * token, and both sources are cleared only when the server answers ACK. Callers must pass the list
 * as params[0] and the token as params[1]; anything else fails the cast and ends in the
 * RuntimeException catch.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSendTask extends AsyncTask<Object, Integer, Void> {
     
    Context context;
    public EventSendTask(Context context) {
        this.context = context;
    }
 
    @Override
    protected Void doInBackground(Object... params) {
         
        UniqueEventList list = (UniqueEventList) params[0];
        String sdkToken = (String) params[1];
         
        NotificationDatabase database = NotificationDatabase.getInstance(context.getApplicationContext());
         
        try {
            List<EventRecord> records = database.getEvents();
            // With nothing stored and nothing queued no request is made, so the closing event
            // named "5" is sent only alongside other events.
            if (records.size() == 0 && list.isEmpty())
                return null;
 
            List<NameValuePair> p = new ArrayList<NameValuePair>();
            p.add(new BasicNameValuePair("deviceid", NetworkUtils.getDeviceId()));
            p.add(new BasicNameValuePair("sdktoken", sdkToken));
             
            JSONArray events = new JSONArray();
            try {
                // Each event's t is its age, now in seconds minus the stored timestamp, so an
                // event stamped 940 and sent at 1000 gets t 60; the closing event instead carries
                // now itself.
                long now = System.currentTimeMillis() / 1000;
                for (EventRecord rec : records) {
                    JSONObject obj = NetworkUtils.buildEvent(rec.getNotificationId(), Integer.toString(rec.getEventCode()), now - rec.getTimestamp());
                    if (rec.getTarget() != null)
                        obj.put("ta", rec.getTarget());
                    events.put(obj);
                }
                for (EventEntry entry : list) {
                    events.put(NetworkUtils.buildEvent(Integer.toString(entry.eventId), entry.eventName, now - entry.timestamp));
                }
                // A null id leaves the id key out of this event, since org.json drops a key put
                // with null.
                events.put(NetworkUtils.buildEvent(null, "5", now));
            } catch (JSONException e) {
                Log.e("af_Network", "Failed to send Event");
            }
            p.add(new BasicNameValuePair("events", events.toString()));
             
             
            String result = NetworkUtils.postForm("https://sdk.vendor.example/ws/sdk/generic/v1/setevents.php", p);
            // Any other reply, including null or the empty string postForm gives on a connect
            // timeout, keeps the events for the next send.
            if (result != null && result.equals("ACK")) {
                database.clearEvents();
                list.clear();
            }
        } catch (RuntimeException e) {
            Log.e("af_Network", "RuntimeException in sendEventsAsyncTask", e);
 
        }
        return null;
    }
}
