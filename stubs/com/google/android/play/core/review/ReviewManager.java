// Stand-in for Play in-app review (not rebuilt): a request gives a ReviewInfo and a launch completes.
// Only a test's own call to failNextRequest() makes the next request fail.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private static boolean nextRequestFails;

    public static void failNextRequest() {
        nextRequestFails = true;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        if (nextRequestFails) {
            nextRequestFails = false;
            return Tasks.forException(new IllegalStateException("review service unavailable"));
        }
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            throw new NullPointerException("reviewInfo");
        }
        return Tasks.forResult(null);
    }
}
