package com.pelmezo.ktv;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler for file work. */
public class SchedulerProvider {
    public static Scheduler getScheduler() {
        return Schedulers.io();
    }
}
