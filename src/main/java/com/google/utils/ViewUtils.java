/*
 * Builds frames, images and text views in code. Each one gets its layout params from the private
 * getLayoutParams, which converts sizes and margins to pixels and picks FrameLayout or
 * LinearLayout params by the parent type. getImageView decodes its picture through
 * getImageDrawable, which closes the stream it is given.
 */
package com.google.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.utils.file.IOUtil;

import java.io.InputStream;

/**
 * 用代码生成控件; 尺寸、字号和边距的单位都是dp, 负数尺寸(WRAP_CONTENT, MATCH_PARENT)不换算.
 * parentType: null 表示加到FrameLayout里, 1 表示加到LinearLayout里.
 */
public class ViewUtils {

	public static FrameLayout getFrameLayout(Context context, int width,
			int height, int gravity, int[] margins, int backgroundColor,
			Integer parentType) {
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(backgroundColor);
		frameLayout.setLayoutParams(getLayoutParams(context, width, height,
				gravity, margins, parentType));
		return frameLayout;
	}

	public static ImageView getImageView(Context context,
			InputStream inputStream, int width, int height, int gravity,
			int[] margins, Integer parentType) {
		ImageView imageView = new ImageView(context);
		// The stream is read and closed here, so callers cannot reuse it.
		imageView.setImageDrawable(getImageDrawable(inputStream));
		imageView.setLayoutParams(getLayoutParams(context, width, height,
				gravity, margins, parentType));
		return imageView;
	}

	public static TextView getTextView(Context context, String text,
			int textColor, int textSize, int gravity, int[] margins,
			Integer parentType, int width, int height) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(textColor);
		// The size is converted to pixels and set in PX units, so it follows screen density but
		// not the user's font scale: 14 dp at density 2 gives 28 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MiUtils.dip2px(context, textSize));
		// The same gravity places the text inside the view and, through the layout params, places
		// the view inside its parent.
		textView.setGravity(gravity);
		textView.setLayoutParams(getLayoutParams(context, width, height,
				gravity, margins, parentType));
		return textView;
	}

	public static Drawable getImageDrawable(InputStream inputStream) {
		try {
			// decodeStream returns null on data it cannot decode, and the drawable then holds no
			// bitmap.
			return new BitmapDrawable(Resources.getSystem(),
					BitmapFactory.decodeStream(inputStream));
		} finally {
			// The stream is closed even when decoding throws.
			IOUtil.closeQuietly(inputStream);
		}
	}

	private static ViewGroup.MarginLayoutParams getLayoutParams(
			Context context, int width, int height, int gravity,
			int[] margins, Integer parentType) {
		// Negative sizes such as WRAP_CONTENT (-2) and MATCH_PARENT (-1) pass through unchanged;
		// width 100 at density 3 becomes 300 px.
		int w = width < 0 ? width : MiUtils.dip2px(context, width);
		int h = height < 0 ? height : MiUtils.dip2px(context, height);
		ViewGroup.MarginLayoutParams params;
		// Any non-null parentType, not only 1, gives LinearLayout params.
		if (parentType == null) {
			params = new FrameLayout.LayoutParams(w, h, gravity);
		} else {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, h);
			linearParams.gravity = gravity;
			params = linearParams;
		}
		// margins needs at least four values, in left, top, right, bottom order, and fewer throws
		// ArrayIndexOutOfBoundsException; unlike sizes, negative margins are converted too.
		params.setMargins(MiUtils.dip2px(context, margins[0]),
				MiUtils.dip2px(context, margins[1]),
				MiUtils.dip2px(context, margins[2]),
				MiUtils.dip2px(context, margins[3]));
		return params;
	}
}
