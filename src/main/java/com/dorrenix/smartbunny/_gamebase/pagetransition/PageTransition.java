/*
 * Static helpers that swap the window on the app's desktop; the mode argument is never read.
 */
package com.dorrenix.smartbunny._gamebase.pagetransition;

import com.dorrenix.smartbunny._gamebase.GenericPage;

/**
 * Puts pages on the screen. The one transition there is, whatever the mode, is a cut.
 */
public class PageTransition {
	/** Puts the loaded page on the screen. */
	public static void performTransition(GenericPage page, int mode) {
		page.pApp.desktop.window = page;
		page.pApp.desktop.repaint();
	}

	/** Takes the page off the screen while it is rebuilt. */
	public static void performPreloadingTransition(GenericPage page, int mode) {
		// With no window set, GenericApp.gotoPage has nothing to unload on the next page change.
		page.pApp.desktop.window = null;
	}
}
