/*
 * Checks that each of three Application flavours, chosen through @Config(application = ...),
 * starts the same way under a given locale. The application object is that flavour,
 * ApplicationAdapter reports the locale as language_COUNTRY, SnailApp hands back that same
 * application as its context, and MainActivity.IS_ANYSDK is false.
 */
package com.tortetro.anysdk.gameapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.snail.SnailApp;
import com.tortetro.anysdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ApplicationFlavourTest {

	/**
	 * Holds the checks shared by all three flavours; language is the expected geSystemLanguage()
	 * text, for example the qualifiers zh-rTW give zh_TW.
	 */
	private static void assertStarted(Class<?> flavour, String language) {
		assertTrue(flavour.isInstance(RuntimeEnvironment.getApplication()));
		assertEquals(language, ApplicationAdapter.geSystemLanguage());
		assertSame(RuntimeEnvironment.getApplication(), SnailApp.getContext());
		assertFalse(MainActivity.IS_ANYSDK);
	}

	@Test
	@Config(application = SnailApplication.class, qualifiers = "zh-rTW")
	public void snailApplicationRecordsTheLocale() {
		assertStarted(SnailApplication.class, "zh_TW");
	}

	@Test
	@Config(application = PSDKSnailApplication.class, qualifiers = "en-rUS")
	public void psdkApplicationRecordsTheLocale() {
		assertStarted(PSDKSnailApplication.class, "en_US");
	}

	@Test
	@Config(application = VTCSnailApplication.class, qualifiers = "vi-rVN")
	public void vtcApplicationRecordsTheLocale() {
		assertStarted(VTCSnailApplication.class, "vi_VN");
	}
}
