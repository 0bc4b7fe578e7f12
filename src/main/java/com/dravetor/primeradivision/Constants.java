/*
 * Holds shared action strings and a fixed id for a foreground service notification. Each action is
 * prefixed with the app's package name, so the actions stay distinct.
 */
package com.dravetor.primeradivision;

public class Constants {
	public interface ACTION {
		String MAIN_ACTION = "com.dravetor.primeradivision.action.main";
		String PREV_ACTION = "com.dravetor.primeradivision.action.prev";
		String PLAY_ACTION = "com.dravetor.primeradivision.action.play";
		String NEXT_ACTION = "com.dravetor.primeradivision.action.next";
		String STARTFOREGROUND_ACTION = "com.dravetor.primeradivision.action.startforeground";
		String STOPFOREGROUND_ACTION = "com.dravetor.primeradivision.action.stopforeground";
	}
	public interface NOTIFICATION_ID {
		int FOREGROUND_SERVICE = 101;
	}
}
