/*
 * Exercises the sensitive-word filter in three ways: through the dictionary that
 * AntiAddictionKit.init sets up, through a plain-text word list, and through a binary dictionary.
 * Filters built in the tests read from files in a JUnit temporary folder, so only the static
 * filter SenSamples holds is shared between tests.
 */
package com.brineria.gwaddiction.sensitivewords;

import static org.junit.Assert.*;

import android.app.Activity;

import com.brineria.gwaddiction.AntiAddictionKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SensitiveFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final SensitiveFilter.E_FilterDictType TXT = SensitiveFilter.E_FilterDictType.TXT;
    private static final SensitiveFilter.E_FilterDictType BIN = SensitiveFilter.E_FilterDictType.BINARY;

    private File write(byte[] data) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void kitInitLoadsAssetDictionary() throws Exception {
        // Sets the static filter SenSamples holds to null, so the checks below run against what
        // init sets up rather than a filter left by another test in the same run.
        Field field = SenSamples.class.getDeclaredField("sSensitiveFilter");
        field.setAccessible(true);
        field.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AntiAddictionKit.init(activity, (code, msg) -> { });

        assertFalse(SenSamples.isSentenceKeywordValid("我想买外挂"));
        // Each character of a matched word becomes one star: the two-character word at the end is
        // replaced by two stars after the first three characters.
        assertEquals("我想买**", SenSamples.correctSentenceKeyword("我想买外挂"));
        assertTrue(SenSamples.isSentenceKeywordValid("今天天气很好"));
        assertEquals("今天天气很好", SenSamples.correctSentenceKeyword("今天天气很好"));
    }

    @Test
    public void txtListMatchesLongestSharedHeadsAndEndOfText() throws Exception {
        // The list pads 赌博机 with spaces and holds an empty line, yet 赌博机 still matches below, so
        // padding does not stop a word from loading.
        String list = "赌博\n 赌博机 \n\n赌博网\n外挂\nab\nbC\n";
        SensitiveFilter f = new SensitiveFilter(write(list.getBytes(StandardCharsets.UTF_8)), TXT);

        // the longest word at a position wins; words sharing their head two chars all match
        assertEquals(Arrays.asList("赌博网", "赌博机", "赌博"), f.check("去赌博网玩赌博机赌博"));
        // Of the nine characters, 赌博网 and 赌博机 each become three stars, so only 去, 玩 and 吗 stay as
        // they were.
        assertEquals("去***玩***吗", f.filter("去赌博网玩赌博机吗", '*'));
        // a word at the very end of the text
        assertEquals("买**", f.filter("买外挂", '*'));
        assertFalse(f.isVaildSentence("买外挂"));
        assertTrue(f.isVaildSentence("买装备"));
        // "ab" and "bC" fall in one table slot
        assertEquals("x****", f.filter("xabbC", '*'));

        // put accepts a new two-character word, which filters at once, but rejects the single
        // character 代.
        assertTrue(f.put("代练"));
        assertFalse(f.put("代"));
        assertEquals("找**", f.filter("找代练", '*'));
        // under two characters the text comes back unchanged
        assertEquals(" ", f.filter(" ", '*'));
        // A single character is a valid sentence with no matches, even 外, which starts the listed
        // word 外挂.
        assertTrue(f.isVaildSentence("外"));
        assertTrue(f.check("外").isEmpty());
    }

    @Test
    public void binaryWithWrongSignatureLoadsNothing() throws Exception {
        // The path is relative to the working directory, so this test must run from the module
        // root to find the dictionary in the assets folder.
        byte[] data = Files.readAllBytes(new File("src/main/assets/senwords.bin").toPath());
        assertFalse(new SensitiveFilter(write(data), BIN).isVaildSentence("外挂"));
        // Flipping the lowest bit of the first byte spoils what the test name calls the signature;
        // the filter then holds no words, so the same word passes and check returns an empty list
        // instead of throwing.
        data[0] ^= 1;
        SensitiveFilter f = new SensitiveFilter(write(data), BIN);
        assertTrue(f.isVaildSentence("外挂"));
        assertEquals(Collections.emptyList(), f.check("外挂"));
    }
}
