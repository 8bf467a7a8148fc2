/*
 * Draws the checkers game and turns taps on it into moves for both players. For the game template
 * only, templateOnLoad finds the scene sprites, loads the four piece textures, lays one sprite per
 * square over the board and creates the Checkers game. Cell sprites keep fixed positions, and
 * drawAllPieces repaints their textures from the game's cell states. A tap on a cell goes to
 * Checkers.handleCellSelection; a resulting move is animated and the game state updated, then the
 * computer's moves are played the same way while it is the computer's turn. renderSprite paints
 * the board squares, the selection highlight and the cell frames.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.minifc.gameengine.Texture;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.miniawt.Desktop;
import com.dorrenix.minifc.miniawt.Window;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;
import com.dorrenix.minifc.miniawt.gdi.Color;
import com.dorrenix.minifc.ministl.Properties;
import com.dorrenix.smartbunny._gamebase.GenericCanvas;
import com.dorrenix.smartbunny._gamebase.MiscUtil;
import com.dorrenix.smartbunny._gamebase.Point;
import com.dorrenix.smartbunny._gamebase.Slideable;
import com.dorrenix.smartbunny._gamebase.pagetransition.PageTransition;

import javax.microedition.lcdui.Graphics;

/**
 * The canvas class.
 */
public class Canvas extends GenericCanvas implements
		SceneSprite.SpriteRenderingListener {
	public static final int CELLS_PER_LINE = 8;

	// Sprites
	private Sprite boardSprite;
	private Sprite statusBarSprite;
	/**
	 * Indexed [row][col], like the board.
	 */
	private Sprite[][] cellSprites = new Sprite[CELLS_PER_LINE][CELLS_PER_LINE];

	// custom data
	private Texture[][] pieceTextures = new Texture[2][2];
	private Slideable slider = null;
	private int cellSize;
	private Checkers checkers = null;
	private Point selectionPoint;

	public Canvas(App app) {
		super(app);
	}

	private void animateMove(Move qMove) {
		// An empty move returns at once.
		int size = qMove.numMoves();
		if (size == 0)
			return;
		Cell cell = qMove.getMove(0);
		int r = cell.row;
		int c = cell.col;
		Sprite movingItem = cellSprites[r][c];

		int newX = movingItem.x;
		int newY = movingItem.y;
		// The start cell's sprite slides to each following cell in turn, and each reached cell's
		// textures are cleared so the piece is not shown twice.
		for (int i = 1; i < size; i++) {
			cell = qMove.getMove(i);
			r = cell.row;
			c = cell.col;
			Sprite newLocationSprite = cellSprites[r][c];

			slider.addSlidingObject(movingItem, newLocationSprite.x,
					newLocationSprite.y);
			MiscUtil.bringToTop(movingItem);
			slider.perform(0, false, 0.2f);
			newLocationSprite.setTextures(null, null, null);
		}
		// The moving sprite goes back to its own square, and drawAllPieces then shows each piece
		// where the game state has it.
		movingItem.setLocation(newX, newY);
		drawAllPieces();
	}

	public void drawAllPieces() {
		for (int y = 0; y < CELLS_PER_LINE; y++) {
			for (int x = 0; x < CELLS_PER_LINE; x++) {
				Texture texture;
				int cellState = checkers.getCellState(y, x);
				// Codes map to pieceTextures[colour][pawn or king]; EMPTY and any other code clear
				// the cell.
				switch (cellState) {
				case Board.RED:
					texture = pieceTextures[0][0];
					break;
				case Board.BLACK:
					texture = pieceTextures[1][0];
					break;
				case Board.RKING:
					texture = pieceTextures[0][1];
					break;
				case Board.BKING:
					texture = pieceTextures[1][1];
					break;
				default:
					texture = null;
				}

				cellSprites[y][x].setTextures(texture, texture, null);
			}
		}
	}

	public void handleCanvasMouseEvent(Window srcWnd, int mouseEvent, int mouseX, int mouseY) {
		Sprite curSprite;
		curSprite = getCurrentPickedSprite();
		String spriteName = curSprite.name;

		if( spriteName.compareTo("btnDraw") == 0 )
		{
			showMessageBox(Application.LT_TEXT("DECLARE_DRAW", "Declare Draw?"), "MSG_DECLARE_DRAW", 1);
		} else 
		if (spriteName.indexOf("sptCell") != -1) {
			// select cell
			MiscUtil.getNumbersFrom1616(curSprite.userDefined, selectionPoint);

			// selectionPoint now holds the row and column packed into the sprite at load time, and
			// the branch below runs only when handleCellSelection filled qMove.
			Move qMove = new Move();
			checkers.handleCellSelection(selectionPoint.x, selectionPoint.y, qMove);
			int size = qMove.numMoves();
			if (size > 0) {
				animateMove(qMove); // visualize state to user
				checkers.updateGameState(); // determines if someone won or not
				startCanvas();

				
				// When the action counter reports the limit, the trial message is shown and the
				// computer does not reply.
				if( pApp.updateActionCounter() ) {
					showTrialOverMsgBox();
					return;
				}
				
				// here is the computer player starting its move computation
				while (checkers.isComputerMove() == true) {

					// qMove is reused for each computer move; a computer move with no cells ends
					// the loop while it is still the computer's turn.
					checkers.computerMove(qMove);
					size = qMove.numMoves();
					if (size <= 0) {
						// pause game if checkers couldn't make a move
						return;
					} else {
						animateMove(qMove);
					}
					checkers.updateGameState(); // so AI takes turns like human
					startCanvas();
				}
			}
		} else
			super.handleCanvasMouseEvent(srcWnd, mouseEvent, mouseX, mouseY);
	}

	public void handleMsgBoxMouseEvent(String msgBoxId, String spriteName)
	{
		// Game-over boxes and the play-again box share one handler: yes restarts, and any other
		// button exits.
		if (msgBoxId.indexOf("GAME_OVER_") != -1
				|| msgBoxId.compareTo("MSG_PLAY_AGAIN") == 0) {
			if( spriteName.compareTo("btnYes") == 0 ) {
				// Reset game
				PageTransition.performPreloadingTransition(this, pApp.transitionMode);
				// Focus is cleared and the game reset between the preload transition and the main
				// transition.
				sceneGame.focusedItem = null;
				checkers.initialize();

 				PageTransition.performTransition(this, pApp.transitionMode);

			} else {
				exitGame(0);				
			}
		}
		else
			if( msgBoxId.compareTo("MSG_DECLARE_DRAW") == 0 )
			{
				// Confirming a draw only offers a new game; declining leaves play going.
				if( spriteName.compareTo("btnYes") == 0 ) {
					showMessageBox(Application.LT_TEXT("PLAY_AGAIN", "Play Again?"), "MSG_PLAY_AGAIN", 1);
				}
			}
			else
				super.handleMsgBoxMouseEvent(msgBoxId, spriteName);
	}

	public void onCreate() {
		super.onCreate();
		
		autoCloseTipBox = false;
		selectionPoint = new Point();

		// Returns at once when the pool already exists.
		Board.initCellPool();
	}

	public void onDestroy() {
		selectionPoint = null;
		// Drops the shared Cell pool; Board.getCell fails until the pool is created again.
		Board.uninitCellPool();
	}

	public void renderSprite(Sprite target, Object graphics, boolean rotOri, int srcX, int srcY, float objRot, boolean keepOri) {
		// call default render function
		target.render(graphics, rotOri, srcX, srcY, objRot, keepOri);

		Bitmap bitmap = (Bitmap) graphics;
		Graphics g2d = bitmap.graphics;

		// draw rectangle frame around cells
		int centerLinesColor = Color.getColor(100, 100, 100);
		int lightLinesColor = Color.getColor(20, 20, 20);
		if (target == boardSprite) {

			int boardColors[] = new int[2];
			boardColors[0] = Color.getColor(50, 50, 50);
			boardColors[1] = Color.getColor(80, 20, 0);

			int rectX = 0, rectY = 0;
			int rectX1 = 0, rectY1 = 0;
			int boardX = boardSprite.x;
			int boardY = boardSprite.y;

			int framePos = Desktop.virtualToDesktop(1);
			// Each square is drawn one virtual unit smaller so its frame fits; the fill below adds
			// that unit back, giving a fill exactly cellSize wide.
			int mcellSize = cellSize - Desktop.virtualToDesktop(1); // added to make board look better
			Point coordinateForHighlight = new Point();
			checkers.getLastRowColumnSelection(coordinateForHighlight);
			int cellColor;
			for (int row = 0; row < CELLS_PER_LINE; row++)
				for (int col = 0; col < CELLS_PER_LINE; col++) {
					// Square colour alternates: index 0 when row and column have the same parity
					// and 1 otherwise, so (0,0) and (1,1) both take boardColors[0].
					cellColor = boardColors[(row & 1) ^ (col & 1)];
					// The last selected square is highlighted only while it is the human's move.
					if (row == coordinateForHighlight.x
							&& col == coordinateForHighlight.y
							&& checkers.isComputerMove() == false) {
						// highlight the last selection on the player's turn
						cellColor = 0xFF0000;
					}
					// Board position plus a one-unit frame plus the cell offset, then shifted by
					// the scene origin for drawing.
					rectX = boardX + framePos + col * cellSize;
					rectY = boardY + framePos + row * cellSize;
					int iframeSize = Desktop.virtualToDesktop(1);
					rectX1 = rectX + sceneGame.x;
					rectY1 = rectY + sceneGame.y;
					if (cellColor != -1) {
						g2d.setColor(cellColor);
						int iOffset = Desktop.virtualToDesktop(1);
						g2d.fillRect(rectX1, rectY1, mcellSize + iOffset, mcellSize + iOffset);
					}
					// Each pass draws one pixel further out and two pixels longer, building a
					// frame iframeSize pixels thick: top and left edges in centerLinesColor, then
					// bottom and right edges in lightLinesColor.
					for (int i = 0; i < iframeSize; i++) {
						int i0 = rectX1 - i;
						int i1 = rectY1 - i;
						g2d.setColor(centerLinesColor);
						g2d.drawLine(i0, i1, i0 + ((i<<1) + mcellSize), i1);
						g2d.drawLine(i0, i1, i0, i1 + ((i<<1) + mcellSize));
					}
					for (int i = 0; i < iframeSize; i++) {
						int i0 = rectX1 - i;
						int i1 = rectY1 - i;
						g2d.setColor(lightLinesColor);
						g2d.drawLine(i0 + ((i<<1) + mcellSize), i1, i0
								+ ((i<<1) + mcellSize), i1 + ((i<<1) + mcellSize + 1));
						g2d.drawLine(i0, i1 + ((i<<1) + mcellSize), i0 + 1
								+ ((i<<1) + mcellSize), i1 + ((i<<1) + mcellSize));
					}
				}
		}
	}

	public void setStatusBarText(String text) {
		statusBarSprite.setText(text);
	}

	public void templateOnLoad() {
		// Must call
		super.templateOnLoad();

		// Setup runs only for the game template; other templates loaded by this canvas skip it.
		if (getTemplateName().indexOf("GameCanvas.txt") != -1) {
			sceneGame = getScene("sceneGame");
			sceneHelp = getScene("sceneHelp");
			sceneMsgBox = getScene("sceneMessageBox");

			sceneGame.pSpriteRenderingListener = this;

			sceneMsgBox.pFocusItemActiveListener = this;

			useCustomFocusBox();

			boardSprite = sceneGame.getSprite("sptGameBoard");
			statusBarSprite = sceneGame.getSprite("sptStatusBar");

			if (pApp.useCJK()) {
				statusBarSprite.textOffsetY = 0;
			}

			String colors[] = { "Red", "Black" };
			String kings[] = { "Pawn", "King" };
			String fileName;

			boolean useHiResImage = Desktop.scaling > 65536;

			for (int color = 0; color <= 1; color++) {
				for (int kingOrPawn = 0; kingOrPawn <= 1; kingOrPawn++) {
					// For example, color 1 and kingOrPawn 0 without hi-res give
					// piece/pieceBlackPawn.png.
					fileName = (useHiResImage ? "piece.HiRes/piece" : "piece/piece")
							+ colors[color] + kings[kingOrPawn] + ".png";
					pieceTextures[color][kingOrPawn] = imageWarehouse
							.getTexture(pApp.guiBase, fileName, false);
				}
			}

			// A board width of 320 gives a cellSize of 40; cell sprites are made four virtual
			// units larger than a cell.
			cellSize = boardSprite.width / CELLS_PER_LINE;
			int boardX = boardSprite.x;
			int boardY = boardSprite.y;

			int iSpriteSize = cellSize + Desktop.virtualToDesktop(4);
			String cellSpriteName;
			// Sprites are named sptCell0 to sptCell63 row by row, so sptCell10 is row 1, column 2;
			// each one stores its row and column, packed by putNumbersTo1616, for the tap handler.
			for (int yIndex = 0, spriteIndex = 0; yIndex < CELLS_PER_LINE; yIndex++) {
				for (int xIndex = 0; xIndex < CELLS_PER_LINE; xIndex++, spriteIndex++) {
					cellSpriteName = "sptCell" + spriteIndex;
					Sprite cellSprite = sceneGame.getSprite(cellSpriteName);
					cellSprite.setLocation(boardX + xIndex * cellSize, boardY + yIndex * cellSize);
					cellSprite.setSize(iSpriteSize, iSpriteSize);
					cellSprite.userDefined = new Integer(MiscUtil.putNumbersTo1616(yIndex, xIndex));
					cellSprites[yIndex][xIndex] = cellSprite;
				}
			}

			Properties tempProperty = new Properties();
			tempProperty.load(pApp.guiBase, "Setting.txt");
			// 1 is the fallback argument for the selected difficulty, which is passed to Checkers
			// one higher.
			int iSelectedDifficulty = tempProperty.getPropertyAttributeInt(
					"difficultyLevel", "selected", 1);

			slider = new Slideable(this);
			// last param sets difficulty
			checkers = new Checkers(this, false, iSelectedDifficulty + 1);
			checkers.initialize();

			PageTransition.performTransition(this, pApp.transitionMode);
			pApp.playTime = 0.0f;
			pApp.score = 0;

			// Set last, once the game and its transition are ready.
			isGameInitialized = true;
		}
	}

	public void templateOnUnload() {
		// Releases the game and slider only for the game template.
		if (getTemplateName().indexOf("GameCanvas.txt") != -1) {
			if (checkers != null)
				checkers = null;
			if (slider != null)
				slider = null;
		}
	}
}
