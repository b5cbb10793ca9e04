/*
 * Robolectric test of SnailAlertDialog.switchLanguage given a null list, an empty list and a
 * one-entry list. With null or empty input it shows a built-in list of eight languages, titled in
 * the device locale, here German from the qualifiers. Pressing OK stores the chosen package name
 * under languageIndex in the "language" preferences and calls the listener set on the singleton.
 * The main looper is idled after each OK press, before the stored value is read.
 */
package com.pelverel.chosen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuiltInLanguageListTest {

	@Test
	@Config(qualifiers = "de-rDE")
	public void withoutAListTheBuiltInListIsShownAndTheChoiceStored() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> told = new ArrayList<>();
		// The listener is set on the shared singleton, so it stays in place for the rest of the
		// test.
		SnailAlertDialog.getInstance().setOnLanguageListener(() -> told.add("told"));

		SnailAlertDialog.getInstance().switchLanguage(activity, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wähle Deutsch als Spielsprache", shadowOf(dialog).getTitle().toString());
		assertEquals(8, dialog.getListView().getAdapter().getCount());
		// Index 5 is French in the built-in order.
		assertTrue(dialog.getListView().getAdapter().getItem(5).toString().startsWith("Français"));

		// Clicking an item only checks it; the value is stored when OK is pressed.
		shadowOf(dialog).clickOnItem(5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("french", activity.getSharedPreferences("language", Context.MODE_PRIVATE)
				.getString("languageIndex", null));
		assertEquals(List.of("told"), told);

		SnailAlertDialog.getInstance().switchLanguage(activity, new ArrayList<>());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, dialog.getListView().getAdapter().getCount());
		// Shown again, OK without a tap stores the checked item 0, not the last tap.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 0 of the built-in list stores "chineses".
		assertEquals("chineses", activity.getSharedPreferences("language", Context.MODE_PRIVATE)
				.getString("languageIndex", null));

		HashMap<String, String> english = new HashMap<>();
		english.put("language_package_0", "english");
		english.put("language_prefix_0", "US");
		// A given list replaces the built-in one, and each map's keys end in the entry index, here
		// 0.
		SnailAlertDialog.getInstance().switchLanguage(activity, List.of(english));
		// Pressing OK without a tap stores the package name of item 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("english", activity.getSharedPreferences("language", Context.MODE_PRIVATE)
				.getString("languageIndex", null));
	}
}
