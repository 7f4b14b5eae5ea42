/*
 * Static helpers that turn game events into analytics events with one parameter each and pass them
 * to a listener set through setLiterer. Each public method picks a key and an event name (a level
 * bucket, Ads, challenge, Skin, Play or Event) and formats a value. logEvent then wraps the key
 * and value in a single-entry map. Nothing is sent unless the app runs on Android and a listener
 * has been set.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

	private static FlurryListener listener;

	private static void logEvent(String key, String value, String eventName) {
		// On other platforms, or before a listener is set, the event is dropped without any error.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			Map<String, String> map = new HashMap<String, String>(1);
			map.put(key, value);
			if (listener != null)
				listener.logEvent(eventName, map);
		}
	}

	public static void setLiterer(FlurryListener listener) {
		FlurryUtils.listener = listener;
	}

	private static void Level(String key, int chapter, int level) {
		String eventName;
		// Each chapter counts as 10 levels to give an overall level number, which picks a bucket
		// of 50. For example, chapter 6, level 3 gives 53 and is logged as Level_51-100 with value
		// 6_3. Any total above 350 goes to Level_Challenge.
		int total = (chapter - 1) * 10 + level;
		if (total <= 50) {
			eventName = "Level_1-50";
		} else if (total <= 100) {
			eventName = "Level_51-100";
		} else if (total <= 150) {
			eventName = "Level_101-150";
		} else if (total <= 200) {
			eventName = "Level_151-200";
		} else if (total <= 250) {
			eventName = "Level_201-250";
		} else if (total <= 300) {
			eventName = "Level_251-300";
		} else if (total <= 350) {
			eventName = "Level_301-350";
		} else {
			eventName = "Level_Challenge";
		}
		logEvent(key, chapter + "_" + level, eventName);
	}

	private static void Ads(String key, String value) {
		logEvent(key, value, "Ads");
	}

	private static void Challenge(String key, String value) {
		logEvent(key, value, "challenge");
	}

	private static void Skin(String key, String value) {
		logEvent(key, value, "Skin");
	}

	private static void Play(String key, String value) {
		logEvent(key, value, "Play");
	}

	private static void Event(String key, String value) {
		logEvent(key, value, "Event");
	}

	public static void level_Start(int chapter, int level) {
		FlurryUtils.Level("level_Start", chapter, level);
	}

	public static void level_FirstWin(int chapter, int level) {
		FlurryUtils.Level("level_FirstWin", chapter, level);
	}

	public static void level_Win(int chapter, int level) {
		FlurryUtils.Level("level_Win", chapter, level);
	}

	public static void level_Fail(int chapter, int level) {
		FlurryUtils.Level("level_Fail", chapter, level);
	}

	public static void level_FirstRestart(int chapter, int level) {
		FlurryUtils.Level("level_FirstRestart", chapter, level);
	}

	public static void level_Restart(int chapter, int level) {
		FlurryUtils.Level("level_Restart", chapter, level);
	}

	public static void level_3Stars(int chapter, int level) {
		FlurryUtils.Level("level_3Stars", chapter, level);
	}

	public static void level_Skip(int chapter, int level) {
		FlurryUtils.Level("level_Skip", chapter, level);
	}

	public static void level_HintCoin(int chapter, int level) {
		FlurryUtils.Level("level_HintCoin", chapter, level);
	}

	public static void level_HintAD(int chapter, int level) {
		FlurryUtils.Level("level_HintAD", chapter, level);
	}

	public static void Ads_Interstitial(String name) {
		FlurryUtils.Ads("Ads_Interstitial", name);
	}

	public static void Ads_Reward(String name) {
		FlurryUtils.Ads("Ads_Reward", name);
	}

	public static void Ads_Banner(String name) {
		FlurryUtils.Ads("Ads_Banner", name);
	}

	/**
	 * The first entry and later entries use different keys and values.
	 */
	public static void enter_PlayFirst(boolean isFirst) {
		if (isFirst) {
			FlurryUtils.Play("enter_Play", "firstEnter");
		} else {
			FlurryUtils.Play("enterPlay", "enter");
		}
	}

	/**
	 * The challenge value joins loop and day, so loop 2, day 5 gives 2_5.
	 */
	public static void Chanllenge_Start(int loopId, int day) {
		FlurryUtils.Challenge("Chanllenge_Start", loopId + "_" + day);
	}

	public static void Chanllenge_Win(int loopId, int day) {
		FlurryUtils.Challenge("Chanllenge_Win", loopId + "_" + day);
	}

	public static void Chanllenge_Eraser(int loopId, int day) {
		FlurryUtils.Challenge("Chanllenge_Eraser", loopId + "_" + day);
	}

	/**
	 * The skin type is sent as its decimal string.
	 */
	public static void Skin_Bomb(int type) {
		FlurryUtils.Skin("Skin_Bomb", type + "");
	}

	public static void Skin_Pen(int type) {
		FlurryUtils.Skin("Skin_Pen", type + "");
	}

	public static void Skin_Zombie(int type) {
		FlurryUtils.Skin("Skin_Zombie", type + "");
	}

	public static void Event_CoinPush(String name) {
		FlurryUtils.Event("Event_CoinPush", name);
	}

	public static void Event_CoinClick(String name) {
		FlurryUtils.Event("Event_CoinClick", name);
	}

	public static void Event_BannerPush(String name) {
		FlurryUtils.Event("Event_BannerPush", name);
	}

	public static void Event_BannerClick(String name) {
		FlurryUtils.Event("Event_BannerClick", name);
	}

	public static void Level_Unlock(int chapter, int level) {
		FlurryUtils.Level("Level_Unlock", chapter, level);
	}

	/**
	 * Receives each event name together with its one-entry parameter map.
	 */
	public interface FlurryListener {
		void logEvent(String eventName, Map<String, String> parameterMap);
	}
}
