/*
 * Orders users by the pinyin of their display name. Names whose pinyin starts with A-Z come before
 * all others, and users within each group are compared as strings.
 */
package com.gy.amobile.company.im.chat;

import com.gy.amobile.company.im.model.User;

import java.util.Comparator;

/**
 * 联系人按姓名拼音排序：以字母开头的按 A-Z 排在前，其他（#）排在最后
 */
public class PinyinComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		String s1 = SortAdapter.getPinyin(o1);
		String s2 = SortAdapter.getPinyin(o2);
		boolean other1 = !SortAdapter.isLetter(s1);
		boolean other2 = !SortAdapter.isLetter(s2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return s1.compareTo(s2);
	}
}
