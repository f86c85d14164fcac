/*
 * Loads the emoji table from the emoji asset into an ordered map from drawable resource ID to
 * phrase. Callers first call getFileText with a Context, then read the map through getEmojiMap.
 * The map lives on a lazily created single instance, and the loaded flag turns every later load
 * into a no-op.
 */
package com.gy.amobile.company.im.chat;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情表：从 assets/emoji 读入，每行 "图片名,[表情短语]"，如 "tt_e0,[微笑]"，图片为同名 drawable
 */
public class FaceConversionUtil {

	private static final String EMOJI_FILE = "emoji";

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情图片资源 ID -> 表情短语，按文件中的顺序 */
	private Map<Integer, String> emojiMap = new LinkedHashMap<Integer, String>();

	/**
	 * Set before reading begins, so a failed or partial read is never retried. The map keeps
	 * whatever lines were parsed before the failure.
	 */
	private boolean loaded = false;

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读取表情表（只读一次）。文件不存在或图片找不到时，对应表情不加入
	 */
	public synchronized void getFileText(Context context) {
		if (loaded) {
			return;
		}
		loaded = true;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_FILE),
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines without a comma are skipped. Only the first two fields are used, so text
				// after a second comma is dropped.
				String[] parts = line.trim().split(",");
				if (parts.length < 2) {
					continue;
				}
				int resId = context.getResources().getIdentifier(parts[0].trim(), "drawable",
						context.getPackageName());
				// getIdentifier returns 0 when no drawable has that name, so such entries are left
				// out of the map.
				if (resId != 0) {
					emojiMap.put(resId, parts[1].trim());
				}
			}
		} catch (Exception e) {
			Log.w("FaceConversionUtil", "表情表读取失败:" + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 表情图片资源 ID -> 表情短语
	 */
	public Map<Integer, String> getEmojiMap() {
		// Returns the live map rather than a copy. It stays empty until getFileText has run.
		return emojiMap;
	}
}
