package com.brineria.gwaddiction.sensitivewords;

/**
 * The loaders use this so that empty entries never reach put.
 */
public class WordsUtils {
	/**
	 * Returns {@code true} if a sequence of characters is empty or {@code null}.
	 *
	 * @param str
	 * String to check
	 * @return {@code true} if str is {@code null} or zero length
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

}
