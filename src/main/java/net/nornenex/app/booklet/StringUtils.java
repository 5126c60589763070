/*
 * Holds a single null-safe emptiness test for strings.
 */
package net.nornenex.app.booklet;

public class StringUtils {

	/** 字符串为null或长度为0时返回true */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
