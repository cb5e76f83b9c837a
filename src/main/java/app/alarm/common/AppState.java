/*
 * Holds static fields that any screen reads or writes directly, with no instance and no locking.
 * The menus set and compare currentActivity to avoid restarting the screen already shown, and
 * getMenuItems supplies the rows whose positions their click handlers map to screens.
 */
package app.alarm.common;

import java.util.ArrayList;

import app.alarm.model.TextHolder;

/**
 * State shared by every screen: device and package facts filled at start, the screen in front,
 * the rosary sound choice and the rows of the left menu.
 */
public class AppState {

	public static String androidId;
	public static String versionName;
	public static int versionCode;
	public static String packageName;
	public static String appName;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean soundEnabled = true;
	/**
	 * Simple class name of the screen in front; the menus compare it before starting a screen.
	 */
	public static String currentActivity = "";

	/**
	 * Rows of the left menu in the order every onItemClick expects: 0 Main, 1 Favorites,
	 * 2 Rosary, 3 Search, 4 Alarms, 5 Settings.
	 */
	public static ArrayList<TextHolder> getMenuItems() {
		// A new list on every call, so an adapter that keeps or changes one leaves the next
		// caller's rows untouched.
		ArrayList<TextHolder> items = new ArrayList<>();
		items.add(new TextHolder("الرئيسية"));
		items.add(new TextHolder("المفضلات"));
		items.add(new TextHolder("المسبحة"));
		items.add(new TextHolder("بحث"));
		items.add(new TextHolder("المنبه"));
		items.add(new TextHolder("الاعدادات"));
		return items;
	}
}
