/*
 * Builds a FileBackedSource over a file and gives it the scheduler from SchedulerProvider.
 */
package com.pelmezo.ktv;

import java.io.File;

public class FileBackedSourceImpl extends FileBackedSource {
  public FileBackedSourceImpl(File source_f) {
    super(source_f);
    this.setScheduler(SchedulerProvider.getScheduler());
  }
}
