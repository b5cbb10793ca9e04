/*
 * Single no-argument callback that SnailAlertDialog fires after a language is confirmed.
 */
package com.pelverel.chosen;

public interface ILanguage {
	void onLanguageListener();
}
