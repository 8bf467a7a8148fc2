/*
 * Answers checkers rule queries on a Board. availableMoves turns a square into a bit set of Move
 * direction codes, and every other method builds on it. isMovable adds the rule that a step is
 * refused while any friendly piece can capture, generateMovablePiecesVector uses that to list a
 * side's pieces, and generateMoveVectorForPiece expands one piece into complete Move objects,
 * following jump chains on scratch boards. isValidMove and getMoveId check a tapped move against
 * the same bit set. Row numbers fall going up: black steps toward row 0, red toward row 7, and
 * kings go both ways.
 */
package com.dorrenix.smartbunny.checkers;

import java.util.Vector;

public class Engine {
    //Gameplay engine for free-style checkers game

    public int getMoveId(int aRow, int aColumn, int aNewRow, int aNewColumn) {
        // Only exact diagonal offsets of 1 or 2 map to a code; for example, (5,2) to (3,4) gives
        // rowDiff -2 and columnDiff 2, so CAPTURE_UR. Any other offset stays STUCK (0), which
        // matches no bit in isValidMove.
        int rowDiff     = aNewRow - aRow;
        int columnDiff  = aNewColumn - aColumn;
        int gotoMoveId  = Move.STUCK;

        if (rowDiff == -1 && columnDiff == -1)
            gotoMoveId = Move.UL;
        else if (rowDiff == -1 && columnDiff == 1)
            gotoMoveId = Move.UR;
        else if (rowDiff == 1 && columnDiff == -1)
            gotoMoveId = Move.DL;
        else if (rowDiff == 1 && columnDiff == 1)
            gotoMoveId = Move.DR;
        else if (rowDiff == -2 && columnDiff == -2)
            gotoMoveId = Move.CAPTURE_UL;
        else if (rowDiff == -2 && columnDiff == 2)
            gotoMoveId = Move.CAPTURE_UR;
        else if (rowDiff == 2 && columnDiff == -2)
            gotoMoveId = Move.CAPTURE_DL;
        else if (rowDiff == 2 && columnDiff == 2)
            gotoMoveId = Move.CAPTURE_DR;

        return gotoMoveId;
    }

    // 単純に駒がもっている移動・ジャンプ可能な位置をそれぞれ対応する要素に入れて返す、
    // 可能な行動の列挙
    public int availableMoves(Board aBoard, int aRow, int aColumn) {
        // The direction bits are disjoint, so each XOR below acts as an OR; an empty square
        // returns 0.
        int moves = 0;  //availablemoves
        if (!aBoard.isEmpty(aRow, aColumn)) {
            boolean isBlack = aBoard.isBlack(aRow, aColumn);
            boolean isKing  = aBoard.isKing(aRow, aColumn);

            // captures first: black and kings jump up, red and kings jump down
            if (isBlack || isKing) {
                if (aBoard.canCapture(aRow, aColumn, -1, -1))
                    moves = Move.CAPTURE_UL;
                if (aBoard.canCapture(aRow, aColumn, -1, 1))
                    moves = moves ^ Move.CAPTURE_UR;
            }

            if (!isBlack || isKing) {
                if (aBoard.canCapture(aRow, aColumn, 1, -1))
                    moves = moves ^ Move.CAPTURE_DL;
                if (aBoard.canCapture(aRow, aColumn, 1, 1))
                    moves = moves ^ Move.CAPTURE_DR;
            }

            // 捕獲できなかったら移動
            if ((moves & Move.CAPTURE_MASK) <= 0) {
                // A piece that can jump therefore reports no step bits, so callers see only its
                // captures.
                if (isBlack || isKing) {
                    if (aBoard.canMove(aRow, aColumn, -1, -1))
                        moves = moves ^ Move.UL;
                    if (aBoard.canMove(aRow, aColumn, -1, 1))
                        moves = moves ^ Move.UR;
                }

                if (!isBlack || isKing) {
                    if (aBoard.canMove(aRow, aColumn, 1, -1))
                        moves = moves ^ Move.DL;
                    if (aBoard.canMove(aRow, aColumn, 1, 1))
                        moves = moves ^ Move.DR;
                }
            }
        }

        return moves;
    }

    /**
     * True when the piece on the square has any jump bit; an empty square gives false.
     */
    public boolean canCapture(Board aBoard, int aRow, int aColumn) {
        int captureFlags = availableMoves(aBoard, aRow, aColumn);
        return (captureFlags & Move.CAPTURE_MASK) > 0;
    }

    // 現配置から動かせる駒はすべてaMovablesVectorに追加する
    public void generateMovablePiecesVector(Board aBoard, int aWho, Vector aMovablesVector) {
        // Appends without clearing aMovablesVector, and a player value other than the two
        // constants adds nothing. A forced piece is listed alone and unchecked, since playMove
        // sets it only after confirming a further capture.
        if (aWho == Checkers.PLAYER_RED) {
            if (aBoard.forcedRedPiece != null) {
                aMovablesVector.addElement(aBoard.forcedRedPiece);
            }
            else {
                for (int row = 0; row < 8; row++) {
                    for (int col = 0; col < 8; col++) {
                        // isMovable applies the must-jump rule, so while any red piece can
                        // capture, only capturing pieces are listed.
                        if (aBoard.isRed(row, col) && isMovable(aBoard, row, col)) {
                            aMovablesVector.addElement(Board.getCell(row, col));
                        }
                    }
                }
            }
        }
        else if (aWho == Checkers.PLAYER_BLACK) {
            if (aBoard.forcedBlackPiece != null) {
                aMovablesVector.addElement(aBoard.forcedBlackPiece);
            }
            else {
                for (int row = 0; row < 8; row++) {
                    for (int col = 0; col < 8; col++) {
                        if (aBoard.isBlack(row, col) && isMovable(aBoard, row, col)) {
                            aMovablesVector.addElement(Board.getCell(row, col));
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists every move of the piece, following capture chains recursively.
     */
    public void generateMoveVectorForPiece(Board aBoard, int aRow, int aColumn, Vector aMovesVector) {
        // Step bits are set only when no jump exists, so a piece yields either step moves or jump
        // moves, never both.
        int avail   = availableMoves(aBoard, aRow, aColumn);

        if ((avail & Move.UL) > 0)
            aMovesVector.addElement(new Move(Move.UL, aRow, aColumn, aBoard));

        if ((avail & Move.UR) > 0)
            aMovesVector.addElement(new Move(Move.UR, aRow, aColumn, aBoard));

        if ((avail & Move.DL) > 0)
            aMovesVector.addElement(new Move(Move.DL, aRow, aColumn, aBoard));

        if ((avail & Move.DR) > 0)
            aMovesVector.addElement(new Move(Move.DR, aRow, aColumn, aBoard));

        // One scratch board serves all four jump directions, and the recursive call finishes with
        // it before the next direction passes it to generateNewBoard again; aBoard is never the
        // target of generateNewBoard.
        Board newBoard = new Board();
        if ((avail & Move.CAPTURE_MASK) > 0) {
            // Shifting left from 0x10 visits 0x10, 0x20, 0x40 and 0x80, the four jump directions,
            // then stops.
            for (int i = Move.CAPTURE_UL; i <= Move.CAPTURE_DR; i = i << 1) {
                if ((i & avail) > 0) {
                    Move move = new Move(i, aRow, aColumn, aBoard);
                    Cell endCell = aBoard.generateNewBoard(newBoard, move);

                    Vector jumpMoves = new Vector();// <Move>をいれる
                    // The chain ends at a crowning jump or when the landing square offers no
                    // further capture.
                    if (!move.isCrowning() && canCapture(newBoard, endCell.row, endCell.col)) {
                        // 再帰的にnewBoardを計算して使う
                        generateMoveVectorForPiece(newBoard, endCell.row, endCell.col, jumpMoves);
                    }

                    if (jumpMoves.size() == 0) {
                        aMovesVector.addElement(move);
                    }
                    else {
                        // prefix each continuation with this jump
                        for (int j = 0; j < jumpMoves.size(); j++) {
                            Move m = (Move)jumpMoves.elementAt(j);
                            // Each continuation gets a fresh first-jump Move, and addMove copies
                            // only cells, so the result keeps this jump's moveCode and crowning
                            // flag; for example, (5,2) over (4,3) to (3,4), then over (2,3) to
                            // (1,2), gives six cells with (3,4) listed twice.
                            Move anotherMove = new Move(i, aRow, aColumn, aBoard);
                            anotherMove.addMove(m);

                            aMovesVector.addElement(anotherMove);
                        }
                    }
                }
            }
        }
    }

    public boolean isMovable(Board aBoard, int aRow, int aColumn) {
        return isMovable(aBoard, aRow, aColumn, null);
    }

    /**
     * When aMustJump is given, it is a one-element out-parameter that is set true only when the
     * piece is refused because of the must-jump rule.
     */
    public boolean isMovable(Board aBoard, int aRow, int aColumn, boolean[] aMustJump) {
        if (aMustJump != null) {
            aMustJump[0] = false;
        }

        if (aBoard.isEmpty(aRow, aColumn)) {
            return false;
        }
        else {
            int captureFlag = availableMoves(aBoard, aRow, aColumn);
            // A piece that can jump is always movable.
            if ((captureFlag & Move.CAPTURE_MASK) > 0) {
                return true;
            }

            if ((captureFlag & Move.MOVE_MASK) > 0) {
                // a plain move is not allowed while a friendly piece can capture
                for (int r = 0; r < 8; r++) {
                    for (int c = 0; c < 8; c++) {
                        // Every square that areEnemies does not mark as hostile is checked, this
                        // piece's own included; empty squares report 0 from availableMoves, so
                        // only a capturing piece can block the step.
                        if (!aBoard.areEnemies(r, c, aRow, aColumn)) {
                            int moves = availableMoves(aBoard, r, c);
                            if ((moves & Move.CAPTURE_MASK) > 0) {
                                if (aMustJump != null)
                                    aMustJump[0] = true;
                                return false;
                            }
                        }
                    }
                } // for

                return true;
            }
        } // if

        // Reached when the piece has neither steps nor jumps.
        return false;
    }

    /**
     * Tests the target against this piece's availableMoves, so a step is refused whenever this
     * piece can jump; the must-jump rule for other pieces is left to isMovable at selection time.
     * On success setMove appends to aEmptyMove, which must arrive empty.
     */
    public boolean isValidMove(Board aBoard, int aRow, int aColumn, int aRowTo, int aColumnTo, Move aEmptyMove) {
        boolean retval      = false;
        int moves           = availableMoves(aBoard, aRow, aColumn);

        if (moves == 0) {
            retval = false;
        }
        else {
            int gotoMoveId = getMoveId(aRow, aColumn, aRowTo, aColumnTo);
            if ((moves & gotoMoveId) == 0) {
                retval = false;
            }
            else {
                // 有効
                aEmptyMove.setMove(gotoMoveId, aRow, aColumn, aBoard);
                retval = true;
            }
        }

        return retval;
    }

}
