package com.belrelix.trainsimturbo;

import android.app.Activity;
import android.os.Bundle;

import com.google.littleDog.ReviewGuide;
import com.google.utils.XmParms;
import com.xiaomi.ad.common.Debugger;
import com.xiaomi.ad.common.PluginHelper;

/**
 * The start: sets the review guide, the ad debug switches and the ad plugin going.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReviewGuide.onCreate(this);
		new Debugger(this);
		PluginHelper.getInstance().loadPluginAsync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XmParms.launchPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		XmParms.launchPause = false;
		ReviewGuide.onResume(this);
	}
}
