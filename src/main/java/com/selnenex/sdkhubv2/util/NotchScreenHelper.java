/*
 * Detects display cutouts and toggles the status bar for one activity kept in a static field.
 * InitHelper must run first because most methods dereference that activity. Cutout detection
 * combines the platform's API 28 DisplayCutout with manufacturer-specific probes, reached through
 * hidden classes, reflection or system features. Most of those probes swallow failures and fall
 * back to false or 0. When a cutout is found, InitHelper lets the window extend into the
 * short-edge cutout area.
 */
package com.selnenex.sdkhubv2.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchScreenHelper {
	private static Activity s_ctx;
	
	public static void InitHelper(Activity ctx) {
		s_ctx = ctx;
		// The layout mode attribute exists only from API 28; the order of checks also keeps
		// hasNotchScreen's own API check first.
		if (hasNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = s_ctx.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			s_ctx.getWindow().setAttributes(lp);
		}
	}
		
	public static void showStatusBar() {
		// Below API 30 the status bar is driven by window flags. From API 30 the decor view's
		// system UI visibility is set instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			s_ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			s_ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			s_ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	public static void hideStatusBar() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			// Passing the same value and mask sets only the fullscreen bit, and clearing
			// FORCE_NOT_FULLSCREEN undoes what showStatusBar added.
			s_ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			s_ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else
		{
			s_ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	public static boolean hasNotchScreen() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		
		// getInt returns 0 unless the manufacturer check matches. Otherwise a non-null platform
		// cutout decides.
		if (getInt("ro.miui.notch") == 1 || isAndroidP() != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the cutout or null. getRootWindowInsets is null until the decor view is attached, so
	 * an early call yields null.
	 */
	public static DisplayCutout isAndroidP() {
		View view = s_ctx.getWindow().getDecorView();
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets insets = view.getRootWindowInsets();
			if (insets != null) {
				return insets.getDisplayCutout();
			}
		}

		return null;
	}
	
	public static int getInt(String key){
		int result = 0;
		// Reads the hidden SystemProperties.getInt with default 0 through reflection. Any failure
		// leaves 0.
		if (isXiaomi()){
			try {
				ClassLoader classLoader = s_ctx.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
				
				Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
				// getInt is static, so the Class object passed as receiver is ignored.
				result = (Integer)getInt.invoke(SystemProperties, key, 0);
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static boolean hasNotchInXiaomi() {
		if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Returns true when the manufacturer matches on API 26+ and the platform
			// status_bar_height dimension resolves to a positive pixel size.
			int resourceId = s_ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int resourceHeight = resourceId > 0 ? s_ctx.getResources().getDimensionPixelSize(resourceId) : 0;
			if (resourceHeight > 0) {
				return true;
			}
		}
		
		return false;
	}

	public static boolean hasNotchInHuawei() {
		boolean ret = false;
		try {
			ClassLoader classLoader = s_ctx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			if (get != null) {
				// The probe is static and the boxed result is unboxed. Any exception is printed
				// and leaves false.
				ret = (boolean) get.invoke(hwNotchSizeUtil);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public	static boolean hasNotchInVivo() {
		boolean ret = false;
		try {
			ClassLoader classLoader = s_ctx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class ftFeature = classLoader.loadClass("android.util.FtFeature");
			Method[] method = ftFeature.getDeclaredMethods();
			if (method != null) {
				for (int i = 0; i < method.length; i++) {
					// The first declared method whose name matches case-insensitively is invoked
					// with the fixed argument shown, and the loop stops there.
					if (method[i] != null && method[i].getName().equalsIgnoreCase("isFeatureSupport")) {
						ret = (boolean) method[i].invoke(ftFeature, 0x00000020);
						break;
					}
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static boolean hasNotchInOppo() {
		// A plain system-feature lookup with no reflection and no exception handling.
		return s_ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
	
	public static boolean isXiaomi() {
		// Exact, case-sensitive comparison with Build.MANUFACTURER.
		return "Xiaomi".equals(Build.MANUFACTURER);
	}
}
