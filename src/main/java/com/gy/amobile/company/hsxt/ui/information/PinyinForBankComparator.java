/*
 * Orders SortModel entries by sort letter and places every "#" entry after all others. For
 * example, "B" against "#" returns -1, while "A" against "C" uses String.compareTo, which requires
 * l1 to be non-null.
 */
package com.gy.amobile.company.hsxt.ui.information;

import com.gy.amobile.company.im.chat.SortModel;

import java.util.Comparator;

/**
 * 银行列表按拼音首字母排序：A-Z 在前，"#"（首字母不是英文字母）排在最后
 */
public class PinyinForBankComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return l1.compareTo(l2);
	}
}
