package com.norlanix.util;

public final class TextUtil extends a.a.a.b.a_2 {
	
	/**
	 * A null string or negative len gives "". Example: ellipsize("abcdef", 3) returns "abc...".
	 */
	public static String ellipsize(String str, int len) {
		if(str==null || len<0){
			return "";
		}
		String ellipsizedStr = (str.length() > len) ? str.substring(0, len) + "..." : str;
		return ellipsizedStr;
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

}
