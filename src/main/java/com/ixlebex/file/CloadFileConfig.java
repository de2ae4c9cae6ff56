/*
 * Shared UTF-8 encoder and decoder constants, implicitly public static final, for any code that
 * implements or references this interface.
 */
package com.ixlebex.file;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * 文件上传协议配置：字符串按 UTF-8 编解码（与 MyStringUtils.safeGetByteLength 的计数一致）。
 */
public interface CloadFileConfig {

	CharsetEncoder ce = Charset.forName("UTF-8").newEncoder();

	CharsetDecoder cd = Charset.forName("UTF-8").newDecoder();
}
