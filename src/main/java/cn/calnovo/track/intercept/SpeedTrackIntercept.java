package cn.calnovo.track.intercept;

import cn.calnovo.track.SpeedTrackReportResult;
import cn.calnovo.track.TableSpeedRecord;

import java.util.List;

/**
 * Sends a batch of stored speed records on; SpeedTrack deletes them when the result says so.
 */
public interface SpeedTrackIntercept {
    SpeedTrackReportResult uploadSpeedTrack(List<TableSpeedRecord> records);
}
