/*
 * Turns names into lowercase pinyin and derives a single index letter from them. getPingYin maps
 * each character: a CJK ideograph in U+4E00–U+9FA5 becomes its first toneless pinyin, any other
 * letter is lowercased, and everything else becomes "#". getFirstPingYinHint uppercases the first
 * character of that string and returns it if it is A–Z, else "#", deferring to CharacterParser for
 * short results or exceptions.
 */
package com.cmic.supersim.util;

import android.text.TextUtils;
import android.util.Log;

import com.cmic.supersim.widget.CharacterParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingyingUtils {

	public static String getFirstPingYinHint(String name) {
		try {
			String pingyin = getPingYin(name);
			if (pingyin != null) {
				// For example, "张三" gives "zhangsan" and then "Z", and "1ab" gives "#ab" and then
				// "#"; a one-character result, such as the "#" for empty input or "a" for "A",
				// goes to CharacterParser instead.
				if (pingyin.length() > 1) {
					pingyin = pingyin.substring(0, 1).toUpperCase();
					if (pingyin.matches("[A-Z]")) {
						return pingyin;
					}
					return "#";
				} else {
					return CharacterParser.getInstance().getFirstLetter(name);
				}
			}
			return CharacterParser.getInstance().getFirstLetter(name);
		}catch (Exception e){
			return CharacterParser.getInstance().getFirstLetter(name);
		}
	}

	public static String getPingYin(String inputString) {
		if (TextUtils.isEmpty(inputString)) {
			return "#";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// Trimmed so that leading or trailing spaces do not become extra "#" characters.
		char[] input = inputString.trim().toCharArray();
		StringBuilder output = new StringBuilder();

		try {
			for (char curchar : input) {
				if (java.lang.Character.toString(curchar).matches(
						"[\\u4E00-\\u9FA5]+")) {
					// Polyphonic characters keep only their first reading, written in lowercase
					// without a tone, with ü as v.
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
					if (temp != null && temp.length != 0){
						output.append(temp[0]);
					} else {
						Log.e("info", "获取拼音失败：" + inputString + " -> " + curchar);
						output.append("#");
					}
				} else if (java.lang.Character.isAlphabetic(curchar)) {
					output.append(java.lang.Character.toLowerCase(curchar));
				} else {
					output.append("#");
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output.toString();
	}


	private static boolean isChineseCharacter(char c) {
		if (c > 19968 && c < 40869) {
			return true;
		}
		return false;
	}
}
