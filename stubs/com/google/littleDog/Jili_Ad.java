package com.google.littleDog;

import com.google.utils.MiUtils;
import com.google.utils.RewardUtils;

/**
 * Stand-in for the rewarded-video ad window: there is no ad service here, so it shows no ad and a
 * pending reward fails.
 */
public class Jili_Ad {
	private static final String TAG = "Jili_Ad_xyz";
	private static final int DEFAULT_REWARD = -1;

	public static void postShowJiliAdLayoutVisible(int reward) {
		MiUtils.showLog(TAG, "没有激励视频广告可显示: " + reward);
		if (reward != DEFAULT_REWARD) {
			RewardUtils.rewardFailed(reward);
		}
	}
}
