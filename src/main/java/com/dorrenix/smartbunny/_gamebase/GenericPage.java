/*
 * A page pairs a GenericApp with the template it shows. gotoPage sets templateName and calls
 * templateOnLoad, which reads the template from the app's guiBase folder. Taps then reach
 * handleCanvasMouseEvent, which follows the tapped sprite's action to another page or out of the
 * MIDlet.
 */
package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Window;

/**
 * A page shows one template at a time. A tap on an item goes where its action says: "exit" ends
 * the MIDlet, and a template name opens that template in the game canvas.
 */
public class GenericPage extends Window {
	public GenericApp pApp;

	/**
	 * Package-private; GenericApp.gotoPage sets it just before templateOnLoad.
	 */
	String templateName;

	public GenericPage(GenericApp app) {
		pApp = app;
	}

	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Linear search: the first scene with that name wins, and null means there is none.
	 */
	public SceneSprite getScene(String name) {
		for (int i = 0; i < scenes.size(); i++) {
			SceneSprite scene = (SceneSprite) scenes.elementAt(i);
			if (scene.name.equals(name)) {
				return scene;
			}
		}
		return null;
	}

	/** Loads the template that was named. */
	public void templateOnLoad() {
		loadTemplate(pApp.guiBase, templateName);
	}

	/**
	 * Empty hook; gotoPage calls it on the page that is leaving the screen.
	 */
	public void templateOnUnload() {
	}

	public void handleCanvasMouseEvent(Window srcWnd, int mouseEvent, int mouseX, int mouseY) {
		String action = pickedSprite.action;
		// The constant is on the left, so a null action is compared without error. A sprite with
		// no action does nothing.
		if ("exit".equals(action)) {
			pApp.exit();
		} else if (action != null) {
			// The action names the template, so the menu's new-game item opens the canvas.
			pApp.gotoPage(pApp.pCanvas, action);
		}
	}
}
