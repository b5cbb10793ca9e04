/*
 * Shows a modal single-choice dialog for picking a game language, stores the pick in the
 * 'language' shared preferences, then notifies one registered ILanguage. Callers share one
 * instance through getInstance, so they also share the listener and the current selection.
 * setOnLanguageListener must run before the user presses OK, because the OK handler calls the
 * listener directly. A non-empty language list supplies the items, titles and package names;
 * otherwise a fixed eight-entry list and locale-based titles are used.
 */
package com.pelverel.chosen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SnailAlertDialog {
	private ILanguage iLanguage;
	/**
	 * Each entry is a display name and a package name joined by a comma; the switch in the else
	 * branch maps item indexes to these package names in the same order.
	 */
	private String[] languages = {"简体中文,chineses","繁體中文,chineset","English,english","Русский,russian",
			"Deutsch,german","Français,french","العرب,arab","Türkçe,turkish"};
	/**
	 * Stored if OK is pressed without tapping an item; each showing sets it to item 0's package,
	 * as item 0 is preselected.
	 */
	private String languagePackage = "chineses";
	public static SnailAlertDialog getInstance(){
		return SnailAlertMyself.INSTANCE;
	}
	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class.
	 */
	private static class SnailAlertMyself{
		private static final SnailAlertDialog INSTANCE = new SnailAlertDialog();
	}
	/**
	 * 根据配置调用不同语言AlertDialog展示
	 * 
	 * @param activity Activity 调用语言选择的Activity
	 * 		   lanuages List 语言列表
	 * */
	public void switchLanguage(final Activity activity,List<HashMap<String, String>> lanuages){
		final SharedPreferences sp = activity.getSharedPreferences("language",Context.MODE_PRIVATE);
		sp.getBoolean("isFirstRun", true);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
		// The dialog is not cancelable, so the back key and outside taps do not close it; OK is
		// the only way out.
		builder.setCancelable(false);
		//默认先展示英文标题
		final Locale locale = activity.getResources().getConfiguration().locale;
		final String language = locale.getCountry();
		// 始终展示语言选择对话框
		boolean isFirstRun = true;
		String title = "Select English as game language";
		if(isFirstRun){
			//自定义语言顺序展示
			final List<Map<String, String>> snailLanguages = new ArrayList<Map<String,String>>();
			//根据语言配置来获取对话框标题
			if(null != lanuages && lanuages.size() > 0){
				// Input map i holds keys ending in '_' plus i; the suffix is dropped so the
				// adapter and listeners read fixed keys such as 'language_package'.
				for(int i = 0; i < lanuages.size(); i++){
					Map<String, String> map = new HashMap<String,String>();
					map.put("language_package", lanuages.get(i).get("language_package_" + i));
					map.put("language_title", lanuages.get(i).get("language_title_" + i));
					map.put("language_name", lanuages.get(i).get("language_name_" + i));
					map.put("language_header", lanuages.get(i).get("language_header_" + i));
					map.put("language_ok", lanuages.get(i).get("language_ok_" + i));
					map.put("language_cancel", lanuages.get(i).get("language_cancel_" + i));
					map.put("language_prefix", lanuages.get(i).get("language_prefix_" + i));
					snailLanguages.add(map);
					// The last entry whose prefix contains the country code sets the title; if
					// none match, or the locale has no country, the English title stays.
					if(!language.isEmpty() && map.get("language_prefix").contains(language)){
						title = map.get("language_title");
					}
				}
			int[] textid = { android.R.id.text1 };
			// Shows each entry's language_name in text1 of the platform single-choice row layout.
			SimpleAdapter simpleAdapter = new SimpleAdapter(activity,snailLanguages,android.R.layout.simple_list_item_single_choice,
					new String[]{"language_name"},textid);
			builder.setTitle(title);
			// Item 0 starts checked, so languagePackage starts as its package and changes when the
			// user taps an item.
			languagePackage = snailLanguages.get(0).get("language_package");
			builder.setSingleChoiceItems(simpleAdapter,0,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					// which is the tapped row index, in the same order as snailLanguages.
					languagePackage = snailLanguages.get(which).get("language_package");
				}
			});	
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					SharedPreferences sp = activity.getSharedPreferences("language", Context.MODE_PRIVATE);
    				SharedPreferences.Editor editor = sp.edit();
    				editor.putBoolean("isFirstRun", false);
    				editor.putString("languageIndex", languagePackage);
    				editor.commit();
    				iLanguage.onLanguageListener();
				}
			});
		}else{
			//自定义获取对话框标题
			if(language.equals("CN")){
				title = "选择简体中文作为游戏语言";
			}else if(language.equals("TW")){
				title = "選擇繁體中文作為遊戲語言";
			}else if(language.equals("RU")){
				title = "Выберите русский язык";
			}else if(language.equals("DE")){
				title = "Wähle Deutsch als Spielsprache";
			}else if(language.equals("FR")){
				title = "Choisir le Français";
			}else if(language.equals("AR")){
				title = "عودة";
			}else if(language.equals("TR")){
				title = "Türkçe seçiniz";
			}
			builder.setTitle(title);
			languagePackage = "chineses";
			// Item 0 is preselected, which matches the 'chineses' default assigned just above.
			builder.setSingleChoiceItems(languages,0,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					switch(which){
					case 0:
						languagePackage = "chineses";
						break;
					case 1:
						languagePackage = "chineset";
						break;
					case 2:
						languagePackage = "english";
						break;
					case 3:
						languagePackage = "russian";
						break;
					case 4:
						languagePackage = "german";
						break;
					case 5:
						languagePackage = "french";
						break;
					case 6:
						languagePackage = "arab";
						break;
					case 7:
						languagePackage = "turkish";
						break;
					}
				}
			});
		}
		// This is the last setPositiveButton call, so its handler is the one the dialog uses in
		// both branches. It writes isFirstRun=false and the chosen package under languageIndex. It
		// then commits synchronously, so the listener sees the new values when it reads the
		// preferences.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirstRun", false);
				editor.putString("languageIndex", languagePackage);
				editor.commit();
				iLanguage.onLanguageListener();
			}
		});
		builder.show();
		}else{
			iLanguage.onLanguageListener();
		}
	}
	
	/**
	 * 提供给接入SnailAlertDialog接口继承ILanguage，实现语言切换后回调onLanguageListener
	 * 
	 * @param iLanguage ILanguage 语言选择接口
	 * */
	public void setOnLanguageListener(ILanguage iLanguage) {  
		// Holds a single listener; because the instance is shared, a later call replaces the
		// earlier listener for every caller.
		this.iLanguage = iLanguage;
    }
}
