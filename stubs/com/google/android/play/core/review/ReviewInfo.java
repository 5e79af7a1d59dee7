// Stand-in for Play in-app review: what a launch needs.
package com.google.android.play.core.review;

public class ReviewInfo {
}
