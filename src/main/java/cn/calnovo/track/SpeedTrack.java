/*
 * Keeps speed statistics for one serial in memory, stores them in the speed_record table, and
 * uploads stored rows in batches through a SpeedTrackIntercept. updateSpeedTrack and
 * updateDurationAndLagType build up the stats for the current serialNo. flushSpeedTrack takes a
 * snapshot, resets, and merges the snapshot into that serial's row on an IO thread.
 * startCycleReport starts a timer that reschedules itself: each tick reads up to reportSize rows,
 * uploads them, deletes them if asked, and retunes reportSize and reportCycle. The database work
 * on both paths and adjustment all lock the same instance monitor.
 */
package cn.calnovo.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calnovo.track.intercept.SpeedTrackIntercept;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SpeedTrack {

    /**
     * In-memory stats for the serial currently being tracked; flushSpeedTrack clears them through
     * reset.
     */
    private int maxSpeed;
    private int minSpeed;
    private int averageSpeed;
    private long duration;
    private String serialNo;
    private int lagType;

    /**
     * Bounds for the batch size (rows) and the report interval (seconds), applied by setReportSize
     * and setReportCycle.
     */
    private static final int MAX_REPORT_SIZE = 100;
    private static final int MIN_REPORT_SIZE = 5;
    private static final int MAX_CYCLE_DURATION = 3600;
    private static final int MIN_CYCLE_DURATION = 10;
    private static final int DEFAULT_REPORT_SIZE = 50;
    private static final int DEFAULT_CYCLE_DURATION = 3600;
    /**
     * Backlog row count above which cycleReport grows the batch and shortens the interval itself
     * instead of taking the upload result's values.
     */
    private static final int THRESHOLD_VALUE_MAX = 1000;

    /**
     * Starts at 50 rows every 3600 s and always stays within [5, 100] rows and [10, 3600] s.
     */
    private int reportSize = DEFAULT_REPORT_SIZE;
    private int reportCycle = DEFAULT_CYCLE_DURATION;

    private SpeedTrackIntercept speedTrackIntercept;
    private Disposable cycleDisposable;
    private Disposable flushDisposable;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object.
     */
    private static volatile SpeedTrack speedTrack;

    /**
     * Locks the same monitor as the database blocks, so the limits cannot change while a batch is
     * being read or merged.
     */
    private synchronized void adjustment(int reportSize, int reportCycle) {
        setReportSize(reportSize);
        setReportCycle(reportCycle);
    }

    /**
     * Arms one timer tick after reportCycle seconds on the io scheduler. Both onNext and onError
     * call cycleReport again with the current reportCycle, so the loop keeps running after
     * failures until stop or destroy disposes it.
     */
    private void cycleReport(int reportCycle) {
        // Disposes the previous chain so only one timer is active at a time.
        stop();
        cycleDisposable = Observable.just(true)
                .delay(reportCycle, TimeUnit.SECONDS)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> observableEmitter) throws Exception {
                                // With no intercept there is nothing to upload, so limits fall
                                // back to the defaults and the next tick is 3600 s away.
                                if (speedTrackIntercept != null) {
                                    synchronized (SpeedTrack.this) {
                                    // Reads at most reportSize rows, with no ordering clause.
                                    final List<TableSpeedRecord> speedTrackList = SQLite.select()
                                            .from(TableSpeedRecord.class)
                                            .limit(reportSize)
                                            .queryList();
                                    if (speedTrackList.size() != 0) {
                                        // The upload runs synchronously on the io thread while
                                        // holding the lock, so flushes wait until it returns.
                                        SpeedTrackReportResult reportResult = speedTrackIntercept.uploadSpeedTrack(speedTrackList);
                                        // A null result deletes nothing and keeps the current
                                        // limits, but the loop still reschedules.
                                        if (reportResult != null) {
                                            // Deletes exactly the rows that were uploaded, all in
                                            // one transaction.
                                            if (reportResult.isClean) {
                                                FlowManager.getDatabase(TrackDB.class).executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<TableSpeedRecord>() {
                                                    @Override
                                                    public void processModel(TableSpeedRecord tableSpeedSave, DatabaseWrapper wrapper) {
                                                        tableSpeedSave.delete();
                                                    }
                                                }).addAll(speedTrackList).build());
                                            }
                                            // Counted after the delete, so it reflects the rows
                                            // still waiting.
                                            long total = getTotalCont();
                                            // Backlog too large: report more records, more often
                                            if (total > THRESHOLD_VALUE_MAX) {
                                                // Example: starting from 50 rows and 3600 s, each
                                                // over-threshold tick moves to 60/3590, then
                                                // 70/3580, and so on. The clamps stop growth at 100
                                                // rows; the interval can shrink no lower than 10 s.
                                                adjustment(reportSize + 10, SpeedTrack.this.reportCycle - 10);
                                            } else {
                                                // Values from the result are clamped: for example,
                                                // 200 rows becomes 100 and an interval of 3 s
                                                // becomes 10.
                                                adjustment(reportResult.reportSize, reportResult.reportCycle);
                                            }
                                        }
                                    } else {
                                        // An empty table resets both limits to the defaults.
                                        adjustment(DEFAULT_REPORT_SIZE, DEFAULT_CYCLE_DURATION);
                                    }
                                    }
                                } else {
                                    adjustment(DEFAULT_REPORT_SIZE, DEFAULT_CYCLE_DURATION);
                                }
                                // Emitting triggers the reschedule in onNext. This inner source
                                // never completes.
                                observableEmitter.onNext(true);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // Uses reportCycle as adjusted during this tick.
                        cycleReport(SpeedTrack.this.reportCycle);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed upload or database call keeps the last limits and tries again
                        // after reportCycle seconds.
                        cycleReport(SpeedTrack.this.reportCycle);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static SpeedTrack getInstance() {
        if (speedTrack == null) {
            synchronized (SpeedTrack.class) {
                if (speedTrack == null) {
                    speedTrack = new SpeedTrack();
                }
            }
        }
        return speedTrack;
    }

    /**
     * Number of stored rows, used for the backlog check in cycleReport.
     */
    private long getTotalCont() {
        return SQLite.select(Method.count(TableSpeedRecord_Table.serialNo))
                .from(TableSpeedRecord.class)
                .count();
    }


    /**
     * Clears the serial so updateDurationAndLagType and flushSpeedTrack do nothing until a new
     * serial arrives. lagType resets to 1, not 0.
     */
    private void reset() {
        serialNo = "";
        maxSpeed = 0;
        minSpeed = 0;
        averageSpeed = 0;
        duration = 0;
        lagType = 1;
    }


    /**
     * Clamps to [10, 3600]: 5 becomes 10, 5000 becomes 3600, 120 stays 120.
     */
    private void setReportCycle(int reportCycle) {
        if (reportCycle >= MIN_CYCLE_DURATION) {
            this.reportCycle = reportCycle > MAX_CYCLE_DURATION ? MAX_CYCLE_DURATION : reportCycle;
        } else {
            this.reportCycle = MIN_CYCLE_DURATION;
        }
    }

    /**
     * Clamps to [5, 100]: 2 becomes 5, 150 becomes 100, 30 stays 30.
     */
    private void setReportSize(int reportSize) {
        if (reportSize >= MIN_REPORT_SIZE) {
            this.reportSize = reportSize > MAX_REPORT_SIZE ? MAX_REPORT_SIZE : reportSize;
        } else {
            this.reportSize = MIN_REPORT_SIZE;
        }
    }


    /**
     * Disposes only the report timer; a flush that is already running still finishes its save.
     */
    private void stop() {
        if (cycleDisposable != null) {
            cycleDisposable.dispose();
        }
    }

    /**
     * Clears the intercept before stopping, so a later startCycleReport would only reset the
     * limits to their defaults on each tick.
     */
    public void destroy() {
        this.speedTrackIntercept = null;
        stop();
    }


    public void startCycleReport() {
        stop();
        // The first tick comes after a fixed 60 s; later ticks use reportCycle.
        cycleReport(60);
    }

    /**
     * Read on each tick, so it can be set or replaced while the loop runs.
     */
    public void setSpeedTrackIntercept(SpeedTrackIntercept speedTrackIntercept) {
        this.speedTrackIntercept = speedTrackIntercept;
    }

    /**
     * Ignored until updateSpeedTrack has set a serial. Duration adds up across calls, while
     * lagType keeps only the latest value.
     */
    public void updateDurationAndLagType(long duration, int lagType) {
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        this.duration += duration;
        this.lagType = lagType;
    }


    /**
     * Empty serials are ignored. A different serial overwrites the previous serial's in-memory
     * stats, so they are kept only if flushSpeedTrack ran before the switch.
     */
    public void updateSpeedTrack(String serial, int speed) {
        if (TextUtils.isEmpty(serial)) {
            return;
        }
        if (!TextUtils.equals(serial, serialNo)) {
            this.serialNo = serial;
            this.minSpeed = speed;
            this.maxSpeed = speed;
            this.averageSpeed = speed;
        } else {
            // else-if is enough because one sample cannot be both below the min and above the max.
            if (speed < minSpeed) {
                this.minSpeed = speed;
            } else if (speed > maxSpeed) {
                this.maxSpeed = speed;
            }
            // Halves the old average with each sample, giving recent speeds more weight: from avg
            // 40, speed 60 gives 50, then 80 gives 65.
            this.averageSpeed = (this.averageSpeed + speed) / 2;

        }
    }


    /**
     * Merges a copy of the in-memory stats into the stored row for serialNo off the main thread.
     * The stats are cleared as soon as the copy is taken.
     */
    public void flushSpeedTrack(final long recorderTime) {
        // Nothing is tracked when serialNo is empty, so nothing is written.
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        // Copied into finals because reset below clears the fields, and later updates may change
        // them, before the background save runs.
        final String flushSerialNo = serialNo;
        final int flushMinSpeed = minSpeed;
        final int flushMaxSpeed = maxSpeed;
        final int flushAverageSpeed = averageSpeed;
        final long flushDuration = duration;
        final int flushLagType = lagType;
        reset();
        flushDisposable = Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> observableEmitter) throws Exception {
                                // Same monitor as cycleReport, so a row cannot be merged while a
                                // batch is being read, uploaded and deleted.
                                synchronized (SpeedTrack.this) {
                                TableSpeedRecord tableSpeedRecord = SQLite.select().from(TableSpeedRecord.class)
                                        .where(TableSpeedRecord_Table.serialNo.eq(flushSerialNo))
                                        .querySingle();
                                // Merges with the stored row: keeps the lower min and the higher
                                // max, halves the averages together (stored 40 and flushed 60 give
                                // 50), adds the durations and overwrites recorderTime.
                                if (tableSpeedRecord != null) {
                                    if (flushMinSpeed < tableSpeedRecord.minSpeed) {
                                        tableSpeedRecord.minSpeed = flushMinSpeed;
                                    }
                                    if (flushMaxSpeed > tableSpeedRecord.maxSpeed) {
                                        tableSpeedRecord.maxSpeed = flushMaxSpeed;
                                    }
                                    tableSpeedRecord.averageSpeed = (tableSpeedRecord.averageSpeed + flushAverageSpeed) / 2;
                                    tableSpeedRecord.duration += flushDuration;
                                    tableSpeedRecord.recorderTime = recorderTime;
                                } else {
                                    tableSpeedRecord = new TableSpeedRecord();
                                    tableSpeedRecord.serialNo = flushSerialNo;
                                    tableSpeedRecord.maxSpeed = flushMaxSpeed;
                                    tableSpeedRecord.minSpeed = flushMinSpeed;
                                    tableSpeedRecord.recorderTime = recorderTime;
                                    tableSpeedRecord.averageSpeed = flushAverageSpeed;
                                    tableSpeedRecord.duration = flushDuration;
                                }
                                // In both branches the row takes the latest lagType.
                                tableSpeedRecord.lagType = flushLagType;
                                // DBFlow's save checks exists by serialNo and then updates or
                                // inserts, so each serial keeps a single row.
                                tableSpeedRecord.save();
                                }
                                // Emits only to end the work; onNext ignores the value.
                                observableEmitter.onNext(true);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // State was cleared when the flush began, so a failed save drops that
                        // interval's stats.
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
