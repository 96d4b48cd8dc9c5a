package com.google.utils;

/**
 * Stand-in for the game's side of rewards: the game's reward code is not part of this project,
 * so giving or failing a reward writes it to the log.
 */
public class RewardUtils {
	private static final String TAG = "RewardUtils_xyz";

	public static void giveReward(int reward) {
		MiUtils.showLog(TAG, "giveReward " + reward);
	}

	public static void rewardFailed(int reward) {
		MiUtils.showLog(TAG, "rewardFailed " + reward);
	}
}
