/*
 * Job target that MyFirebaseMessagingService schedules for data messages; it only logs. Returning
 * false from both callbacks marks the work as finished and asks for no retry when the job is
 * stopped.
 */
package com.dravetor.primeradivision;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";


    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
