/*
 * Robolectric tests of UICollectorBridge, which keeps the last screen JSON sent from Unity and
 * answers QA queries about its controls. SendUIList takes "object,json", logs the message under
 * the Unity tag, tells QualityTesting that a form opened, and replaces the stored screen. The
 * getters look up controls by instanceId. getUIList maps names to ids, passes them to
 * QualityTesting, and logs a DrawArea message with the controls found, which lastDrawnIds parses
 * back. The @Before hook sends the same screen before every test.
 */
package com.pelverel.uicollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UICollectorBridgeTest {
	/**
	 * Two controls share the name btnOk, so name lookups show which of them is returned.
	 */
	private static final String SCREEN = "{\"fps\":59.5,\"scaleRatio\":1.5,\"screenHeight\":1080,\"screenWidth\":1920,"
			+ "\"controls\":["
			+ "{\"instanceId\":101,\"left\":10,\"top\":100,\"width\":200,\"height\":50,\"name\":\"btnOk\",\"text\":\"OK\",\"showText\":\"Ok!\"},"
			+ "{\"instanceId\":102,\"left\":300,\"top\":400,\"width\":120,\"height\":60,\"name\":\"btnCancel\",\"text\":\"Cancel\",\"showText\":\"No\"},"
			+ "{\"instanceId\":103,\"left\":5,\"top\":5,\"width\":1,\"height\":1,\"name\":\"btnOk\",\"text\":\"dup\",\"showText\":\"dup\"}]}";

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static List<String> lastDrawnIds() {
		List<String> drawn = logs("Unity");
		// Strips the DrawArea prefix from the latest Unity log line and reads the rest as a
		// ControlInfoList.
		String json = drawn.get(drawn.size() - 1).substring("UIRoot.DrawArea: ".length());
		return new Gson().fromJson(json, ControlInfoList.class).controls.stream()
				.map(c -> c.instanceId + "").collect(Collectors.toList());
	}

	@Before
	public void sendScreen() {
		UICollectorBridge.SendUIList("UIRoot," + SCREEN);
	}

	@Test
	public void unityListAnswersTheQaQueries() {
		assertEquals(List.of("UIRoot.JavaMessage: " + SCREEN), logs("Unity"));
		assertEquals(List.of("onOpenForm"), logs("QualityTesting"));
		assertEquals("OK", UICollectorBridge.getText("101"));
		assertEquals("No", UICollectorBridge.getShowText("102"));
		assertEquals("btnCancel", UICollectorBridge.getName("102"));
		assertEquals(120, UICollectorBridge.getWidth("102"));
		assertEquals(60, UICollectorBridge.getHeight("102"));
		assertEquals(300, UICollectorBridge.getAbsLeft("102"));
		// Top is counted from the bottom: screenHeight 1080 minus top 100 minus height 50 gives
		// 930.
		assertEquals(1080 - 150, UICollectorBridge.getAbsTop("101"));
		assertEquals(59.5f, UICollectorBridge.getFPS(), 0f);
		assertEquals(1.5f, UICollectorBridge.getScaleRatio(), 0f);
		assertNull(UICollectorBridge.getText("999"));
		// An unknown id gives null for text and -1 for numbers.
		assertEquals(-1, UICollectorBridge.getAbsTop("999"));
	}

	@Test
	public void qaRequestHandsIdsOnAndDrawsTheControlsFound() {
		UICollectorBridge.getUIList(new String[]{"btnCancel", "nope", "btnOk"});
		// A name with no control maps to null in its place, btnOk resolves to 101 rather than 103,
		// and only the controls found are drawn.
		assertEquals("setControlIdArray [102, null, 101]", logs("QualityTesting").get(1));
		assertEquals(List.of("102", "101"), lastDrawnIds());
	}

	@Test
	public void listRules() {
		UICollectorBridge.getUIList(new String[0]);
		// An empty name list draws every control in no fixed order, so the ids are sorted before
		// comparing.
		assertEquals(List.of("101", "102", "103"), lastDrawnIds().stream().sorted().collect(Collectors.toList()));

		int drawn = logs("Unity").size();
		UICollectorBridge.getUIList(new String[]{"nope"});
		// When no name matches, nothing is drawn.
		assertEquals(drawn, logs("Unity").size());

		UICollectorBridge.SendUIList("no comma here");
		// A message without a comma is ignored and the earlier screen stays.
		assertEquals("OK", UICollectorBridge.getText("101"));

		UICollectorBridge.SendUIList("UIRoot,{\"screenHeight\":800,\"controls\":[{\"instanceId\":201,\"name\":\"btnOk\"}]}");
		// A new screen replaces the old one completely, so 101 is gone and btnOk now resolves to
		// 201.
		assertNull(UICollectorBridge.getText("101"));
		UICollectorBridge.getUIList(new String[]{"btnOk"});
		assertEquals(List.of("201"), lastDrawnIds());
	}
}
