/*
 * When the job runs, it re-schedules JobScheduleHelper.target if JobScheduleHelper.enabled is set.
 */
package cn.calnovo.karaoke.container.util;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        if(JobScheduleHelper.enabled) {
            JobScheduleHelper.schedule(JobScheduleHelper.target);
        }
        // Returning false tells the system the work is already done, and onStopJob's false asks
        // for no retry.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
