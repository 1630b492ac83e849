package cn.calnovo.track;

/**
 * The answer to a report of speed records: whether the reported rows may be deleted, and the batch
 * size and the interval for the next reports.
 */
public class SpeedTrackReportResult {
    public boolean isClean;
    public int reportSize;
    public int reportCycle;
}
