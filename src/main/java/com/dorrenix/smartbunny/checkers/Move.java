/*
 * Records a checkers move as a direction code, the path of board cells it visits and whether it
 * crowns a pawn. setMove appends the cells for one step or jump, and addMove appends another
 * move's path for chained jumps. reset and clone reuse an instance in place.
 */
package com.dorrenix.smartbunny.checkers;

import java.util.Vector;

public class Move {
    /**
     * A step holds from and destination; a jump holds from, jumped square and landing; chained
     * jumps append further triples.
     */
    private Vector cells;                       //move path
    /**
     * One of the direction constants below, package-visible so Checkers can test its capture bits;
     * for a chain it holds the first jump's code.
     */
    int moveCode;
    private boolean crowning;   //becomes king

    public static final int MOVE_MASK   = 0x0000000f;  // lower 4 bits: single steps
    public static final int STUCK       = 0x00000000;
    public static final int UL          = 0x00000001;
    public static final int UR          = 0x00000002;
    public static final int DL          = 0x00000004;
    public static final int DR          = 0x00000008;

    public static final int CAPTURE_MASK= 0x000000f0;  // upper 4 bits: jumps
    public static final int CAPTURE_UL  = 0x00000010;
    public static final int CAPTURE_UR  = 0x00000020;
    public static final int CAPTURE_DL  = 0x00000040;
    public static final int CAPTURE_DR  = 0x00000080;

    // constructor

    public Move(int aMoveCode, int aRow, int aColumn, Board aBoard) {
        crowning = false;
        cells    = new Vector();

        setMove(aMoveCode, aRow, aColumn, aBoard);
    }

    public Move() {
        cells    = new Vector();

        reset();
    }

    public void addMove(Move move) {
        // Guards against self-append: numMoves() grows with every added cell, so the loop would
        // never end.
        if (this != move) {
            for (int i = 0; i < move.numMoves(); ++i)
                cells.addElement(move.getMove(i));
        }
    }

    /**
     * Copies another move into this one; the Cell references are shared, not duplicated.
     */
    public void clone(Move aToClone) {
        cells.removeAllElements();
        moveCode    = aToClone.moveCode;
        crowning    = aToClone.crowning;
        for (int i = 0; i < aToClone.cells.size(); ++i)
            cells.addElement(aToClone.getMove(i));
    }

    public Cell getMove(int aAt) {
        return (Cell)cells.elementAt(aAt);
    }

    public boolean isCrowning() {
        return crowning;
    }

    public int numMoves() {
        return cells.size();
    }

    //
    // ─────────────────────────────────────────────────────
    // operations
    // ─────────────────────────────────────────────────────
    //

    public void reset() {
        moveCode    = STUCK;
        crowning    = false;
        cells.removeAllElements();
    }

    /**
     * Appends to cells and only ever sets crowning to true, so a reused Move needs reset first.
     */
    public void setMove(int aNewMoveCode, int aFromRow, int aFromColumn, Board aBoard) {
        Cell from   = Board.getCell(aFromRow, aFromColumn);
        Cell to     = null;
        Cell capture;

        switch(aNewMoveCode) {
            // For steps, the variable named capture holds the destination square and to stays
            // null.
            case UL:
                capture= Board.getCell(aFromRow - 1, aFromColumn - 1);
            break;

            case UR:
                capture= Board.getCell(aFromRow - 1, aFromColumn + 1);
            break;

            case DL:
                capture= Board.getCell(aFromRow + 1, aFromColumn - 1);
            break;

            case DR:
                capture= Board.getCell(aFromRow + 1, aFromColumn + 1);
            break;

            case CAPTURE_UL:
                capture= Board.getCell(aFromRow - 1, aFromColumn - 1);
                to   = Board.getCell(aFromRow - 2, aFromColumn - 2);
            break;

            case CAPTURE_UR:
                capture= Board.getCell(aFromRow - 1, aFromColumn + 1);
                to   = Board.getCell(aFromRow - 2, aFromColumn + 2);
            break;

            case CAPTURE_DL:
                capture= Board.getCell(aFromRow + 1, aFromColumn - 1);
                to   = Board.getCell(aFromRow + 2, aFromColumn - 2);
            break;

            case CAPTURE_DR:
                capture= Board.getCell(aFromRow + 1, aFromColumn + 1);
                to   = Board.getCell(aFromRow + 2, aFromColumn + 2);
            break;

            default:
                // An unknown code records from twice, as a two-cell path.
                capture= from;
            break;
        }

        // The row where the piece ends, used for crowning; for example, a black pawn at (1,2)
        // moving UL ends at row 0 and is crowned.
        int lastRow    = (to == null) ? capture.row : to.row;

        // a pawn reaching the far row is crowned
        if (aBoard.isPawn(aFromRow, aFromColumn)) {
            if (aBoard.isRed(aFromRow, aFromColumn) && lastRow == 7) {
                crowning= true;
            }
            else if (aBoard.isBlack(aFromRow, aFromColumn) && lastRow == 0) {
                crowning= true;
            }
        }

        moveCode= aNewMoveCode;
        cells.addElement(from);

        cells.addElement(capture);

        if (to != null) {
            cells.addElement(to);
        }
    }
}
