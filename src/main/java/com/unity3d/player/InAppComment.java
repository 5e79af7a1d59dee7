/*
 * Shows Play's in-app review dialog on request, fetching the review info ahead of time at
 * construction so Comment can launch it at once. Unity gets CommentSuccess whenever an attempt
 * ends.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class InAppComment {

    public static final String TAG="InAppComment";

    private Activity activity;

    private ReviewManager manager;

    private ReviewInfo reviewInfo;

    public InAppComment(Activity activity){
        this.activity=activity;
        Init();
    }

    public void Init(){
        manager= ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                Log.i(TAG,"---Task Successful");
                reviewInfo=task.getResult();
            }else {
                Log.i(TAG," Task error，info="+task.getException().getMessage());
            }
        });
    }

    public void Comment(){
        // Without fetched info, Comment requests it again and calls itself once it arrives; if
        // that request fails, Unity still gets CommentSuccess.
        if (reviewInfo == null) {
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Comment();
                } else {
                    UnityPlayer.UnitySendMessage("SDK","CommentSuccess","");
                }
            });
            return;
        }
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        // The review flow's completion does not say whether a review was given, so every finish is
        // reported as success.
        flow.addOnCompleteListener(task -> {
            UnityPlayer.UnitySendMessage("SDK","CommentSuccess","");
        });
    }
}
