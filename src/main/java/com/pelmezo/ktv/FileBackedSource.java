package com.pelmezo.ktv;

import java.io.File;

import io.reactivex.Scheduler;

/** A source kept in a file, read and written on its scheduler. */
public class FileBackedSource {
    protected final File file;
    protected Scheduler scheduler;

    public FileBackedSource(File file) {
        this.file = file;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
