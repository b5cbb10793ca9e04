/*
 * Robolectric tests of IniReader, which parses INI text from an app asset or from a file path, as
 * its boolean argument selects. readFile writes text to a temporary file and opens it by path. The
 * tests pin down the parse rules: each line is trimmed, and the value is split off at the first
 * '='. A repeated section replaces the earlier one. Lines before any section, and lines without
 * '=', are dropped.
 */
package com.pelverel.chosen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IniReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IniReader readFile(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new IniReader(RuntimeEnvironment.getApplication(), file.getPath(), false);
	}

	@Test
	public void readsFromAnAssetAndFromAFile() throws Exception {
		IniReader asset = new IniReader(RuntimeEnvironment.getApplication(), "language.ini", true);
		// The asset holds the same eight-language list the language dialog shows, with Russian at
		// index 3.
		assertEquals("8", asset.getValue("language", "language_count"));
		assertEquals("Русский", asset.getValue("language", "language_name_3"));
		assertEquals("v", readFile("[s]\nk=v\n").getValue("s", "k"));
	}

	@Test
	public void lineRules() throws Exception {
		IniReader reader = readFile("early=dropped\n[a]\nold=1\n [b] \nk=v=w\n x = y \nnot a pair\n[a]\nnew=2\n");
		assertEquals("v=w", reader.getValue("b", "k"));
		// The line is trimmed to "x = y", then split into key "x " and value " y" with no further
		// trimming.
		assertEquals(" y", reader.getValue("b", "x "));
		// The second [a] replaces the first, so only new remains.
		assertNull(reader.getValue("a", "old"));
		assertEquals("2", reader.getValue("a", "new"));
		assertNull(reader.getValue("a", "early"));
		assertNull(reader.getValue("b", "missing"));
		assertNull(reader.getValue("none", "k"));
	}

	@Test
	public void listValuesGroupKeysByIndex() throws Exception {
		// getListValues groups keys by their _N suffix into one map per index from 0 to count-1,
		// and keys without a suffix, such as count, are left out.
		List<HashMap<String, String>> list = readFile("[l]\ncount=2\nname_0=a\ntitle_0=A\nname_1=b\n")
				.getListValues("l", 2);
		assertEquals(List.of(Map.of("name_0", "a", "title_0", "A"), Map.of("name_1", "b")), list);
	}
}
