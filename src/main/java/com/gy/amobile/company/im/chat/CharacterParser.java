/*
 * Converts display names to spaceless, lowercase ASCII pinyin through one shared ICU
 * transliterator, so sorting and index letters compare plain Latin strings.
 */
package com.gy.amobile.company.im.chat;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：getSelling("中国银行") 得到 "zhongguoyinhang"，非汉字原样保留（字母转小写）
 */
public class CharacterParser {

	/**
	 * Created when the class loads, so every caller shares this one instance and its
	 * transliterator.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	/** 汉字 -> 拉丁字母（去掉声调），再转小写 */
	private Transliterator transliterator = Transliterator
			.getInstance("Han-Latin/Names; Latin-ASCII; Lower");

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一个字符串转换成拼音，各字拼音之间不留空格
	 */
	public String getSelling(String chs) {
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
