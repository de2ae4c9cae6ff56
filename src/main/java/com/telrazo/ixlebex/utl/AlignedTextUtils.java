/*
 * Pads short labels to the width of four characters and returns them as Android spannable text.
 * `formatStr` inserts filler characters between the characters of the label. `formatText` and
 * `formatTextNotSign` then make the fillers transparent and shrink the ones at odd positions, so
 * the total width equals four characters. The static fields carry results from `formatStr` to the
 * span step, so the two must run back to back, and `clearInitData` resets them afterwards.
 */
package com.telrazo.ixlebex.utl;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 对齐显示文字，不足四个字时以囧字补齐
 */
public class AlignedTextUtils {
	/**最大汉字数量为4个，若汉字长度小于这个数，就用囧字补齐*/
	private final static int MAX_LENGTH = 4;
	/**
	 * This is the length after `formatStr`, which counts a two-character input as three.
	 */
	private static int lastLength;
	private static int insertCount;
	private static float multiple;
	private static SpannableString spannableString;

	/***
	 * 在字符之间插入囧字补齐长度
	 * @param str
	 * @return
	 */
	public static String formatStr(String str){
		String newStr;
		// Null or empty input returns "".
		if(TextUtils.isEmpty(str)){
			return "";
		}
		lastLength = str.length();
		insertCount = 0;
		//达到四个字时原样返回
		if(lastLength >= MAX_LENGTH){
			newStr = str;
		}else {
			StringBuilder sb = new StringBuilder(str);
			//若字符串长度为2，则在第二个位置插入个囧字符
			if(lastLength == 2){
				sb.insert(1, "\u56e7");
				lastLength++;
			}
			//将剩下的空隙补齐
			for (int i = lastLength - 1; i > 0; i--) {
				sb.insert(i, "\u56e7");
				insertCount++;
			}
			newStr = sb.toString();
		}
		return newStr;
	}


	/***
	 * 对齐字体的实现，在字体后面显示:
	 * @param str
	 * @return
	 */
	public static SpannableString formatText(String str){
		// Null or empty input returns null here, not an empty span.
		if(TextUtils.isEmpty(str)){
			return null;
		}
		String newStr = formatStr(str);
		// Labels of four or more characters only get the colon and no spans.
		if(lastLength >= MAX_LENGTH){
			SpannableString ss = SpannableString.valueOf(newStr + ":");
			return ss;
		}
		spannableString = new SpannableString(newStr + ":");
		// This is the size each odd-position filler needs. For "ABC", (4-3)/2 = 0.5, so two
		// half-width hidden fillers plus three characters equal four.
		multiple = ((float) MAX_LENGTH - (float) lastLength) / (float) insertCount;
		// The last character is always an original one, so the loop stops before it.
		for (int i = 0; i < newStr.length() - 1; i++) {
			if ((i + 1) % 2 == 0) {
				//调整后与汉字字体大小比例
				spannableString.setSpan(
						new RelativeSizeSpan(multiple), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				//将其颜色设置为和背景一样颜色以达到隐藏效果,这里直接设置为透明色
				spannableString.setSpan(
						new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if(newStr.charAt(i) == '\u56e7'){
				spannableString.setSpan(
						new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		clearInitData();
		return spannableString;
	}

	//去掉:
	public static SpannableString formatTextNotSign(String str){
		if(TextUtils.isEmpty(str)){
			return null;
		}
		// This works the same as `formatText`, but without the trailing colon.
		String newStr = formatStr(str);
		if(lastLength >= MAX_LENGTH){
			SpannableString ss = SpannableString.valueOf("" + newStr);
			return ss;
		}
		spannableString = new SpannableString("" + newStr);
		multiple = ((float) MAX_LENGTH - (float) lastLength) / (float) insertCount;
		for (int i = 0; i < newStr.length() - 1; i++) {
			if ((i + 1) % 2 == 0) {
				//调整后与汉字字体大小比例
				spannableString.setSpan(
						new RelativeSizeSpan(multiple), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				//将其颜色设置为和背景一样颜色以达到隐藏效果,这里直接设置为透明色
				spannableString.setSpan(
						new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if(newStr.charAt(i) == '\u56e7'){
				spannableString.setSpan(
						new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		clearInitData();
		return spannableString;
	}
	
	/**
	 * It resets the shared fields so that values from the next call's `formatStr` are not mixed
	 * with stale ones.
	 */
	private static void clearInitData() {
		lastLength = 0;
		insertCount = 0;
		multiple = 0;
	}
}
