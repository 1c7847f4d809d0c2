/*
 * Static wrappers over android.util.Log at debug, warn and error levels, all gated by the
 * isEnableLog flag. A null or empty message is logged as the text "null".
 */
package com.selnenex.baselib.logger;

import android.text.TextUtils;
import android.util.Log;

/**
 *
 * 日志输出工具，由isEnableLog开关控制，默认开
 */
public class LogUtil {
	
	/**
	 * Public and not final, so any code can switch off every method at runtime; each call reads it
	 * afresh.
	 */
	public static boolean isEnableLog = true;
	
	final public static void d(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "null";
		}
		if (isEnableLog) {
			Log.d(tag, msg);
		}
	}

	final public static void w(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "null";
		}
		if (isEnableLog) {
			Log.w(tag, msg);
		}
	}

	final public static void debug(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "null";
		}
		if (isEnableLog) {
			Log.d(tag, msg);
		}
	}

	final public static void debug(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "null";
		}
		if (isEnableLog) {
			// 使用调用者的类名作为tag
			Exception ex = new Exception();
			StackTraceElement[] stackElements = ex.getStackTrace();
			// Index 0 of a freshly built exception's stack trace is this method, where it was
			// created, so index 1 is the frame that called debug(msg).
			String tag = stackElements[1].getClassName();
			Log.d(tag, msg);
		}
	}
	
	final public static void e(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "null";
		}
		if (isEnableLog) {
			Log.e(tag, msg);
		}
	}
	
}
