/*
 * Builds the web address of an app's detail page in the game center.
 */
package com.google.utils;

public class InternetUtils {

	/**
	 * 小米游戏中心网页版的游戏详情地址
	 */
	public static String getXiaoMiGameCenterDetailUrl(String packageName) {
		return "https://game.xiaomi.com/detail?pkgname=" + packageName;
	}
}
