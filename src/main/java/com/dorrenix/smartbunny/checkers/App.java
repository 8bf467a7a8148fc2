/*
 * Game application entry that installs this game's Page and Canvas before GenericApp.onCreate
 * runs, so the base setup uses them.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.smartbunny._gamebase.GenericApp;

/**
 * The application class.
 */
public class App extends GenericApp {
	/**
	 * Constructor.
	 */
	public App() {
		reenterByGotoPage = true;
	}

	public void onCreate() {
		// Overrides GenericApp Loader
		pPage = new Page(this);
		// Overrides GenericCanvas
		pCanvas = new Canvas(this);
		super.onCreate();
	}
}
