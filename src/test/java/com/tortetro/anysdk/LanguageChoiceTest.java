/*
 * Drives the launcher's language dialog under a chosen device locale through Robolectric. Each
 * test starts the launcher with AppStartTest.startLauncher() and reads the dialog title. One test
 * then picks a list entry and confirms it, and checks that three results agree: the "language"
 * SharedPreferences file, its first-run flag and the MainActivity log.
 */
package com.tortetro.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher's language dialog, filled from the shipped language.ini.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

	@Test
	@Config(qualifiers = "zh-rTW")
	public void pickAndOkStoreTheLanguageAndTellMainActivity() {
		AlertDialog dialog = AppStartTest.startLauncher();
		assertEquals("選擇繁體中文作為遊戲語言", shadowOf(dialog).getTitle().toString());

		// Item 3 has to be the entry stored as "russian", so this index and the expected strings
		// below must change together if the list order changes.
		shadowOf(dialog).clickOnItem(3);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the OK click queued on the main thread, so the preference write and
		// the MainActivity log exist before the asserts read them.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences sp = RuntimeEnvironment.getApplication()
				.getSharedPreferences("language", Context.MODE_PRIVATE);
		assertEquals("russian", sp.getString("languageIndex", null));
		assertFalse(sp.getBoolean("isFirstRun", true));
		assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
				.anyMatch(log -> log.msg.equals("languageIndex=russian")));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void aCountryNoEntryNamesKeepsTheEnglishTitle() {
		AlertDialog dialog = AppStartTest.startLauncher();
		// Under a ja-JP locale the title stays in English, the fallback when the device country
		// has no entry of its own.
		assertEquals("Select English as game language", shadowOf(dialog).getTitle().toString());
	}
}
