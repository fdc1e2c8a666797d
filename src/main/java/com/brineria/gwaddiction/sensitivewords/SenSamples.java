/*
 * Owns the one shared SensitiveFilter and offers static helpers over it. updateSensitiveFilter
 * copies the bundled binary word list from the assets into the cache directory and loads it from
 * there. Until that runs, the helpers treat every text as clean.
 */
package com.brineria.gwaddiction.sensitivewords;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SenSamples {

	private static SensitiveFilter sSensitiveFilter;

	public static void updateSensitiveFilter(Activity activity) {
		try {
			// Any failure, including one during the copy, falls back to an empty filter, so later
			// checks find nothing instead of failing.
			sSensitiveFilter = new SensitiveFilter(
					copyAssetToCache(activity, SensitiveFilter.DEFAULT_BINARY_NAME),
					SensitiveFilter.E_FilterDictType.BINARY);
		} catch (Exception e) {
			sSensitiveFilter = new SensitiveFilter();
			e.printStackTrace();
		}
	}

	public static File copyAssetToCache(Activity activity, String name) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		// An existing cached copy is overwritten on each call.
		file.getParentFile().mkdirs();
		try (InputStream in = activity.getAssets().open(new File(name).getPath());
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				// A zero-length read is followed by a single-byte read so the loop keeps making
				// progress.
				if (len == 0) {
					if ((len = in.read()) < 0) {
						break;
					}
					out.write(len);
				} else {
					out.write(buf, 0, len);
				}
			}
		}
		return file;
	}

	/**
	 * 检查文本是否不含敏感词，过滤器未加载时视为合法
	 */
	public static boolean isSentenceKeywordValid(String text) {
		// Read into a local once, so the null check and the call use the same instance even if
		// updateSensitiveFilter replaces it meanwhile.
		SensitiveFilter filter = sSensitiveFilter;
		return (filter == null) || (filter.isVaildSentence(text));
	}

	/**
	 * 用'*'替换文本中的敏感词，过滤器未加载时原样返回
	 */
	public static String correctSentenceKeyword(String text) {
		SensitiveFilter filter = sSensitiveFilter;
		return filter == null ? text : filter.filter(text, '*');
	}

	//例如检查聊天内容的方法: 不含敏感词时返回原文, 否则返回去掉空格并用'*'替换敏感词后的文本
	public String checkWords(String keywords){
		String compact = keywords.replace(" ", "");
		if(!SenSamples.isSentenceKeywordValid( compact ) )
			return SenSamples.correctSentenceKeyword( compact );
		return keywords;
	}


}
