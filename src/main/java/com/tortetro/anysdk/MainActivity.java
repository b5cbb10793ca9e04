package com.tortetro.anysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cyrorel.os.MyEngine;
import com.pelverel.chosen.ILanguage;
import com.pelverel.chosen.IniReader;
import com.pelverel.chosen.SnailAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: hands itself to the billing side and asks for the game language.
 */
public class MainActivity extends Activity implements ILanguage {
	private static final String TAG = "MainActivity";
	/**
	 * Set by the application classes when the AnySDK join module is in the build.
	 */
	public static boolean IS_ANYSDK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyEngine.getEngine().setActivity(this);
		SnailAlertDialog.getInstance().setOnLanguageListener(this);
		List<HashMap<String, String>> languages = null;
		try {
			IniReader reader = new IniReader(this, "language.ini", true);
			int count = Integer.parseInt(reader.getValue("language", "language_count"));
			languages = reader.getListValues("language", count);
		} catch (IOException e) {
			// Without the asset the dialog shows its built-in list.
			Log.w(TAG, "language.ini not read: " + e.getMessage());
		}
		SnailAlertDialog.getInstance().switchLanguage(this, languages);
	}

	@Override
	public void onLanguageListener() {
		String languageIndex = getSharedPreferences("language", Context.MODE_PRIVATE)
				.getString("languageIndex", null);
		Log.d(TAG, "languageIndex=" + languageIndex);
	}
}
