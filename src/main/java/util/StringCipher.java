/*
 * Identity mapping: callers get back the very reference they pass in, null included.
 */
package util;

/**
 * 字符串还原。字符串保持原样返回
 */
public class StringCipher {
	
	public static String decode(String s) {
		return s;
	}
}
