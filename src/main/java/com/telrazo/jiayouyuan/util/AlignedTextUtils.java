/*
 * Pads labels shorter than four characters to a four-character width by inserting filler
 * characters and hiding them with transparent, partly shrunk spans. formatStr inserts the fillers
 * and leaves textLength and insertCount in static fields. formatText and formatTextNo read those
 * fields straight afterwards to size the spans, then clearInitData resets them, so these calls
 * must not interleave.
 */
package com.telrazo.jiayouyuan.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 文字对齐工具类
 * 支持4个字以内的文字对齐
 */
public class AlignedTextUtils {
    private static final int MAX_LENGTH = 4;
    /**
     * Results of the last formatStr call; they hold only until the next call.
     */
    private static int textLength;  //文本长度
    private static int insertCount;  //插入的个数
    private static float multiple;  //间隔
    private static SpannableString spannableString;

    /**
     * 处理文字，2个字中间插入三个囧，3个字每两个字之间插入一个囧，4个字及以上直接返回
     * @param text  须要对齐的文本（应该在4个字以内）
     * @return 插入囧后的文本
     */
    public static String formatStr(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }else{
            textLength = text.length();
            insertCount = 0;

            if(textLength >= MAX_LENGTH){
                return text;
            }

            StringBuilder strBuilder = new StringBuilder(text);

            // Two characters first get one extra filler and are counted as three, so the loop adds
            // two more. AB becomes A, three fillers, B, with textLength 3 and insertCount 2.
            if(textLength == 2){
                strBuilder.insert(1, "囧");
                textLength ++;
            }

            // Inserts one filler between each adjacent pair, walking from the end so lower indices
            // stay valid. ABC becomes A, filler, B, filler, C with insertCount 2; a single
            // character runs no iterations.
            for(int i = textLength - 1; i > 0; i--){
                strBuilder.insert(i, "囧");
                insertCount++;
            }

            return strBuilder.toString();
        }
    }

    /**
     * 用透明的囧把文字补齐到4个字宽，末尾加冒号
     * @param text  须要对齐的文本（4个字以内）
     * @return SpannableString
     */
    public static SpannableString formatText(String text){
        if(TextUtils.isEmpty(text)){
            return null;
        }else{
            String resultText = formatStr(text);

            // Four or more characters come back unchanged with only the colon added, and the
            // statics are left as formatStr set them.
            if(textLength >= MAX_LENGTH){
                return  SpannableString.valueOf(resultText + ":");
            }else{
                spannableString = new SpannableString(resultText + ":");
                // Fillers are shrunk to this fraction of a character. With textLength 3 and
                // insertCount 2 it is 0.5, so two half-width fillers add one character width and
                // the label spans four. One character gives insertCount 0, but the loop then has
                // no iterations, so no ratio is applied.
                multiple = (1.0f * (MAX_LENGTH - textLength)) / insertCount;

                // For AB the fillers sit at indices 1, 2 and 3. Indices 1 and 3 become half-width
                // and invisible, and 2 stays full width but invisible, adding 1 + 0.5 + 0.5
                // widths. The last character and the colon are never spanned.
                for(int i = 0; i < resultText.length() - 1; i++){
                    if((i + 1) % 2 == 0){
                        spannableString.setSpan(new RelativeSizeSpan(multiple), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }else{
                        if(resultText.charAt(i) == '囧'){
                            spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                clearInitData();
                return spannableString;
            }
        }
    }

    /**
     * 用透明的囧把文字补齐到4个字宽（不带冒号）
     * @param text  须要对齐的文本（4个字以内）
     * @return SpannableString
     */
    public static SpannableString formatTextNo(String text){
        if(TextUtils.isEmpty(text)){
            return null;
        }else{
            // Same filler sizing and hiding as formatText, but the result has no trailing colon.
            String resultText = formatStr(text);

            if(textLength >= MAX_LENGTH){
                return  SpannableString.valueOf(resultText);
            }else{
                spannableString = new SpannableString(resultText);
                multiple = (1.0f * (MAX_LENGTH - textLength)) / insertCount;

                for(int i = 0; i < resultText.length() - 1; i++){
                    if((i + 1) % 2 == 0){
                        spannableString.setSpan(new RelativeSizeSpan(multiple), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }else{
                        if(resultText.charAt(i) == '囧'){
                            spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                clearInitData();
                return spannableString;
            }
        }
    }

    //清除初始化数据
    private static void clearInitData(){
        // Runs only on the padding path; the early return for four or more characters skips it.
        textLength = 0;
        insertCount = 0;
        multiple = 0.0f;
    }
}
