/*
 * Turns emoji phrases such as "[微笑]" in text into inline pictures. The constructor loads the
 * phrase table once through FaceConversionUtil and builds both directions of the mapping: resource
 * ID to phrase, and phrase to resource ID, plus an array of the IDs. emoCharsequence finds every
 * bracketed phrase with a regex and lays an ImageSpan over each known one, leaving the text itself
 * unchanged.
 */
package com.gy.amobile.company.im.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.gy.amobile.company.im.chat.FaceConversionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：把文字中的表情短语（如 "[微笑]"）显示成表情图片
 */
public class Emoparser {

	private static Emoparser instance;

	/** 表情短语，如 [微笑] */
	private static final Pattern EMO_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private Context context;
	private int[] resIdList;
	private Map<Integer, String> idPhraseMap;
	private Map<String, Integer> phraseIdMap = new HashMap<String, Integer>();

	private Emoparser(Context context) {
		this.context = context.getApplicationContext();
		FaceConversionUtil.getInstace().getFileText(this.context);
		idPhraseMap = FaceConversionUtil.getInstace().getEmojiMap();
		// The array follows the iteration order of the map FaceConversionUtil returns; no sorting
		// happens here.
		resIdList = new int[idPhraseMap.size()];
		int i = 0;
		for (Map.Entry<Integer, String> entry : idPhraseMap.entrySet()) {
			resIdList[i++] = entry.getKey();
			// If two IDs share a phrase, the later one in iteration order wins in phraseIdMap.
			phraseIdMap.put(entry.getValue(), entry.getKey());
		}
	}

	public static synchronized Emoparser getInstance(Context context) {
		if (instance == null) {
			instance = new Emoparser(context);
		}
		return instance;
	}

	/**
	 * 表情图片资源 ID，按表情面板中的顺序
	 */
	public int[] getResIdList() {
		// This returns the singleton's own array, so a caller that changes it changes what every
		// other caller sees.
		return resIdList;
	}

	/**
	 * 表情图片资源 ID -> 表情短语
	 */
	public Map<Integer, String> getIdPhraseMap() {
		return idPhraseMap;
	}

	/**
	 * 把文字中认识的表情短语换成表情图片，其余文字不变
	 */
	public CharSequence emoCharsequence(CharSequence cs) {
		if (cs == null) {
			// A null input gives an empty string, so callers can pass the result straight to
			// setText.
			return "";
		}
		SpannableString spannable = new SpannableString(cs);
		// The size is 20dp in pixels; at a density of 2.0 that gives 40px square.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context
				.getResources().getDisplayMetrics());
		Matcher matcher = EMO_PATTERN.matcher(cs);
		while (matcher.find()) {
			Integer resId = phraseIdMap.get(matcher.group());
			// Bracketed text that is not a known phrase keeps no span and shows as plain text.
			if (resId != null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				// Spans cover exactly the matched phrase, so the phrase characters stay in the
				// text and still count for copying and length.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
