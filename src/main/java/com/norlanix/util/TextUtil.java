/*
 * String helpers on top of Commons Lang StringUtils, whose static methods it inherits: truncation
 * with an ellipsis and a check for blocked characters.
 */
package com.norlanix.util;

public final class TextUtil extends org.apache.commons.lang.StringUtils {
	
	public static String ellipsize(String str, int len) {
		if(str==null || len<0){
			return "";
		}
		// The result can be len + 3 long: ("abcdef", 3) gives "abc...", while "abc" with 3 is
		// returned unchanged.
		return (str.length() > len) ? str.substring(0, len) + "..." : str;
	}
	/**
	 * 特殊字符数组
	 */
	private static String[] blockedChars = {
		"'",
		"%","％",
		"^",
		"&",
		"?","？",
		"(",")",
		"<",">",
		"[","]",
		"{","}",
		"/","\\",
		";",
		":",
		"--",
		"\"",
		" ","=","＝"
	};

	/**
	 * Whether str holds any of the blocked characters above.
	 */
	public static boolean containsBlockedChars(String str) {
		if (str == null) {
			return false;
		}
		for (String blocked : blockedChars) {
			// This is a substring test, so "--" matches only two hyphens together; a single "-"
			// passes.
			if (str.contains(blocked)) {
				return true;
			}
		}
		return false;
	}

}
