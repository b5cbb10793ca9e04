/*
 * Parses an INI-style text file, read from the app's assets or from a filesystem path, into a map
 * from section name to Properties. Each line is trimmed; a bracketed line opens a section, and
 * later key=value lines go into it until the next header. All parsing happens in the constructor,
 * so getValue and getListValues only query the finished map.
 */
package com.pelverel.chosen;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IniReader {
	/**
	 * Keyed by the text between the brackets; a repeated header replaces the earlier section's
	 * Properties, so that section's first keys are lost.
	 */
	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
	private transient String currentSection;
	/**
	 * Section being filled; it stays null until the first header, so key=value lines above any
	 * header are dropped.
	 */
	private transient Properties properties;

	public IniReader(Context context,String filename,boolean bIsPkgFile) throws IOException {
		BufferedReader reader = null;
		if(bIsPkgFile) {
			InputStream iStream = context.getAssets().open(filename);
			InputStreamReader in = new InputStreamReader(iStream);
			reader = new BufferedReader(in);
		} else {
			reader = new BufferedReader(new FileReader(filename));
		}
		read(reader);
		reader.close();
	}

	protected void read(BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}

	private void parseLine(String line) {
		line = line.trim();
		if (line.matches("\\[.*\\]")) {
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			properties = new Properties();
			sections.put(currentSection, properties);
		} else if (line.matches(".*=.*")) {
			if (properties != null) {
				// Splits at the first '=', so 'a=b=c' gives name 'a' and value 'b=c'; spaces
				// around '=' stay in the name and the value.
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				properties.setProperty(name, value);
			}
		}
	}

	/**
	 * 返回指定节中指定名称的值
	 * 
	 * @param section
	 * 
	 * @return 节或名称不存在时返回null
	 * 
	 * */
	public String getValue(String section,  String name) { 
		Properties p = sections.get(section); 

		if (p == null) {
			return null; 
		} 
		return p.getProperty(name); 
	}
	
	/**
	 * 根据语言配置个数返回一个键值对列表
	 * 
	 * @param section String 语言类型
	 * @param number int 语言文件总条数
	 * 
	 * @return 返回指定语言及语言所有配置
	 * 
	 * */
	public List<HashMap<String, String>> getListValues(String section,int number) {
		Properties p = sections.get(section);
		List<HashMap<String,String>> snailLanguages = new ArrayList<HashMap<String,String>>();
		for(int i = 0; i < number; i++){
			// Puts into the i-th map every key whose text contains the digits of i, for example
			// 'language_name_3' when i is 3. The section must exist.
			Iterator<Map.Entry<Object, Object>> itr = p.entrySet().iterator();
			HashMap<String,String> hashMap = new HashMap<String,String>();
			while(itr.hasNext()) 
			{ 
				Map.Entry<Object, Object> entry = itr.next(); 
				Log.w("Properties", entry.toString()+ "|" +entry.getKey()+ ": " + entry.getValue());
				if(entry.getKey().toString().contains(String.valueOf(i))){
					hashMap.put(entry.getKey().toString(), entry.getValue().toString()); 
				}
			}
			snailLanguages.add(hashMap);
		}		
		return snailLanguages;
	}

}
