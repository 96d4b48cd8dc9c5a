/*
 * Builds an in-app review prompt as a 320x300 dp window added through the WindowManager, shows it
 * on a delayed Handler message, and opens the app's game-center detail page when the review button
 * is tapped. onCreate must run first: it stores the static context, creates the one click-listener
 * instance and builds the views, which also posts a first show. postShowReviewGuide records a
 * pending reward code. That code decides whether a show request is handed to Jili_Ad instead, and
 * whether RewardUtils grants the reward on a review click or reports failure on dismissal. All
 * state is static and shared, and a set of attached views keeps add and remove from repeating.
 */
package com.google.littleDog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.utils.FileUtils;
import com.google.utils.InternetUtils;
import com.google.utils.MiUtils;
import com.google.utils.PreferenceUtils;
import com.google.utils.ReflectUtils;
import com.google.utils.RewardUtils;
import com.google.utils.ViewUtils;
import com.google.utils.XmParms;

import java.util.ArrayList;
import java.util.HashSet;

public class ReviewGuide implements View.OnClickListener {
	private static final String TAG = "ReviewGuide_xyz";
	private static Context mContext = null;
	private static FrameLayout root_framelayout = null;
	private static WindowManager jili_window = null;
	private static WindowManager.LayoutParams jili_params = null;
	private static ReviewGuide reviewGuide = null;
	private static FrameLayout jiliAd1_frameLayout = null;
	private static FrameLayout jiliAd2_frameLayout = null;
	private static ImageView tip_textImg = null;

	/**
	 * Views currently attached to jili_window; jiliWindowRemoveOrAddView checks it so a view is
	 * not added twice or removed when absent, and isReviewViewVisible follows it.
	 */
	private static HashSet<View> jiliWindowsContainViews = new HashSet<View>();
	private static TextView tip_textView = null;
	private static boolean isReviewViewVisible = false;

	/**
	 * Set when closeReviewView is called while XmParms.launchPause is true; onResume then performs
	 * the deferred close.
	 */
	private static boolean isNeedCloseReviewView = false;

	// 通过反射按名称读写,用于显示时间间隔
	private static long oldTime = 0;
	private static final int SHOW_REVIEW_WINDOW = 0;
	private static final int DEFAULT_REWARD = -1;
	/**
	 * Reward code tied to the current showing, or DEFAULT_REWARD (-1) when there is none; each
	 * path that hands the code to Jili_Ad or RewardUtils resets it to -1 so it is used once.
	 */
	private static int whichReward = DEFAULT_REWARD;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises the class; only
	 * SHOW_REVIEW_WINDOW is acted on.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_REVIEW_WINDOW) {
				showReviewViewVisible();
			}
		}
	};

	/**
	 * Must be called before any other method, since every view builder and preference read uses
	 * the stored context.
	 */
	public static void onCreate(Context context) {
		mContext = context;
		reviewGuide = new ReviewGuide();
		jiliAdViewInit();
	}

	/**
	 * 评论界面
	 */
	@SuppressWarnings("deprecation")
	private static void jiliAdViewInit() {
		// Nothing is built when the switch is off or the user has already reviewed, so
		// root_framelayout stays null and later show requests fall through to Jili_Ad.
		if (XmParms.needReview && !getHasReview(mContext)) {
			// On a repeated onCreate the old root view is detached before root_framelayout is
			// replaced, so the old window does not stay on screen.
			if (jili_window != null) {
				jiliWindowRemoveOrAddView(root_framelayout, jili_params, false);
			}

			jili_window = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			jili_params = new WindowManager.LayoutParams();
			jili_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			// 设置行显示格式
			jili_params.format = PixelFormat.TRANSPARENT;
			jili_params.width = MiUtils.dip2px(mContext, 320);
			jili_params.height = MiUtils.dip2px(mContext, 300);
			// 设置不获取焦点
			jili_params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

			jili_params.gravity = Gravity.CENTER;

			root_framelayout = ViewUtils.getFrameLayout(mContext, 320, 300,
					Gravity.CENTER, new int[4], 0,
					null);
			// 底部背景
			ImageView bg_img = ViewUtils.getImageView(
					mContext,
					FileUtils.getAssetsFileInputStream(mContext,
							"review_bg.png"),
					320,
					300, 888, new int[4],
					null);
			bg_img.setScaleType(ImageView.ScaleType.FIT_XY);
			root_framelayout.addView(bg_img);
			// 里面内容
			LinearLayout content_linearlayout = new LinearLayout(mContext);
			content_linearlayout.setOrientation(LinearLayout.VERTICAL);
			content_linearlayout.setGravity(Gravity.CENTER);
			// The content box is 350x290 dp, wider than the 320 dp root, so it extends past the
			// root on both sides while CENTER keeps it centred.
			FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(
					MiUtils.dip2px(mContext, 350),
					MiUtils.dip2px(mContext, 290));
			content_params.gravity = Gravity.CENTER;
			content_linearlayout.setLayoutParams(content_params);

			// 提示文本
			tip_textImg = ViewUtils
					.getImageView(mContext,
							FileUtils.getAssetsFileInputStream(mContext,
									"tipTxt_review_normal.png"),
							99,
							22, Gravity.CENTER,
							new int[] { 0, 99, 0, 0 }, 1);
			tip_textImg.setScaleType(ImageView.ScaleType.FIT_XY);
			content_linearlayout.addView(tip_textImg);

			// 评论按钮
			jiliAd1_frameLayout = new FrameLayout(mContext);
			LinearLayout.LayoutParams jiliParam_1 = new LinearLayout.LayoutParams(
					MiUtils.dip2px(mContext, 250), LinearLayout.LayoutParams.WRAP_CONTENT);
			jiliAd1_frameLayout.setBackgroundColor(Color.TRANSPARENT);
			jiliParam_1.topMargin = MiUtils.dip2px(mContext, 10);
			jiliAd1_frameLayout.setOnClickListener(reviewGuide);
			// Id 22 marks the review button in onClick and gotoGameDetailPage; id 21 below marks
			// the dismiss text.
			jiliAd1_frameLayout.setId(22);
			jiliAd1_frameLayout.addView(ViewUtils.getImageView(mContext,
					FileUtils.getAssetsFileInputStream(mContext,
							"reviewButton_1.png"),
					180, 45,
					Gravity.CENTER, new int[] { 0, 10, 0, 0 }, null));
			content_linearlayout.addView(jiliAd1_frameLayout, jiliParam_1);

			TextView tipTextView2 = ViewUtils.getTextView(mContext, "打扰了, 我只是路过的",
					Color.GRAY, 10, Gravity.CENTER,
					new int[] { 0, 20, 0, 0 }, 1,
					300, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipTextView2.setId(21);
			tipTextView2.setOnClickListener(reviewGuide);
			content_linearlayout.addView(tipTextView2);

			root_framelayout.addView(content_linearlayout);
			// The window is attached and at once detached, so the views exist but stay hidden
			// until the delayed show message re-adds root_framelayout; if launchPause is set, the
			// detach waits for onResume.
			jiliWindowRemoveOrAddView(root_framelayout, jili_params, true);
			closeReviewView();
			// The first automatic show is 600000 ms (10 minutes) later, with no reward.
			postShowReviewGuide(600000, DEFAULT_REWARD);
		} else {
			MiUtils.showLog(TAG, "引导评论开关关闭中,不需要初始化....");
		}
	}

	/**
	 * Replaces any pending show message, so only the latest delay and reward count. The tip image
	 * switches to tipTxt_review.png, which closeButtonClick swaps back after a rewarded dismissal.
	 * If the views were never built, a detached ImageView is made so later uses of tip_textImg
	 * have an object.
	 */
	public static void postShowReviewGuide(long delayTime, int reward) {
		whichReward = reward;
		if (tip_textImg != null) {
			tip_textImg.setImageDrawable(ViewUtils.getImageDrawable(FileUtils
					.getAssetsFileInputStream(mContext, "tipTxt_review.png")));
		} else {
			tip_textImg = new ImageView(mContext);
		}
		mHandler.removeMessages(SHOW_REVIEW_WINDOW);
		mHandler.sendEmptyMessageDelayed(SHOW_REVIEW_WINDOW, delayTime);
	}

	/**
	 * Returns early when nothing was built or the window is already hidden; while launchPause is
	 * set it only flags the close for onResume.
	 */
	public static void closeReviewView() {
		if (root_framelayout == null) {
			return;
		}

		if (!isReviewViewVisible) {
			MiUtils.showLog(TAG, "激励广告界面已经关闭了,不需要重复关闭....");
			return;
		}

		if (XmParms.launchPause) {
			MiUtils.showLog(TAG, "on pause 不关闭激励界面....");
			isNeedCloseReviewView = true;
			return;
		}

		MiUtils.showLog(TAG, "激励广告关闭了....");

		jiliWindowRemoveOrAddView(root_framelayout, jili_params, false);
		XmParms.isReviewWindowShow = false;

	}

	public static void onResume(Context context) {
		if (isNeedCloseReviewView) {
			isNeedCloseReviewView = false;
			closeReviewView();
		}
	}

	public static void showReviewViewVisible() {

		// Without built views there is no prompt, so a pending reward is passed on to Jili_Ad and
		// cleared.
		if (root_framelayout == null) {
			if (whichReward != DEFAULT_REWARD) {
				Jili_Ad.postShowJiliAdLayoutVisible(whichReward);
				whichReward = DEFAULT_REWARD;
			}
			return;
		}
		// Unrewarded requests are dropped when needNormalReview is off; a rewarded request still
		// goes on.
		if (!XmParms.needNormalReview && whichReward == DEFAULT_REWARD) {
			MiUtils.showLog(TAG, "不需要普通的引导评论.....");
			return;
		}

		if (!XmParms.needReview) {
			MiUtils.showLog(TAG, "引导评论开关关闭中,不需要显示....");
			if (whichReward != DEFAULT_REWARD) {
				Jili_Ad.postShowJiliAdLayoutVisible(whichReward);
				whichReward = DEFAULT_REWARD;
			}
			return;
		}

		if (getHasReview(mContext)) {
			MiUtils.showLog(TAG, "已经评论过,不需要显示....");
			if (whichReward != DEFAULT_REWARD) {
				Jili_Ad.postShowJiliAdLayoutVisible(whichReward);
				whichReward = DEFAULT_REWARD;
			}
			return;
		}

		if (isReviewViewVisible) {
			MiUtils.showLog(TAG, "引导界面正在显示中,不需要重复显示....");
			return;
		}

		// Blocked while another ad shows; whichReward is kept, so a later show can still use it.
		if (XmParms.isInterShowed) {
			MiUtils.showLog(TAG, "其他广告显示中,不需要显示....");
			return;
		}

		// 1800秒
		if (!MiUtils.hasAccessTime(1000 * 1800, ReviewGuide.class, "oldTime")) {
			MiUtils.showLog(TAG, "引导在时间间隔中不能显示....");
			if (whichReward == DEFAULT_REWARD) {
				// 奖励没有抛出
				Jili_Ad.postShowJiliAdLayoutVisible(whichReward);
				whichReward = DEFAULT_REWARD;
				return;
			}

		}

		MiUtils.showLog(TAG, "引导界面展示在用户面前....");

		// Adding goes through the view set, which also sets isReviewViewVisible to true.
		jiliWindowRemoveOrAddView(root_framelayout, jili_params, true);
		MiUtils.onUMengEvent(mContext, "review_window_show",
				"review_window_show", "review_window_show");
		XmParms.isReviewWindowShow = true;
	}

	/**
	 * 通过集合管理windows.addView和removeView
	 */
	private static void jiliWindowRemoveOrAddView(View addView,
			WindowManager.LayoutParams params, boolean isAdd) {
		// The set guard keeps WindowManager.addView off an already attached view and removeView
		// off a detached one, both of which WindowManager rejects with an exception.
		if (isAdd) {
			if (!jiliWindowsContainViews.contains(addView)) {
				jili_window.addView(addView, params);
				jiliWindowsContainViews.add(addView);
				isReviewViewVisible = true;
			}
		} else {
			if (jiliWindowsContainViews.contains(addView)) {
				jili_window.removeView(addView);
				jiliWindowsContainViews.remove(addView);
				isReviewViewVisible = false;
			}
		}

	}

	private static boolean getHasReview(Context context) {

		// Reads hasReview from the utils_config preferences, false when unset; setHasReview writes
		// true, and nothing here resets it.
		return PreferenceUtils.getBoolean(context, "hasReview", false,
				"utils_config");
	}

	private static void setHasReview(Context context) {
		PreferenceUtils.setBoolean(context, "hasReview", true, "utils_config");

	}

	@Override
	public void onClick(View view) {
		// Ids 21 and 24 dismiss, 22 and 23 review; only 21 and 22 are assigned in this class.
		switch (view.getId()) {
		case 21:
		case 24:
			closeButtonClick();
			break;
		case 22:
		case 23:
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(view.getId());
			try {
				// gotoGameDetailPage is invoked by reflection with the clicked id through
				// ReflectUtils.runMethodInThread; the reward below is granted right after, without
				// waiting for the page to open.
				ReflectUtils.runMethodInThread(ReviewGuide.class,
						ReviewGuide.class.getDeclaredMethod("gotoGameDetailPage",
								int.class), args, false);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			if (whichReward != DEFAULT_REWARD) {
				RewardUtils.giveReward(whichReward);
				whichReward = DEFAULT_REWARD;
			}
			break;
		default:
			break;
		}
	}



	/**
	 * Closes the prompt and stores hasReview before launching, so the prompt stays suppressed even
	 * if startActivity throws.
	 */
	private void gotoGameDetailPage(int id) {
		closeReviewView();
		setHasReview(mContext);
		switch (id) {

		case 22:
			MiUtils.onUMengEvent(mContext, "reviewButton_1_click",
					"reviewButton_1_click", "reviewButton_1_click");
			break;
		case 23:
			MiUtils.onUMengEvent(mContext, "reviewButton_2_click",
					"reviewButton_2_click", "reviewButton_2_click");
			break;
		default:
			break;
		}
		// ACTION_VIEW uses the game-center app's own URI scheme when that package is installed,
		// otherwise a web detail URL from InternetUtils, both keyed by this app's package name.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (MiUtils.checkHasApplication(mContext, "com.xiaomi.gamecenter")) {
			MiUtils.showLog(TAG, "跳到 小米应用中心...");
			intent.setData(Uri.parse("migamecenter://game_info_act?pkgname="
					+ mContext.getPackageName()));
		} else {
			MiUtils.showLog(TAG, "跳到 小米网页应用中心...");
			intent.setData(Uri.parse(InternetUtils
					.getXiaoMiGameCenterDetailUrl(mContext.getPackageName())));
		}
		mContext.startActivity(intent);

	}

	private void closeButtonClick() {
		// A dismissal during a rewarded showing reports the reward as failed and restores the
		// normal tip image first set in jiliAdViewInit.
		if (whichReward != DEFAULT_REWARD) {
			RewardUtils.rewardFailed(whichReward);
			whichReward = DEFAULT_REWARD;
			tip_textImg.setImageDrawable(ViewUtils.getImageDrawable(FileUtils
					.getAssetsFileInputStream(mContext,
							"tipTxt_review_normal.png")));
		}
		closeReviewView();
		String name = "review_closeButton_click";
		MiUtils.onUMengEvent(mContext, name, name, name);

	}

}
