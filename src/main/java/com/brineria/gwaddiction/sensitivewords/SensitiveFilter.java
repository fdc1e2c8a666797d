/*
 * Loads a word list from a UTF-8 text file or a binary file and scans text for those words, to
 * replace, list or just detect them. Words are bucketed in a fixed power-of-two array by a hash of
 * their first two characters. Each slot holds nodes linked through next, told apart by a mix code
 * of those characters, and each node has a sorted set of words. filter, check and isVaildSentence
 * repeat one scan: pad the text, look up the slot at each position, find a word that is a prefix
 * there, then jump past it.
 */
package com.brineria.gwaddiction.sensitivewords;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;

/*
实现用于文本敏感词检测的敏感词过滤方法SensitiveFilter,包括检查，替换，检测敏感词等功能；
敏感词文本文件格式要求utf-8，每行一个词;
 */

//用于文本敏感词检测的敏感词过滤
public class SensitiveFilter implements Serializable {
	private static final long serialVersionUID = 1L;

    public static final String DEFAULT_BINARY_NAME = "senwords.bin";

    public enum E_FilterDictType{
        TXT,
        BINARY
    }

    //构造函数
	public SensitiveFilter(File file, E_FilterDictType dictType) {
		try {
            if (dictType == E_FilterDictType.TXT) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
                String s;
                // 一次读入一行，直到读入null为文件结束
                while ((s = reader.readLine()) != null) { // 取得一行敏感词
                    String word = s.trim();//去除首尾一个或多个空白符如'\n','\r','\t',' '
                    if (!WordsUtils.isEmpty(word)) put(word); //空行或只包含空白符(空格等)的行不加入词表
                }
                reader.close();
            } else if (dictType == E_FilterDictType.BINARY) {
                DatRandomAccessFile datRafile = new DatRandomAccessFile(file, "r");
                datRafile.seek(0);
                // A wrong signature or version leaves the dictionary empty.
                if(!datRafile.isValidFormat()) {
                    datRafile.close();
                    return;
                }
                // isValidFormat left the position just past the header, so this read gets the word
                // count.
                int wordsCount = datRafile.readUInt();
                for (int i = 0; i < wordsCount; ++i) {
                    String word = datRafile.readDatUtf();
                    if (!WordsUtils.isEmpty(word)) put(word);
                }
                datRafile.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Masking with length minus one relies on this; for example, a hash of 200000 masks to 200000
	 * & 131071 = 68928.
	 */
	static  final   int DEFAULT_INITIAL_CAPACITY =  1 << 17;    // aka 131072, must be power of two

	//存放所有敏感词的表，所有敏感词都对象化为StringPointer加入表
	protected SensitiveNode[] nodes = new SensitiveNode[DEFAULT_INITIAL_CAPACITY];


	//默认构造函数
	public SensitiveFilter() {}


	//把一个新词加入词表
	public boolean put(String word) {
		// The word is trimmed before it is stored, and anything under two characters after
		// trimming is refused with false.
		if (word == null || word.trim().length() < 2) return false;//不接受null或过短的词
		if ( word.length() < 2 && word.matches("\\w\\w") ) return false;

		StringPointer p = new StringPointer(word.trim());

		//put word to dict table
		int hash = p.nextTwoCharHash(0);//HashCode of head two char
		// The hash only picks the slot; within a slot, nodes are told apart by this mix code, so
		// words with different leading pairs can share a slot.
		int wordMix = p.nextTwoCharMix(0);//Mix code of head two char
		int i = hash & (nodes.length-1);
		SensitiveNode node = nodes[i];//用位与代替效率很低的%运算;
		if (node == null) { // 表格是空的
			node = new SensitiveNode(wordMix);
			node.words.add(p);
			nodes[i] = node;
		} else { // 表格不是空的,现在表格的node不是空的
			for (; ; node = node.next) {//沿node链一路检查下去
				if (node.headTwoCharMix == wordMix) { //node对象的头两个字符等于词的头两个字符
					node.words.add(p);
					return true;
				} else if (node.next == null) { //到达node链尾部，创建新节点加入词
					SensitiveNode newNd = new SensitiveNode(wordMix, node);
					newNd.words.add(p);
					break;
				}
			}
		}
		return true;
	}//end of put() method.


	//过滤，用指定字符替换文本中所有敏感词方法；
	public String filter(String text, char without) {
		// Texts under two characters come back untouched. Every other result is trimmed, so the
		// input's surrounding whitespace is lost even when nothing matches.
		if (text.length() < 2) return text;//少于2字的文本原样返回
		StringPointer str= new StringPointer(text+"    ");//加长4个空白字符作结束保护
		boolean findDirty = false;
		// The padding keeps the two-character reads in range near the end: for the text "abc" the
		// padded length is 7 and i runs from 0 to 4.
		for (int i = 0, step; i < str.length - 2; i += step) {//大于1字才能是词
			step = 1;

			SensitiveNode node = nodes[str.nextTwoCharHash(i) & (nodes.length-1)];
			if (node == null) {
				continue;//没有起始字的词被忽略
			}
			int wordMix = str.nextTwoCharMix(i);//整数方式提取后面的1个或2个字符
			nextNode:
			for (; node != null; node = node.next) {//对node.next链路上每一个节点都检查

				if ( node.headTwoCharMix == wordMix ) {
					// 先获取不大于当前位置起始字符串的词集合，再从大到小逐个比较是否为当前位置的前缀
					NavigableSet<StringPointer> set_whole = node.words;
					NavigableSet<StringPointer> headSet = set_whole.headSet(str.substring(i), true); // 获取不大于当前位置起始字符串的所有词
					if (headSet != null) {
						Iterator<StringPointer> it = headSet.descendingSet().iterator(); // 从大到小排序
						while (it.hasNext()) {
							StringPointer sWord = it.next();
							if (str.nextStartsWith(i, sWord)) { // 当前位置是否以该词开头
								// Only the first prefix found by the descending walk is replaced,
								// and then the whole node chain is left.
								str.fill(i, i+sWord.length, without);//替换字符
								findDirty = true;
								// Jumping past the match means matches never overlap: a
								// three-character hit at 0 resumes checking at 3.
								step = sWord.length;//下次从未检查的字符处开始检查
								break nextNode;
							}
						}
					}
				}//end of if
			}//end of for-nexts loop

		}//end of for-i loop
		// trim also strips the padding added above.
		if (findDirty) return str.toString().trim();
		return text.trim();//

	}//end of filter()

	//返回文本中的所有敏感词；
	public List<String> check(String text) {
		// Reports matched substrings in text order, keeping repeats, using the same scan as
		// filter; the text itself is not changed.
		List<String> invalidWords= new ArrayList<>();//返回列表

		if (text.length() < 2) return invalidWords;//少于2字的文本不检查

		StringPointer str = new StringPointer(text+"    ");//加长4个空白字符作结束保护
		for (int i = 0, step; i < str.length - 2; i += step) {//大于1字才能是词
			step = 1;

			SensitiveNode node = nodes[str.nextTwoCharHash(i) & (nodes.length-1)];
			if (node == null) {
				continue;//没有起始字的词被忽略
			}
			int wordMix = str.nextTwoCharMix(i);//整数方式提取后面的1个或2个字符
			nextNode:
			for (; node != null; node = node.next) {//对node.next链路上每一个节点都检查

				if ( node.headTwoCharMix == wordMix ) {
					NavigableSet<StringPointer> headSet = node.words.headSet(str.substring(i), true); // 获取不大于当前位置起始字符串的所有词
					if (headSet != null) {
						Iterator<StringPointer> it = headSet.descendingSet().iterator(); // 从大到小排序
						while (it.hasNext()) {
							StringPointer sWord = it.next();
							if (str.nextStartsWith(i, sWord)) { // 当前位置是否以该词开头
								StringBuilder dirtyWord = new StringBuilder();
								for(int j=i; j<i+sWord.length; j++)
									dirtyWord.append(str.value[str.offset+j]);
								invalidWords.add(dirtyWord.toString());
								step = sWord.length;
								break nextNode;
							}
						}
					}
				}//end of if
			}//end of for-nexts loop
		}//end of for-i loop

		return invalidWords;//

	}//end of check()


	//检查文本中是否合法
	public boolean isVaildSentence(String text) {
		// Returns false once any word is found: the early return fires at the next position whose
		// slot is not empty, or otherwise the loop ends and false is returned.
		if (text.length() < 2) return true;//少于2字的文本视为合法

		StringPointer str = new StringPointer(text+"    ");//加长4个空白字符作结束保护
		boolean is_valid = true;
		nextChar:
		for (int i = 0, step; i < str.length - 2; i += step) {//大于1字才能是词
			step = 1;

			SensitiveNode node = nodes[str.nextTwoCharHash(i) & (nodes.length-1)];
			if (node == null) {
				continue;//没有起始字的词被忽略
			}
			int wordMix = str.nextTwoCharMix(i);//整数方式提取后面的1个或2个字符
			if (!is_valid) return is_valid;
			for (; node != null; node = node.next) {//对node.next链路上每一个节点都检查
				if ( node.headTwoCharMix == wordMix ) {
					NavigableSet<StringPointer> headSet = node.words.headSet(str.substring(i), true); // 获取不大于当前位置起始字符串的所有词
					if (headSet != null) {
						Iterator<StringPointer> it = headSet.descendingSet().iterator(); // 从大到小排序
						while (it.hasNext()) {
							StringPointer sWord = it.next();
							if (str.nextStartsWith(i, sWord)) { // 当前位置是否以该词开头
								step = sWord.length;
								is_valid = false;
								continue nextChar;
							}
						}
					}
				}//end of if
			}//end of for-nexts loop
		}//end of for-i loop

		return is_valid;//

	}//end of isVaildSentence()

}//end of class SensitiveFilter
