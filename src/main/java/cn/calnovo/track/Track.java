/*
 * Buffers tracking events in a local DBFlow database and periodically hands them to a registered
 * TrackIntercept for reporting. Callers push either a ready TrackEvent or a TrackType plus
 * strings; the strings are checked against the type's value count, and the event is saved
 * asynchronously. startCycleReport arms a delayed RxJava chain that, in the background, reads up
 * to reportSize events and passes them to the intercept. It deletes them when the result says so,
 * retunes batch size and interval, then rearms itself from the main thread. The singleton shares
 * reportSize, reportCycle, the intercept and the pending timer across these calls, and destroy
 * clears the intercept and cancels the timer.
 */
package cn.calnovo.track;

import androidx.annotation.NonNull;

import cn.calnovo.track.intercept.TrackIntercept;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Track {

    /**
     * Row count above which the reporter speeds up: each round grows the batch by 10 and shortens
     * the cycle by 10 seconds instead of taking the intercept's values.
     */
    private static final int THRESHOLD_VALUE_MAX = 1000;

    /**
     * Default batch size, restored whenever there is no intercept or no stored events.
     */
    private static final int REPORT_SIZE = 50;

    /**
     * Lower and upper bounds that setReportSize clamps every batch size into.
     */
    private static final int REPORT_SIZE_MIN = 5;

    private static final int REPORT_SIZE_MAX = 100;

    /**
     * Default interval in seconds between report rounds.
     */
    private static final int REPORT_CYCLE = 60;

    /**
     * Bounds in seconds, from 10 seconds to one hour, that setReportCycle clamps every interval
     * into.
     */
    private static final int REPORT_CYCLE_MIN = 10;

    private static final int REPORT_CYCLE_MAX = 60 * 60;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile Track mInstance;

    private TrackIntercept trackIntercept;

    /**
     * Handle of the pending report round; replaced each time cycleReport rearms and disposed by
     * stop.
     */
    private Disposable cycleDisposable;

    private int reportSize = REPORT_SIZE;

    private int reportCycle = REPORT_CYCLE;

    public static Track getInstance() {
        if (mInstance == null) {
            synchronized (Track.class) {
                if (mInstance == null) {
                    mInstance = new Track();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null events are ignored; otherwise the save goes through DBFlow's async queue, so the caller
     * does not wait and the row may not be counted yet when count() runs right after.
     */
    private void insert(TrackEvent trackEvent) {
        if (trackEvent == null) {
            return;
        }
        trackEvent.async().save();
    }

    /**
     * Runs SELECT COUNT(id) over track_event; used for the backlog check and by the public
     * count().
     */
    private long _count() {
        return new Select(Method.count(TrackEvent_Table.id)).from(TrackEvent.class).count();
    }

    /**
     * synchronized so that concurrent adjustment calls do not interleave their two writes.
     */
    private synchronized void adjustment(int reportSize, int reportCycle) {
        setReportSize(reportSize);
        setReportCycle(reportCycle);
    }

    /**
     * Clamps into [5, 100]: 3 becomes 5, 150 becomes 100, 50 stays 50.
     */
    private void setReportSize(int reportSize) {
        if (reportSize < REPORT_SIZE_MIN) {
            this.reportSize = REPORT_SIZE_MIN;
        } else {
            this.reportSize = reportSize > REPORT_SIZE_MAX ? REPORT_SIZE_MAX : reportSize;
        }
    }

    /**
     * Clamps into [10, 3600] seconds: 5 becomes 10, 4000 becomes 3600.
     */
    private void setReportCycle(int reportCycle) {
        if (reportCycle < REPORT_CYCLE_MIN) {
            this.reportCycle = REPORT_CYCLE_MIN;
        } else {
            this.reportCycle = reportCycle > REPORT_CYCLE_MAX ? REPORT_CYCLE_MAX : reportCycle;
        }
    }

    /**
     * Schedules one report round after delaySeconds; stop() runs first so that only the newest
     * round stays pending.
     */
    private void cycleReport(int delaySeconds) {
        stop();
        cycleDisposable = Observable.just(true).delay(delaySeconds, TimeUnit.SECONDS)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean bool) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                                // Without an intercept nothing is read; the defaults are restored
                                // and the round still emits, so the loop keeps ticking.
                                if (trackIntercept == null) {
                                    adjustment(REPORT_SIZE, REPORT_CYCLE);
                                } else {
                                    // Reads at most reportSize rows, with no ORDER BY, so the row
                                    // order is whatever SQLite returns.
                                    List<TrackEvent> newdata = SQLite.select().from(TrackEvent.class).limit(reportSize).queryList();
                                    // An empty table resets batch size and interval to the
                                    // defaults.
                                    if (newdata.size() == 0) {
                                        adjustment(REPORT_SIZE, REPORT_CYCLE);
                                    } else {
                                        // The intercept does the actual sending and reports back;
                                        // a null result leaves the rows and the settings
                                        // unchanged.
                                        TrackReportResult reportResultInfo = trackIntercept.trackEventListCallback(newdata);
                                        if (reportResultInfo != null) {
                                            // Sent rows are removed only when isClean is set,
                                            // inside one transaction; each delete goes through
                                            // TrackEvent_Table.delete, which also removes the
                                            // event's TrackValue rows.
                                            if (reportResultInfo.isClean) {
                                                FlowManager.getDatabase(TrackDB.class)
                                                        .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<TrackEvent>() {
                                                            @Override
                                                            public void processModel(TrackEvent trackEvent, DatabaseWrapper databaseWrapper) {
                                                                trackEvent.delete();
                                                            }
                                                        }).addAll(newdata).build());
                                            }
                                            // Backlog check after the deletion: with more than
                                            // 1000 rows left, a size of 50 and a cycle of 60
                                            // become 60 and 50, and the clamps stop growth at 100
                                            // rows and 10 seconds.
                                            if (_count() > THRESHOLD_VALUE_MAX) {
                                                adjustment(reportSize + 10, reportCycle - 10);
                                            } else {
                                                // 更新数据上报次数和上报间隔时间
                                                adjustment(reportResultInfo.reportSize, reportResultInfo.reportCycle);
                                            }
                                        }
                                    }
                                }
                                // Emitted after every normal pass, whichever branch ran, so that
                                // onNext schedules the next round.
                                emitter.onNext(Boolean.TRUE);
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // Rearms with the interval just set by adjustment, so a new cycle takes
                        // effect from the following round.
                        cycleReport(reportCycle);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An exception from the intercept or a database call also rearms the loop
                        // with the current interval instead of ending it.
                        cycleReport(reportCycle);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Cancels the pending round, if any; the handle is kept, and disposing it again does nothing.
     */
    private void stop() {
        if (cycleDisposable != null) {
            cycleDisposable.dispose();
        }
    }

    /**
     * Clears the intercept and cancels the timer; buffered rows stay in the database for a later
     * start.
     */
    private void _destroy() {
        trackIntercept = null;
        stop();
    }

    /**
     * A null event name drops the call. Each extra string becomes a TrackValue keyed by position,
     * so data of two strings a and b gives value1=a and value2=b, each linked back to the event so
     * that they are saved with it.
     */
    private void insert(String event, long time, String device_id, String location, String locale, int mediaLicense, String traceId,
                        String terminalType, String versionCode, String... data) {
        if (event == null) {
            return;
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.event = event;
        trackEvent.time = time;
        trackEvent.device_id = device_id;
        trackEvent.locale = locale;
        trackEvent.traceId = traceId;
        trackEvent.location = location;
        trackEvent.mediaLicense = mediaLicense;
        trackEvent.terminalType = terminalType;
        trackEvent.versionCode = versionCode;
        if (data != null) {
            List<TrackValue> trackValues = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                TrackValue trackValue = new TrackValue();
                trackValue.key = "value" + (i + 1);
                trackValue.value = data[i];
                trackValue.trackEvent = trackEvent;
                trackValues.add(trackValue);
            }
            trackEvent.trackValues = trackValues;
        }
        insert(trackEvent);
    }

    private void push(String event, long time, String device_id, String location, String locale, int mediaLicense, String traceId,
                      String terminalType, String versionCode, String... data) {
        insert(event, time, device_id, location, locale, mediaLicense, traceId, terminalType, versionCode, data);
    }

    /**
     * Only stores the callback; reporting starts with startCycleReport, and a round that finds it
     * null resets the defaults.
     */
    public void setTrackIntercept(TrackIntercept trackIntercept) {
        this.trackIntercept = trackIntercept;
    }

    /**
     * The first round fires after the current reportCycle seconds, 60 by default, not immediately.
     */
    public void startCycleReport() {
        stop();
        cycleReport(reportCycle);
    }

    public void push(TrackEvent trackEvent) {
        insert(trackEvent);
    }

    /**
     * Drops the call unless data holds exactly track.valueCount strings: heart_beat expects 3, so
     * passing two strings is ignored. With no trailing strings Java passes an empty array, which
     * matches only a count of 0; a null array counts as length 0.
     */
    public void push(TrackType track, long time, String device_id, String location, String locale, int mediaLicense, String traceId,
                     String terminalType, String versionCode, String... data) {
        if (track == null) {
            return;
        }
        //为空的情况下，valueCount应该为0
        if (data != null || track.valueCount != 0) {
            int length = (data != null ? data.length : 0);
            if (length != track.valueCount) {
                return;
            }
        }
        push(track.getName(), time, device_id, location, locale, mediaLicense, traceId, terminalType, versionCode, data);
    }

    /**
     * Counts stored events that are not yet deleted; async saves still queued are not included.
     */
    public long count() {
        return _count();
    }

    public void destroy() {
        _destroy();
    }

}
