/*
 * Runs a JobScheduler job that, on each start, waits 30 seconds on one shared daemon thread, sends
 * SDK event 73, counts the run, then re-enqueues itself and reports the job finished with a
 * reschedule request. onCreate builds the task, its FutureTask and the SDK handle that onStartJob
 * hands to the executor, and onDestroy clears them. scheduleJob turns rescheduling on and enqueues
 * the job. KeepAliveScheduler enqueues only on ROMs reported as EMUI or MIUI and on API 23 or
 * later, and it turns rescheduling off when the ROM name is empty. Schedule calls less than one
 * second apart are dropped.
 */
package com.cmcc.aoe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

@SuppressLint("NewApi")
public class AoeJobService extends JobService {
    /**
     * One worker thread shared by all instances, so queued tasks run one at a time off the main
     * thread; being a daemon, it does not hold the JVM open.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AoeJobProcessor");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Delay in milliseconds each task sleeps before sending its event; 30000 is 30 seconds.
     */
    private final int timeoutMillis = 30000;
    /**
     * Scheduling again under the same id replaces the pending job rather than adding another.
     */
    public static int jobId = 512;
    private static Class serviceClass = AoeJobService.class;
    /**
     * Static, so the count spans service instances within one process; only the executor thread
     * writes it.
     */
    private static int jobRunCount = 0;
    /**
     * Cleared by KeepAliveScheduler when the ROM name is empty, which stops scheduleKeepAlive from
     * re-enqueueing; scheduleJob sets it again.
     */
    public static boolean keepAliveEnabled = true;

    private JobTask task = null;
    private AoiSDK sdk = null;
    private FutureTask taskFuture = null;

    /**
     * Re-enqueues only while keepAliveEnabled holds; any scheduling exception is printed and
     * swallowed, so lifecycle methods and the task's finally block carry on.
     */
    private static void scheduleKeepAlive(Context context) {
        try {
            if (keepAliveEnabled) {
                KeepAliveScheduler.schedule(context, serviceClass, jobId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Work for one job start; params must be set before the FutureTask runs, because jobFinished
     * reports on them.
     */
    private class JobTask implements Callable {
        JobParameters params;
        AoeJobService owner;

        public JobTask(AoeJobService owner) {
            this.owner = owner;
        }

        public void setParams(JobParameters params) {
            this.params = params;
        }

        /**
         * Returns null on every path. The finally block runs even when the sleep is interrupted,
         * so the keep-alive enqueue is attempted and the job is reported finished; an interrupt
         * skips only the event and the count.
         */
        public Object call() throws Exception {
            try {
                try {
                    Thread.sleep((long) timeoutMillis);
                    if (sdk != null) {
                        sdk.sendEvent(73);
                    }
                    jobRunCount = jobRunCount + 1;
                    Log.showTestInfo("AoeJobService", "startJob count " + jobRunCount);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            } finally {
                scheduleKeepAlive(getApplicationContext());
                if (null != owner) {
                    try {
                        // Passing true asks JobScheduler to reschedule this job under its backoff
                        // criteria; failures are only logged.
                        owner.jobFinished(this.params, true);
                    } catch (Exception e2) {
                        Log.showTestInfo("AoeJobService", "jobFinished Exception ");
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Task and future are created once per service instance and reused by each onStartJob on
        // it.
        task = new JobTask(this);
        taskFuture = new FutureTask(task);
        sdk = AoiSDK.getInstance();
    }

    @Override
    public void onDestroy() {
        Log.showTestInfo("AoeJobService", "onDestroy");
        // Re-enqueue before teardown so the job can start the service again; the cleared fields
        // make later onStartJob calls on this instance skip execution.
        scheduleKeepAlive(getApplicationContext());
        task = null;
        taskFuture = null;
        super.onDestroy();
    }

    /**
     * Returns true because the work continues on the executor; the job stays active until the task
     * calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.showTestInfo("AoeJobService", "onStartJob " + task);

        if (task != null && taskFuture != null) {
            task.setParams(params);
            executor.execute(taskFuture);
        }
        return true;
    }

    /**
     * Returning true asks the system to reschedule the stopped job, and the keep-alive enqueue is
     * attempted as well.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        scheduleKeepAlive(getApplicationContext());
        return true;
    }

    /**
     * Re-enables keep-alive even if an empty ROM name disabled it earlier, then enqueues directly;
     * errors are printed and ignored.
     */
    public static void scheduleJob(Context context) {
        try {
            Log.showTestInfo("AoeJobService", "schedule job");
            keepAliveEnabled = true;
            KeepAliveScheduler.schedule(context, serviceClass, jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class KeepAliveScheduler {
        /**
         * Wall-clock time of the last accepted call; it starts at zero, so the first call passes
         * the one-second check.
         */
        private static long lastScheduleTime;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private static void schedule(Context context, Class<? extends JobService> serviceClass, int jobId) throws Exception {
            long now = System.currentTimeMillis();
            // Calls at 10000 ms and 10600 ms differ by 600, so the second returns; since it does
            // not update the time, a call at 11000 ms passes.
            if (now - lastScheduleTime < 1000) {
                return;
            }
            lastScheduleTime = now;
            String romName = AppUtil.getRomName();
            // A non-empty name other than EMUI or MIUI neither schedules nor disables keep-alive;
            // only an empty or null name disables it.
            if (!TextUtils.isEmpty(romName)) {
                if (romName.equals("EMUI") || romName.equals("MIUI")) {
                    Log.showTestInfo("AoeJobService", "planned keepalive");
                    // huawei,miui use job scheduler
                    JobInfo jobInfo = buildJobInfo(context, serviceClass);
                    if (jobInfo != null) {
                        enqueueJob(context, serviceClass, jobInfo, jobId);
                    }
                }
            } else { // unknown ROM: stop rescheduling
                keepAliveEnabled = false;
                Log.showTestInfo("AoeJobService", "Unplanned keepalive");
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static JobScheduler getJobScheduler(Context context) throws Exception {
            // The typed getSystemService overload exists from API 23; older levels look the
            // service up by name and cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getSystemService(JobScheduler.class);
            } else {
                return (JobScheduler) context.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static void enqueueJob(Context context, Class<? extends JobService> serviceClass, JobInfo jobInfo, int jobId) throws Exception {
            JobScheduler jobScheduler = getJobScheduler(context);
            // Enqueues only on API 23 or later, matching buildJobInfo, which returns null below
            // that.
            if (jobScheduler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jobScheduler.schedule(jobInfo);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static JobInfo buildJobInfo(Context context, Class<? extends JobService> serviceClass) throws Exception {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                JobInfo.Builder b = new JobInfo.Builder(jobId, new ComponentName(context, serviceClass));
                // Linear backoff (policy 0) starting at 60 seconds, used when the job finishes
                // with a reschedule request.
                b.setBackoffCriteria(60000L, 0);
                // Requires any network (type 1). The later setMinimumLatency and
                // setOverrideDeadline calls replace the first ones, so the job becomes eligible
                // after 500 ms and must run within 3000 ms.
                b.setRequiredNetworkType(1).setMinimumLatency(60000L).setOverrideDeadline(60000L).setRequiresCharging(false).setRequiresDeviceIdle(false)
                        .setMinimumLatency(500L).setOverrideDeadline(3000L);

                return b.build();
            }

            return null;
        }
    }
}
