package com.ixlebex.common.util;

import java.nio.charset.Charset;

public class MyStringUtils {

	/**
	 * Number of bytes the string takes in UTF-8, the charset of CloadFileConfig; 0 for null.
	 */
	public static int safeGetByteLength(String s) {
		return s == null ? 0 : s.getBytes(Charset.forName("UTF-8")).length;
	}
}
