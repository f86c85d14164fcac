/*
 * Stand-in for com.cundong.utils.PatchUtils, a native (JNI) bspatch that builds the new apk from the
 * installed one and a downloaded incremental patch. Hands on to the served bspatch of jbsdiff
 * (io.sigpipe:jbsdiff, bsdiff 4 format).
 */
package com.cundong.utils;

import java.io.File;

import io.sigpipe.jbsdiff.ui.FileUI;

public class PatchUtils {

	/**
	 * @return 0 when the new file was written, -1 otherwise
	 */
	public static int patch(String oldApkPath, String newApkPath, String patchPath) {
		try {
			FileUI.patch(new File(oldApkPath), new File(newApkPath), new File(patchPath));
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
