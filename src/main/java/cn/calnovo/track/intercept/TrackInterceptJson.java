/*
 * Turns a list of TrackEvent objects into one JSON array string and passes it to the subclass's
 * json method, which builds the TrackReportResult. Each event becomes an object with time,
 * device_id, event and location fields, plus one entry per attached TrackValue, named by its key.
 */
package cn.calnovo.track.intercept;

import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;
import cn.calnovo.track.TrackValue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TrackInterceptJson implements TrackIntercept {

    @Override
    public TrackReportResult trackEventListCallback(List<TrackEvent> events) {
        // A null or empty list, or any exception while building, leaves this null, so json
        // receives null.
        String jsonString=null;
        if (null != events&&events.size()>0){
            try {
                JSONArray eventArray=new JSONArray();
                for (TrackEvent event : events){
                    JSONObject eventObject=new JSONObject();
                    eventObject.put("time",event.time);
                    eventObject.put("device_id",event.device_id);
                    eventObject.put("event",event.event);
                    eventObject.put("location",event.location);
                    if (null != event.trackValues&&event.trackValues.size()>0){
                        for (TrackValue value:event.trackValues){
                            // JSONObject.put replaces earlier entries, so a repeated key, or a key
                            // equal to a fixed field name, keeps only the last value.
                            eventObject.put(value.key,value.value);
                        }
                    }
                    eventArray.put(eventObject);
                }
                jsonString=eventArray.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return json(jsonString);
    }
    protected abstract TrackReportResult json(String json);
}
