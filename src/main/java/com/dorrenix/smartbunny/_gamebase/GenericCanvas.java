/*
 * The game page builds on GenericPage. Taps on its scenes either toggle the help scene or, through
 * focusItemActive, answer the message box. While the help scene or the box is shown, modalScene
 * holds it. msgBoxId carries the box's id from showMessageBox to the tap that answers it, and the
 * trial-over answer leaves the game through exitGame.
 */
package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.ImageWarehouse;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.miniawt.Window;

/**
 * The game's page: its help scene, its message box and the way out of the game.
 */
public class GenericCanvas extends GenericPage implements SceneSprite.FocusItemActiveListener {
	/**
	 * Id that handleMsgBoxMouseEvent compares to find the trial-over box.
	 */
	private static final String MSG_TRIAL_OVER = "MSG_TRIAL_OVER";

	public SceneSprite sceneGame;
	public SceneSprite sceneHelp;
	public SceneSprite sceneMsgBox;
	public boolean autoCloseTipBox;
	public boolean isGameInitialized;
	public ImageWarehouse imageWarehouse;

	/**
	 * Id of the box now shown. Opening another box before a button is tapped overwrites it.
	 */
	private String msgBoxId;

	public GenericCanvas(GenericApp app) {
		super(app);
	}

	public void onCreate() {
		imageWarehouse = new ImageWarehouse();
	}

	public void onDestroy() {
	}

	public Sprite getCurrentPickedSprite() {
		return pickedSprite;
	}

	/** The help button opens the help scene, and a tap on it closes it. */
	public void handleCanvasMouseEvent(Window srcWnd, int mouseEvent, int mouseX, int mouseY) {
		// While help is visible, any tap only hides it. In GameTest a tap on a board cell then
		// leaves the status unchanged.
		if (sceneHelp.visible) {
			sceneHelp.visible = false;
			modalScene = null;
		} else if (pickedSprite.name.equals("btnHelp")) {
			sceneHelp.visible = true;
			modalScene = sceneHelp;
		}
	}

	/** Shows the message box, modal until one of its buttons is tapped. Type 1 has Yes and No. */
	public void showMessageBox(String text, String id, int type) {
		msgBoxId = id;
		sceneMsgBox.getSprite("sptMsgText").setText(text);
		// Type 1 shows Yes and No and hides OK. Any other type, such as the 0 that
		// showTrialOverMsgBox passes, shows OK alone.
		sceneMsgBox.getSprite("btnYes").visible = type == 1;
		sceneMsgBox.getSprite("btnNo").visible = type == 1;
		sceneMsgBox.getSprite("btnOk").visible = type != 1;
		sceneMsgBox.visible = true;
		modalScene = sceneMsgBox;
	}

	/** A button of the message box closes it, then its answer goes to handleMsgBoxMouseEvent. */
	public void focusItemActive(SceneSprite scene, Sprite item) {
		// Only buttons close the box; a tap on the sptMsgText sprite is ignored.
		if (item.name.startsWith("btn")) {
			// The box is closed before the handler runs, so a handler that opens a second box
			// (GameTest's "Play Again?") is not hidden straight after.
			sceneMsgBox.visible = false;
			modalScene = null;
			handleMsgBoxMouseEvent(msgBoxId, item.name);
		}
	}

	public void handleMsgBoxMouseEvent(String msgBoxId, String spriteName) {
		// Any button of the trial-over box leaves the game; every other id does nothing in this
		// class.
		if (msgBoxId.equals(MSG_TRIAL_OVER)) {
			exitGame(0);
		}
	}

	public void showTrialOverMsgBox() {
		showMessageBox(Application.LT_TEXT("TRIAL_OVER", "The trial is over. Thank you for playing!"), MSG_TRIAL_OVER, 0);
	}

	/** Leaves the game for the main menu, or ends the MIDlet when there is no going back. */
	public void exitGame(int reason) {
		// The reason argument is not read here.
		if (pApp.reenterByGotoPage) {
			pApp.gotoPage(pApp.pPage, "MainEntry.txt");
		} else {
			pApp.exit();
		}
	}

	/** Draws the canvas as it now stands, before the code goes on. */
	public void startCanvas() {
		pApp.desktop.repaint();
		pApp.desktop.serviceRepaints();
	}

	public void useCustomFocusBox() {
		customFocusBox = true;
	}
}
