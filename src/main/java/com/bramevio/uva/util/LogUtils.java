/*
 * Wraps android.util.Log so each message gets a tag from the caller's source file name and a
 * suffix naming the caller's line and method. The level methods, all gated by DEBUG_MODE except
 * e(Object), pass to print. print lazily creates one shared instance to walk the stack trace,
 * appends the caller suffix and dispatches on the level to the matching Log call.
 */
package com.bramevio.uva.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

	/**
	 * Constant true, so gated calls always log; set to false, only e(Object) would still reach
	 * Logcat.
	 */
	private static final boolean DEBUG_MODE = true;

	private static final String USER_NAME = "";

	public static void syso(String log) {
		if (DEBUG_MODE) {
			System.out.println(log);
		}
	}

	private static String TAG = "SchoMe";
	private String mClassName; // 类名
	/**
	 * Created by print on first use and used only to call getFunctionName.
	 */
	private static LogUtils log;

	private LogUtils(String className) {
		mClassName = className;
	}

	/**
	 * 获取记录时的方法名称和记录行数
	 */
	private String getFunctionName() {
		// Frames of LogUtils, Thread and native methods are skipped, so the first frame left is
		// the caller of a level method; with mClassName empty the result reads like "<< line:42
		// onCreate >>".
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}

			return mClassName + "<< " + "line:" + st.getLineNumber()
					+ " " + st.getMethodName() + " >>";
		}

		return null;
	}

	/**
	 * Picks the caller's frame the same way, also skipping frames without a file name, so
	 * MainActivity.java becomes the tag MainActivity; TAG is the fallback.
	 */
	private static String getFileName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return TAG;
		}

		for (StackTraceElement st : sts) {

			if (st.getFileName() == null) {
				continue;
			}

			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(LogUtils.class.getName())) {
				continue;
			}
			return st.getFileName().replace(".java", "");
		}
		return TAG;
	}

	public static void i(Object str) {
		if (DEBUG_MODE) {
			print(Log.INFO, getFileName(), str);
		}
	}

	public static void d(Object str) {
		if (DEBUG_MODE) {
			print(Log.DEBUG, getFileName(), str);
		}

	}

	public static void v(Object str) {
		if (DEBUG_MODE) {
			print(Log.VERBOSE, getFileName(), str);

		}
	}

	public static void w(Object str) {
		if (DEBUG_MODE) {
			print(Log.WARN, getFileName(), str);

		}
	}

	/**
	 * Not gated by DEBUG_MODE, unlike the other level methods.
	 */
	public static void e(Object str) {
		print(Log.ERROR, getFileName(), str);
	}

	public static void i(String TAG, Object str) {
		if (DEBUG_MODE) {
			print(Log.INFO, TAG, str);

		}
	}

	public static void d(String TAG, Object str) {
		if (DEBUG_MODE) {
			print(Log.DEBUG, TAG, str);

		}
	}

	public static void v(String TAG, Object str) {
		if (DEBUG_MODE) {
			print(Log.VERBOSE, TAG, str);

		}
	}

	public static void w(String TAG, Object str) {
		if (DEBUG_MODE) {
			print(Log.WARN, TAG, str);

		}
	}

	public static void e(String TAG, Object str) {
		if (DEBUG_MODE) {
			print(Log.ERROR, TAG, str);

		}
	}

	/**
	 * 按指定级别输出日志
	 * 
	 * @param type
	 * @param TAG
	 * @param str
	 */
	private static void print(int type, String TAG, Object str) {

		if (log == null) {
			log = new LogUtils("");
		}

		String functionName = null;
		// A failure while reading the stack is printed, and the message is then logged without the
		// caller suffix.
		try {
			functionName = log.getFunctionName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (functionName != null) {
			str = str + "---" + functionName;

		}

		// A null or empty tag falls back to TAG.
		TAG = TextUtils.isEmpty(TAG) ? LogUtils.TAG : TAG;

		switch (type) {
		case Log.ERROR:
			Log.e(TAG, str.toString());
			break;
		case Log.VERBOSE:
			Log.v(TAG, str.toString());
			break;
		case Log.WARN:
			Log.w(TAG, str.toString());
			break;
		case Log.DEBUG:
			Log.d(TAG, str.toString());
			break;
		case Log.INFO:
			Log.i(TAG, str.toString());
			break;

		default:
			break;
		}

	}
}
