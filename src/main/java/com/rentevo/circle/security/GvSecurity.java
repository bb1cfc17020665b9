/*
 * Reports FileDownUtil's download state from its static threads and its last result.
 */
package com.rentevo.circle.security;

import com.rentevo.nexus2.download.FileDownUtil;

/**
 * Download state for Natives.getDLRollingOut() and getFileUp().
 */
public class GvSecurity {

	/** A FileDownUtil download thread is running now */
	public static boolean isDLRuntime() {
		// Each thread is checked for null first, so a thread that was never started counts as not
		// running.
		return (FileDownUtil.mThread != null && FileDownUtil.mThread.isAlive())
				|| (FileDownUtil.mThread2 != null && FileDownUtil.mThread2.isAlive());
	}

	/** The last FileDownUtil download ended in success */
	public static boolean isFileDL() {
		return FileDownUtil.mFileDownRet > 0;
	}
}
