package cn.calnovo.track.intercept;

import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackReportResult;

import java.util.List;

/**
 * Sends a batch of stored tracking events on; Track deletes them when the result says so.
 */
public interface TrackIntercept {
    TrackReportResult trackEventListCallback(List<TrackEvent> events);
}
