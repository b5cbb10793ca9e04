/*
 * Robolectric test that starts the app from the package's launch intent, as the launcher does, and
 * checks the language dialog that opens. startLauncher and names are public static helpers. names
 * reads each adapter item either as a map's language_name or as its toString. The test checks the
 * application class, the system language, and the eight names in the order of language.ini.
 */
package com.tortetro.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.tortetro.anysdk.gameapplication.ApplicationAdapter;
import com.tortetro.anysdk.gameapplication.SnailApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does: the manifest's application, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Starts the launcher and returns the language dialog it opens. */
	public static AlertDialog startLauncher() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tortetro.anysdk");
		// setup carries the activity through create, start and resume, and the language dialog is
		// expected to be showing by then.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static List<String> names(AlertDialog dialog) {
		ListAdapter adapter = dialog.getListView().getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Adapter items may be maps from the ini list or plain items, so both forms are read.
			names.add(item instanceof Map ? (String) ((Map<?, ?>) item).get("language_name") : item.toString());
		}
		return names;
	}

	@Test
	public void launcherOpensTheLanguageDialogOfLanguageIni() {
		AlertDialog dialog = startLauncher();

		assertTrue(RuntimeEnvironment.getApplication() instanceof SnailApplication);
		assertEquals("en_US", ApplicationAdapter.geSystemLanguage());
		assertTrue(dialog.isShowing());
		assertEquals(List.of("简体中文", "繁體中文", "English", "Русский", "Deutsch", "Français", "العرب", "Türkçe"),
				names(dialog));
		System.out.println("Language dialog: " + names(dialog));
	}
}
