/*
 * Static flags that the activity and the review guide read and write; MainActivity keeps
 * launchPause true while it is paused.
 */
package com.google.utils;

/**
 * 全局开关
 */
public class XmParms {
	public static boolean needReview = true;
	public static boolean needNormalReview = true;
	public static boolean launchPause = false;
	public static boolean isReviewWindowShow = false;
	public static boolean isInterShowed = false;
}
