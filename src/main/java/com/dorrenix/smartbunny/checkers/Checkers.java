/*
 * Runs one checkers game for a canvas view. Black moves first and is the human side in
 * single-player mode. Taps go through handleCellSelection, which validates them with Engine and
 * plays them through playMove. computerMove asks AI for red's move and plays it the same way.
 * playMove passes turns, keeps forced multi-jump pieces and offers the quiet-move draw, and
 * updateGameState then reads the board to report a win, a loss or whose turn it is. initialize
 * must run before any other call, because the constructor leaves board, engine and ai null.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.smartbunny._gamebase.Point;

public class Checkers {
    private Engine engine;  // rules
    private AI ai;          // Computer
    private Board board;    // state

    private Cell selectedCell;
    /**
     * Either PLAYER_BLACK or PLAYER_RED; changed only in playMove when the turn passes.
     */
    private int currentPlayer;
    /**
     * Moves played by both sides since initialize; it drives how fast the AI random weight grows
     * in playMove.
     */
    private int moveCount;
    /**
     * Moves in a row without a capture; any capture resets it, and so does the draw offer at 100.
     */
    private int quietMoveCount;
    /**
     * Search depth passed to AI.moveAlphaBeta; difficulty + 20 is also the divisor for the random
     * weight growth.
     */
    private int difficulty;
    private Canvas canvas;
    /**
     * When true, taps play both colours and the AI never moves.
     */
    private boolean twoPlayer;

    // player
    public static final int PLAYER_BLACK    = 0;
    public static final int PLAYER_RED      = 1;


    // コンストラクタ
    public Checkers(Canvas aView, boolean aTwoPlayer, int aDifficulty) {
        canvas                  = aView;
        twoPlayer               = aTwoPlayer;

        // difficulty level 1..3 maps to the AI search depth
        switch (aDifficulty) {
            case 1:
                difficulty = 1;
                break;
            case 2:
                difficulty = 3;
                break;
            case 3:
                difficulty = 5;
                break;
            default:
                // Any value outside 1..3 falls back to depth 1.
                difficulty = 1;
                break;
        }

        // Left null here; initialize creates them, so it must be called before any move, query or
        // state update.
        board   = null;
        engine  = null;
        ai      = null;
    }

    // applies a move, then either keeps the jumping piece selected or passes the turn
    private void playMove(Move aMove) {
        // applyMove returns the cell where the moving piece ends up.
        Cell landingCell = board.applyMove(aMove);

        moveCount++;

        // count moves without a capture
        if (aMove.numMoves() < 3) {
            quietMoveCount++;
        }
        else {
            quietMoveCount = 0;
        }

        // a human capture that can continue keeps the same piece in play
        if ((twoPlayer || currentPlayer == PLAYER_BLACK)
            && (aMove.moveCode & Move.CAPTURE_MASK) > 0 && !aMove.isCrowning()) {
            // The turn is not passed: with a forced piece set, handleCellSelection refuses fresh
            // selections and generateMovablePiecesVector lists only this piece until the chain
            // ends.
            if (engine.canCapture(board, landingCell.row, landingCell.col)) {
                selectedCell = landingCell;
                if (currentPlayer == PLAYER_BLACK)
                    board.forcedBlackPiece  = landingCell;
                else
                    board.forcedRedPiece    = landingCell;

                return;
            }
        }

        // Integer division: with difficulty 5 the divisor is 25, so moves 0 to 24 add nothing and
        // moves 25 to 49 add 1 each; at depth 1 the divisor is 21, so the weight grows sooner.
        ai.setRandomWeight(ai.getRandomWeight() + moveCount / (difficulty + 20));
        int nextPlayer;
        // Passing the turn clears the mover's forced piece, so the chain restriction does not
        // carry into its next turn.
        if (currentPlayer == PLAYER_BLACK) {
            board.forcedBlackPiece  = null;
            nextPlayer              = PLAYER_RED;
        }
        else {
            board.forcedRedPiece    = null;
            nextPlayer              = PLAYER_BLACK;
        }

        currentPlayer   = nextPlayer;
        selectedCell    = null;

        // Checked only when the turn has just passed to black, so the offer appears after red's
        // move; resetting the counter delays the next offer by another 100 quiet moves.
        if (quietMoveCount >= 100 && currentPlayer == PLAYER_BLACK) {
            quietMoveCount = 0;
            canvas.showMessageBox(
                Application.LT_TEXT("CPU_DECLARE_DRAW", "CPU Would Like to Declare Draw. Accept?"),
                "MSG_DECLARE_DRAW", // ID
                1);
        }
    }

    /**
     * Does nothing in two-player mode. If the AI leaves aEmptyMove with no cells because there is
     * no legal move, nothing is played and the turn stays with red.
     */
    public void computerMove(Move aEmptyMove) {
        if (!twoPlayer) {
            aEmptyMove.reset();

            ai.moveAlphaBeta(board, aEmptyMove, currentPlayer, difficulty);

            int numMoves = aEmptyMove.numMoves();
            if (numMoves > 0) {
                playMove(aEmptyMove);
            }
        }
    }

    public int getCellState(int aRow, int aColumn) {
        return board.getCellState(aRow, aColumn);
    }

    /**
     * Writes the selected cell into aEmptyPoint, or -1,-1 when nothing is selected.
     */
    public void getLastRowColumnSelection(Point aEmptyPoint) {
        if (selectedCell == null) {
            aEmptyPoint.set(-1, -1);
        }
        else {
            aEmptyPoint.set(selectedCell.row, selectedCell.col);
        }
    }

    // handles a tap on a cell: selects a piece or moves the selected one
    public void handleCellSelection(int aRow, int aColumn, Move aEmptyMove) {
        // Off-board taps and taps during the computer's turn are ignored.
        if (!board.isOnBoard(aRow, aColumn) || !(twoPlayer || currentPlayer == PLAYER_BLACK)) {
            return;
        }

        // 選択
        Cell cell = Board.getCell(aRow, aColumn);

        // Picking a fresh piece is blocked while a forced piece exists, so mid-chain the player
        // can only choose a landing square.
        if (((currentPlayer == PLAYER_BLACK && board.isBlack(aRow, aColumn) && board.forcedBlackPiece == null)
            || (currentPlayer == PLAYER_RED && board.isRed(aRow, aColumn) && board.forcedRedPiece == null))) {
            // selecting an own piece
            boolean[] mustJump = new boolean[1];

            // isMovable sets mustJump when it refuses the piece because another friendly piece can
            // capture.
            if (!engine.isMovable(board, aRow, aColumn, mustJump)) {
                if (mustJump[0]) {
                    canvas.setStatusBarText(Application.LT_TEXT("MUST_JUMP", "Must Jump!"));
                }
                else {
                    canvas.setStatusBarText(Application.LT_TEXT("PIECE_STUCK", "Piece is stuck."));
                }
            }
            else {
                selectedCell = cell;
                canvas.setStatusBarText(Application.LT_TEXT("SELECT_CELL", "Select a Target..."));
            }
        }
        else {
            // Here only isValidMove fills aEmptyMove, so the caller must pass it empty; any cells
            // already in it would be played by the check at the end.
            if (board.isEmpty(aRow, aColumn) && selectedCell != null) {
                // moving the selected piece
                if (!((currentPlayer == PLAYER_BLACK && board.isBlack(selectedCell.row, selectedCell.col))
                    || (currentPlayer == PLAYER_RED && board.isRed(selectedCell.row, selectedCell.col)))) {
                    canvas.setStatusBarText(Application.LT_TEXT("INVALID_MOVE", "Invalid Move!"));
                    return;
                }

                if (!engine.isValidMove(board, selectedCell.row, selectedCell.col, aRow, aColumn, aEmptyMove)) {
                    canvas.setStatusBarText(Application.LT_TEXT("INVALID_MOVE", "Invalid Move!"));
                    return;
                }
            }
            else if ((board.forcedBlackPiece != null || board.forcedRedPiece != null) && cell == selectedCell){
                canvas.setStatusBarText(Application.LT_TEXT("SELECT_CELL", "Select a Target..."));
            }
            else {
                canvas.setStatusBarText(Application.LT_TEXT("INVALID_PIECE", "Invalid Selection!"));
            }

            if (aEmptyMove.numMoves() > 0) {
                playMove(aEmptyMove);
            }
        }
    }

    public void initialize() {
        currentPlayer   = PLAYER_BLACK;
        moveCount       = 0;
        quietMoveCount  = 0;

        if (board != null) {
            board = null;
        }

        if (engine != null) {
            engine = null;
        }

        if (ai != null) {
            ai = null;
        }

        // AI is given the same Engine instance, so rule checks and the search share one object.
        board   = new Board();
        board.initialize();
        engine  = new Engine();
        ai      = new AI(engine);

        canvas.drawAllPieces();
        canvas.setStatusBarText(Application.LT_TEXT("YOU_GO_FIRST", "You go first!"));
        selectedCell = null;
    }

    public boolean isComputerMove() {
        return currentPlayer == PLAYER_RED && !twoPlayer;
    }

    /**
     * Counts each colour's pieces and those with no step or jump at all. A side with no pieces
     * loses; otherwise the side to move loses when every one of its pieces is stuck.
     */
    public void updateGameState() {
        int numRedStuck     = 0;
        int numBlackStuck   = 0;
        int numRed          = 0;
        int numBlack        = 0;

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                int moves = engine.availableMoves(board, i, j);

                if (board.isRed(i, j)) {
                    ++numRed;
                    // A stuck piece is one for which availableMoves returned no bits; the
                    // must-jump rule of isMovable is not applied here.
                    if ((moves & Move.CAPTURE_MASK) <= 0 && moves == 0) {
                        ++numRedStuck;
                    }
                }
                else if (board.isBlack(i, j)) {
                    ++numBlack;
                    if ((moves & Move.CAPTURE_MASK) <= 0 && moves == 0) {
                        ++numBlackStuck;
                    }
                }
            }
        }

        if (numRed == 0 && numBlack > 0) {
            canvas.setStatusBarText(Application.LT_TEXT("BLACK_WON", "Black Wins!"));
            canvas.showMessageBox(
                Application.LT_TEXT("GAME_OVER_WON", "You Win! Play Again?"),
                "GAME_OVER_WON",
                1);
        }
        else if (numRed > 0 && numBlack == 0) {
            canvas.setStatusBarText(Application.LT_TEXT("RED_WON", "Red Wins!"));
            canvas.showMessageBox(
                Application.LT_TEXT("GAME_OVER_LOST", "You Lost! Play Again?"),
                "GAME_OVER_LOST",
                1);
        }
        else if (currentPlayer == PLAYER_RED && numRed == numRedStuck) {
            canvas.setStatusBarText(Application.LT_TEXT("BLACK_WON", "Black Wins!"));
            canvas.showMessageBox(
                Application.LT_TEXT("GAME_OVER_WON", "You Win! Play Again?"),
                "GAME_OVER_WON",
                1);
        }
        else if (currentPlayer == PLAYER_BLACK && numBlack == numBlackStuck) {
            canvas.setStatusBarText(Application.LT_TEXT("RED_WON", "Red Wins!"));
            canvas.showMessageBox(
                Application.LT_TEXT("GAME_OVER_LOST", "You Lost! Play Again?"),
                "GAME_OVER_LOST",
                1);
        }
        else {
            if (currentPlayer == PLAYER_BLACK)
                canvas.setStatusBarText(Application.LT_TEXT("YOUR_TURN", "Your Move."));

            else if (currentPlayer == PLAYER_RED)
                canvas.setStatusBarText(Application.LT_TEXT("THINKING", "Thinking..."));
        }
    }
}
