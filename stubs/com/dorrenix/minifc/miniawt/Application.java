package com.dorrenix.minifc.miniawt;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the minifc engine, which cannot be had: the MIDlet base. On the first startApp it
 * calls onCreate() and puts the Desktop on the display.
 */
public abstract class Application extends MIDlet {
	public Desktop desktop;

	public abstract void onCreate();

	protected void startApp() {
		if (desktop == null) {
			desktop = new Desktop();
			onCreate();
		}
		Display.getDisplay(this).setCurrent(desktop);
	}

	protected void pauseApp() {
	}

	public static void println(String text) {
		System.out.println(text);
	}

	/** No string tables ship, so the default text is shown. */
	public static String LT_TEXT(String id, String defaultText) {
		return defaultText;
	}
}
