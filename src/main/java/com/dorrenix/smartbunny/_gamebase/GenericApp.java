/*
 * Ties the pages together. onCreate readies the canvas and then loads the menu into pPage.
 * gotoPage lets the window on screen unload before the next template loads, and exit runs the
 * canvas's teardown before the MIDlet ends. The move counter is private and only ever incremented
 * here, so it spans every game of one run.
 */
package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.miniawt.Application;

/**
 * The game's MIDlet: creates the canvas, opens the main menu and counts the trial's moves.
 */
public class GenericApp extends Application {
	/** The number of the player's moves that the trial allows. */
	private static final int TRIAL_ACTIONS = 30;

	/** When set, leaving a game goes back to the main menu instead of ending the MIDlet. */
	public boolean reenterByGotoPage;
	/** The pages, such as the main menu. */
	public GenericPage pPage;
	/** The game. */
	public GenericCanvas pCanvas;
	public int transitionMode;
	/**
	 * Folder prefix that GenericPage.templateOnLoad passes to loadTemplate together with the
	 * template name.
	 */
	public String guiBase = "/gui/";
	public float playTime;
	public int score;

	/**
	 * Never reset in this class, so a new game started from the menu keeps the count; TrialTest
	 * relies on this.
	 */
	private int actionCounter;

	/**
	 * pCanvas and pPage must already be set, because both are used here. The canvas's image store
	 * is created before the menu template loads.
	 */
	public void onCreate() {
		pCanvas.onCreate();
		gotoPage(pPage, "MainEntry.txt");
	}

	/** Unloads the page on the screen, then loads the template in the given page. */
	public void gotoPage(GenericPage page, String templateName) {
		// Whatever window is on screen is cast to GenericPage, so only pages may be put on the
		// desktop. Reloading the page already shown unloads it first.
		if (desktop.window != null) {
			((GenericPage) desktop.window).templateOnUnload();
		}
		// Must come before templateOnLoad, which reads templateName.
		page.templateName = templateName;
		page.templateOnLoad();
	}

	public boolean useCJK() {
		// A missing property gives false; "ja-JP" or "zh" gives true.
		String locale = System.getProperty("microedition.locale");
		return locale != null && (locale.startsWith("ja") || locale.startsWith("zh") || locale.startsWith("ko"));
	}

	/** Counts one of the player's moves; true once the trial is used up. */
	public boolean updateActionCounter() {
		// Pre-increment: the first 29 calls return false and the 30th returns true, as do all
		// later calls.
		return ++actionCounter >= TRIAL_ACTIONS;
	}

	protected void destroyApp(boolean unconditional) {
		pCanvas.onDestroy();
	}

	/** Ends the MIDlet. */
	public void exit() {
		// MIDP does not call destroyApp after notifyDestroyed, so the teardown must be run here
		// first.
		destroyApp(true);
		notifyDestroyed();
	}
}
