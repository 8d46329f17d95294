/*
 * Lays out a chain of domino tile views on a RelativeLayout and animates each view into place.
 * Each end of the chain has an open pip value, a heading char and an end point. placeTile calls
 * placeAtEnd, which turns the heading or shrinks the board near an edge. It then calls
 * computePosition, which returns the tile's corner and moves the end forward. Last, it picks a
 * rotation, updates the open value and animates the view. Placed views are kept in chain order in
 * tiles, with position, rotation and colour maps keyed by view; rescaleBoard, highlightPlayable,
 * resetColors and the copy helpers read them.
 */
package game.board;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ixrabex.domino.R;

import modelo.DominoTile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TileBoard {

    /**
     * Parent of every view created here; all positions below are px within it.
     */
    private RelativeLayout layout;
    private Context context;

    /**
     * Current tile size in px; rescaleBoard shrinks both, and reset reloads them.
     */
    private int tileWidth;
    private int tileHeight;
    /**
     * Unshrunk tile height, kept as the layout size of new views and as the denominator of every
     * view scale factor.
     */
    private int baseHeight;

    /**
     * Open pip value at each end of the chain; -1 means no tile is placed yet.
     */
    private int leftValue     = -1, rightValue = -1;
    /**
     * Heading each end grows in, as computePosition uses it: 'E' adds to x, 'O' subtracts from x,
     * 'N' subtracts from y, 'S' adds to y.
     */
    private char leftDirection = 'O', rightDirection = 'E';
    /**
     * Set by placeAtEnd when a double arrives at an edge; placeTile applies pendingDirection and
     * pendingEnd to that end after laying the double, then clears it.
     */
    private boolean hasPendingEnd;
    private char pendingDirection;
    /**
     * Decide which way an end turns when its vertical run reaches the top or bottom; each flips
     * only once per round.
     */
    private boolean firstLeft, firstRight;
    /**
     * Start rotation given to the next placed view, written by replaceTile just before placeTile
     * reads it.
     */
    private int pendingRotation;

    /**
     * Placed views in chain order: index 0 is the left end and the last index is the right end.
     */
    private List tiles;
    private Map tilePositions, tileColors, tileRotations;
    /**
     * Point where the next tile attaches on each side; stays null until computePosition places the
     * first tile.
     */
    private int[] leftEndPos, rightEndPos;
    private int[] pendingEnd;
    private int[] lastPosition;

    /**
     * Once true, placeAtEnd turns a branch at an edge instead of shrinking the board again.
     */
    private boolean tilesScaled = false;
    /**
     * After the first shrink, tileHeight becomes the board width divided by this count, so that
     * many tile lengths fit across.
     */
    private int slotCount = 13;
    /**
     * Duration in ms for placement animations; rescaling uses half of it.
     */
    private int animDuration = 1000;
    
    public TileBoard(RelativeLayout layout, Context context) {
        this.layout  = layout;
        this.context = context;

        // On récupère les dimensions depuis les ressources
        tileHeight = (int) (context.getResources().getInteger(R.integer.alto_ficha_dp) *
                context.getResources().getDisplayMetrics().density);
        // Resource sizes are in dp, and multiplying by density gives px, e.g. 40 dp at density 2.0
        // gives 80 px.
        tileWidth = (int) (context.getResources().getInteger(R.integer.ancho_ficha_dp) *
                context.getResources().getDisplayMetrics().density);
        baseHeight = tileHeight;

        tiles         = new ArrayList();
        tilePositions = new HashMap();
        tileColors    = new HashMap();
        tileRotations = new HashMap();
        pendingEnd    = new int[2];
        lastPosition  = new int[2];

        // With both flags true, the first turn at the top goes 'E' and the first turn at the
        // bottom goes 'O'.
        firstLeft  = true;
        firstRight = true;
    }

    // Près du bord : tourne la branche si le plateau est déjà réduit, sinon le réduit et réessaie
    private void placeAtEnd(boolean isLeft, boolean isDouble) {
        // Checks whether the end has room for one more tile in its heading. If there is room,
        // nothing changes. Near an edge on an unscaled board it shrinks the board and calls itself
        // once; rescaleBoard sets tilesScaled, so the second call cannot recurse. Called only when
        // the board already has a tile, because the end points are null before that.
        int boardHeight = layout.getHeight();
        int boardWidth = layout.getWidth();
        int[] end  = isLeft ? leftEndPos : rightEndPos;
        char dir = isLeft ? leftDirection  : rightDirection;
        // Room thresholds from the unshrunk height, e.g. baseHeight 100 gives 260 px for a
        // horizontal heading and 255 px for a vertical one.
        int maxH   = (int) (baseHeight * 2.6f);
        int maxW   = (int) (baseHeight * 2.55f);

        switch (dir) {
            case 'E':
                // For 'E' the room is the distance from the end to the right edge of the board.
                if (boardWidth - end[0] >= maxH) {
                    return;
                }
                if (tilesScaled) {
                    // A double is not turned here. It is laid along the current heading, and the
                    // new heading and end wait in pendingDirection and pendingEnd until placeTile
                    // has placed it.
                    if (isDouble) {
                        // The double is laid across the old heading, so the turn and new end wait
                        // until placeTile has used the current end.
                        hasPendingEnd = true;
                        if(isLeft) {
                            pendingDirection = 'N';
                            pendingEnd[1] = end[1] - tileHeight / 2;
                        }
                        else {
                            pendingDirection = 'S';
                            pendingEnd[1] = end[1] + tileHeight / 2;
                        }
                        // The new vertical end sits a quarter tile length further on and half a
                        // length up (left) or down (right) from the end line.
                        pendingEnd[0] = end[0] + tileHeight / 4;
                    } else {
                        if(isLeft) {
                            leftDirection = 'N';
                            // A plain tile turns at once: the end moves a quarter tile length on
                            // each axis, so the next vertical tile lines up with the last
                            // horizontal one.
                            end[1] += tileHeight / 4;
                        }
                        else{
                            rightDirection = 'S';
                            end[1] -= tileHeight / 4;
                        }
                        end[0] += tileHeight / 4;
                    }
                    return;
                }
                break;

            case 'O':
                // For 'O' the room is the distance from the end to the left edge.
                if (end[0] >= maxH) return;
                if (tilesScaled) {
                    if (isDouble) {
                        hasPendingEnd = true;
                        if(isLeft) {
                            pendingDirection = 'N';
                            pendingEnd[1] = end[1] - tileHeight / 2;
                        }
                        else{
                            pendingDirection = 'S';
                            pendingEnd[1] = end[1] + tileHeight / 2;
                        }
                        pendingEnd[0] = end[0] - tileHeight / 4;
                    } else {
                        if(isLeft) {
                            leftDirection = 'N';
                            end[1] += tileHeight / 4;
                        }
                        else{
                            rightDirection = 'S';
                            end[1] -= tileHeight / 4;
                        }
                        end[0] -= tileHeight / 4;
                    }
                    return;
                }
                break;

            case 'N':
                // For 'N' the room is the distance from the end to the top edge.
                if (end[1] >= maxW) return;
                if (tilesScaled) {
                    if (isDouble) {
                        hasPendingEnd = true;
                        pendingEnd[0] = end[0];
                        pendingEnd[1] = end[1];
                        if(isLeft) {
                            // The left branch turns 'E' at its first top edge and 'O' after that.
                            // The right branch always turns 'E' here.
                            if (firstLeft) {
                                pendingDirection = 'E';
                                firstLeft = false;
                            } else {
                                pendingDirection = 'O';
                                // With tileHeight 80, the pending end moves 40 right on the first
                                // turn and 40 left on later turns; in both cases it moves 20 up.
                                pendingEnd[0] -= tileHeight;
                            }
                        }
                        else {
                            pendingDirection = 'E';
                        }
                        pendingEnd[0] += tileHeight / 2;
                        pendingEnd[1] -= tileHeight / 4;
                    } else {
                        if(isLeft) {
                            if (firstLeft) {
                                leftDirection = 'E';
                                firstLeft = false;
                            } else {
                                leftDirection = 'O';
                                // Added to the common shift below, x moves a net +20 for
                                // tileHeight 80 on later turns, against -20 on the first turn.
                                end[0] += tileHeight / 2;
                            }
                        }
                        else{
                            rightDirection = 'E';
                        }
                        end[0] -= tileHeight / 4;
                        end[1] -= tileHeight / 4;
                    }
                    return;
                }
                break;

            case 'S':
                // For 'S' the room is the distance from the end to the bottom edge.
                if (boardHeight - end[1] >= maxW) return;
                if (tilesScaled) {
                    if (isDouble) {
                        hasPendingEnd = true;
                        pendingEnd[0] = end[0];
                        pendingEnd[1] = end[1];
                        if(isLeft) {
                            pendingDirection = 'O';
                        }
                        else {
                            // Mirrors the 'N' case: the right branch turns 'O' at its first bottom
                            // edge and 'E' after that; the left branch always turns 'O'.
                            if (firstRight) {
                                pendingDirection = 'O';
                                firstRight = false;
                            } else {
                                pendingDirection = 'E';
                                pendingEnd[0] += tileHeight;
                            }
                        }
                        pendingEnd[0] -= tileHeight / 2;
                        pendingEnd[1] += tileHeight / 4;
                    } else {
                        if(isLeft) {
                            leftDirection = 'O';
                        }
                        else {
                            if (firstRight) {
                                rightDirection = 'O';
                                firstRight = false;
                            } else {
                                rightDirection = 'E';
                                // Added to the common shift below, x moves a net -20 for
                                // tileHeight 80 on later turns, against +20 on the first turn.
                                end[0] -= tileHeight / 2;
                            }
                        }
                        end[0] += tileHeight / 4;
                        end[1] += tileHeight / 4;
                    }
                    return;
                }
                break;

            default:
                // An unknown heading is left unchanged, and no rescale happens.
                return;
        }
        // Reached only near an edge while the board is still unscaled.
        rescaleBoard();
        placeAtEnd(isLeft, isDouble);
    }

    /**
     * Returns the top-left corner for the tile and moves the given end past it, changing
     * leftEndPos or rightEndPos in place. A double lies across the heading and takes tileWidth of
     * length; any other tile takes tileHeight.
     */
    private int[] computePosition(boolean isLeft, boolean isDouble) {
        int[] pos = new int[2];
        // The first tile is centred, and both end points are created around it.
        if (tiles.size() == 0) {
            int boardHeight = layout.getHeight();
            int boardWidth = layout.getWidth();

            if (isDouble) {
                leftEndPos  = new int[] { boardWidth / 2 - tileWidth / 2, boardHeight / 2 };
                rightEndPos = new int[] { boardWidth / 2 + tileWidth / 2, boardHeight / 2 };
                pos[0] = boardWidth / 2 - tileWidth / 2;
                pos[1] = boardHeight / 2 - tileHeight / 2;
            } else {
                // A plain first tile lies horizontally, so its ends are half a tile length either
                // side of the centre.
                leftEndPos  = new int[] { (boardWidth - tileHeight) / 2, boardHeight / 2 };
                rightEndPos = new int[] { (boardWidth + tileHeight) / 2, boardHeight / 2 };
                pos[0] = (boardWidth - tileHeight) / 2;
                pos[1] = (boardHeight - tileWidth) / 2;
            }
        } else {
            int[] end = isLeft ? leftEndPos : rightEndPos;
            char dir      = isLeft ? leftDirection : rightDirection;

            switch (dir) {
                case 'E':
                    // For 'E' and 'S' the corner is the end before it moves forward. For 'O' and
                    // 'N' it is the end after it moves, so pos is always the smaller corner.
                    pos[0] = end[0];
                    if (isDouble) {
                        end[0] += tileWidth;
                        pos[1] = end[1] - tileHeight / 2;
                    } else {
                        end[0] += tileHeight;
                        // A plain tile is offset a quarter tile length across the heading; a
                        // double is offset half a length, because it lies crosswise.
                        pos[1] = end[1] - tileHeight / 4;
                    }
                    break;

                case 'O':
                    if (isDouble) {
                        end[0] -= tileWidth;
                        pos[1] = end[1] - tileHeight / 2;
                    } else {
                        end[0] -= tileHeight;
                        pos[1] = end[1] - tileHeight / 4;
                    }
                    pos[0] = end[0];
                    break;

                case 'N':
                    if (isDouble) {
                        end[1] -= tileWidth;
                        pos[0] = end[0] - tileHeight / 2;
                    } else {
                        end[1] -= tileHeight;
                        pos[0] = end[0] - tileHeight / 4;
                    }
                    pos[1] = end[1];
                    break;

                case 'S':
                    pos[1] = end[1];
                    if (isDouble) {
                        end[1] += tileWidth;
                        pos[0] = end[0] - tileHeight / 2;
                    } else {
                        end[1] += tileHeight;
                        pos[0] = end[0] - tileHeight / 4;
                    }
                    break;
            }
        }

        return pos;
    }

    /**
     * Shrinks tiles and pulls every stored position and both ends toward the board centre by the
     * same factor.
     */
    private void rescaleBoard() {
        tilesScaled = true;
        int boardHeight = layout.getHeight();
        int boardWidth = layout.getWidth();
        
        // The width is divided as ints before the cast, e.g. 1040/13 = 80; with tileHeight 100 the
        // scale is 0.8.
        float scale = (float) (boardWidth / slotCount) / tileHeight;
        // If tiles already fit, they still shrink by 5%. For example, 80/60 is about 1.33, so
        // tileHeight 60 becomes 57.
        if(scale > 0.95f) {
            tileHeight = (int) (tileHeight * 0.95f);
            tileWidth = (int) (tileWidth * 0.95f);
            scale = 0.95f;
        }
        else {
            // Otherwise tileHeight fits exactly slotCount lengths across the width, and tileWidth
            // keeps its ratio to tileHeight.
            tileHeight = boardWidth / slotCount;
            tileWidth = (int) (tileWidth * scale);
        }

        Iterator<TileView> it = tiles.iterator();
        while (it.hasNext()) {
            TileView tile = it.next();
            int[] pos = (int[]) tilePositions.get(tile);
            if (pos != null) {
                // The stored array is updated in place. With width 1040 and scale 0.8, x 120
                // becomes 520 + (-400 * 0.8) = 200.
                pos[0] = boardWidth / 2 + (int) ((pos[0] - boardWidth / 2) * scale);
                pos[1] = boardHeight / 2 + (int) ((pos[1] - boardHeight / 2) * scale);
                // View scale is relative to baseHeight, because views keep their base layout size.
                float tileScale = (float) tileHeight / baseHeight;
                tile.animate()
                        .setDuration(animDuration / 2)
                        .scaleX(tileScale)
                        .scaleY(tileScale)
                        .x(pos[0])
                        .y(pos[1]);
            }
        }

        leftEndPos[0] = boardWidth  / 2 + (int)((leftEndPos[0]  - boardWidth  / 2) * scale);
        leftEndPos[1] = boardHeight / 2 + (int)((leftEndPos[1] - boardHeight / 2) * scale);
        rightEndPos[0] = boardWidth  / 2 + (int)((rightEndPos[0] - boardWidth  / 2) * scale);
        rightEndPos[1] = boardHeight / 2 + (int)((rightEndPos[1] - boardHeight / 2) * scale);
    }
    
    /**
     * An empty board accepts any tile on either side; otherwise either pip must equal that end's
     * open value.
     */
    private boolean canPlayOn(DominoTile ficha, boolean isLeft) {
        if (tiles.isEmpty()) {
            return true;
        }
        if(isLeft) {
            return leftValue == ficha.getFirstValue() || leftValue == ficha.getSecondValue();
        }
        else {
            return rightValue == ficha.getFirstValue() || rightValue == ficha.getSecondValue();
        }
    }

    /**
     * Sequence matters: placeAtEnd may turn or shrink before computePosition uses the end, and a
     * pending end is applied only after the double has taken its spot.
     */
    private void placeTile(TileView tile, boolean isLeft) {
        DominoTile ficha = tile.getFicha();
        if (!tiles.isEmpty()) {
            placeAtEnd(isLeft, ficha.isDouble());
        }
        
        int[] pos      = computePosition(isLeft, ficha.isDouble());
        char dir = isLeft ? leftDirection : rightDirection;
        int value = isLeft ? leftValue : rightValue;
        // Rotation is chosen so the pip that matches the open value faces the chain.
        int rot = -90;

        switch (dir) {
            case 'E':
                if (ficha.isDouble()) {
                    rot = 0;
                } else {
                    // value is -1 only for the first tile, which then gets -90 here and 90 under
                    // 'O'.
                    rot = (ficha.getFirstValue() != value && value != -1) ? 90 : -90;
                    // The view is laid out upright and turns about its centre. Shifting it by half
                    // tileWidth puts the turned tile over the corner computed for a horizontal
                    // tile.
                    pos[0] += tileWidth / 2;
                    pos[1] -= tileWidth / 2;
                }
                break;
            case 'O':
                if (ficha.isDouble()) {
                    rot = 0;
                } else {
                    rot = (ficha.getFirstValue() == value || value == -1) ? 90 : -90;
                    pos[0] += tileWidth / 2;
                    pos[1] -= tileWidth / 2;
                }
                break;
            case 'N':
                if (ficha.isDouble()) {
                    // On a vertical heading a double lies across, so it is turned a quarter and
                    // shifted the same way.
                    rot = 90;
                    pos[0] += tileWidth / 2;
                    pos[1] -= tileWidth / 2;
                } else {
                    // The vertical tile is flipped 180 when its first pip is the matching one.
                    rot = (ficha.getFirstValue() == value) ? 180 : 0;
                }
                break;
            case 'S':
                if (ficha.isDouble()) {
                    rot = 90;
                    pos[0] += tileWidth / 2;
                    pos[1] -= tileWidth / 2;
                } else {
                    rot = (ficha.getSecondValue() == value) ? 180 : 0;
                }
                break;
            default:
                rot = 0;
                break;
        }

        if (tiles.isEmpty()) {
            tiles.add(tile);
            leftValue  = ficha.getFirstValue();
            rightValue = ficha.getSecondValue();
        } else {
            if (isLeft) {
                // Left placements go to the front of the list so index 0 stays the left end.
                tiles.add(0, tile);
                // The new open value is the pip that did not match, e.g. left 3 and tile (5,3)
                // give 5; a double leaves the value unchanged.
                leftValue  = (leftValue == ficha.getFirstValue()) ? ficha.getSecondValue() : ficha.getFirstValue();
            } else {
                tiles.add(tile);
                // Right side, same rule: right 3 and tile (3,5) give 5, and tile (5,3) also gives
                // 5.
                rightValue = (rightValue != ficha.getFirstValue()) ? ficha.getFirstValue() : ficha.getSecondValue();
            }
        }

        tilePositions.put(tile, pos);
        tileRotations.put(tile, rot);
        // Starts from pendingRotation, which replaceTile also set on the view, so the rotation
        // animates only when it has to change.
        animateTile(tile, pos, pendingRotation, rot, animDuration, false);

        if (hasPendingEnd) {
            hasPendingEnd = false;
            if (isLeft) {
                leftDirection = pendingDirection;
                leftEndPos[0]  = pendingEnd[0];
                leftEndPos[1]  = pendingEnd[1];
            } else {
                rightDirection = pendingDirection;
                rightEndPos[0] = pendingEnd[0];
                rightEndPos[1] = pendingEnd[1];
            }
        }
    }

    /**
     * Moves the view to pos and turns it only if rotation differs from startRot. Scale is
     * tileHeight/baseHeight, e.g. 80/100 gives 0.8. keepScale skips scaling, leaving the view's
     * current scale.
     */
    public void animateTile(TileView tile, int[] pos, int startRot, int rotation, int duration, boolean keepScale) {
        // Calculer l'échelle basée sur les dimensions réelles
        float scale = (float) tileHeight / baseHeight;
        // Before any rescale tileHeight equals baseHeight, and scaling is skipped.
        boolean needsScale = (tileHeight != baseHeight);
        
        if(keepScale) {
            needsScale = false;
        }
        
        ViewPropertyAnimator anim = tile.animate();
        // Only x and y animate when the rotation is unchanged.
        if (rotation == startRot) {
            ViewPropertyAnimator timed = anim.setDuration(duration);
            if (needsScale) {
                timed.scaleX(scale)
                        .scaleY(scale)
                        .x(pos[0])
                        .y(pos[1]);
            } else {
                timed.x(pos[0])
                        .y(pos[1]);
            }
        } else {
            ViewPropertyAnimator timed = anim.setDuration(duration);
            if (needsScale) {
                timed.scaleX(scale)
                        .scaleY(scale)
                        .rotation(rotation)
                        .x(pos[0])
                        .y(pos[1]);
            } else {
                timed.rotation(rotation)
                        .x(pos[0])
                        .y(pos[1]);
            }
        }
    }

    /**
     * Clears every placed view's filter and puts back its stored colour, undoing
     * highlightPlayable. -1 and missing entries mean no colour.
     */
    public void resetColors() {
        Iterator<TileView> it = tiles.iterator();
        while (it.hasNext()) {
            TileView tile = it.next();
            tile.clearColorFilter();
            Integer color = (Integer) tileColors.get(tile);
            if (color != null && color != -1) {
                tile.setColorFilter(color);
            }
        }
    }

    /**
     * Puts a copy of the placed view of this DominoTile (found by identity, not equality) over it,
     * hides the original and returns the copy. Returns null when that tile is not on the board.
     */
    public TileView createTileView(DominoTile ficha, int[] targetPos, int targetRotation, int duration) {
        // Placed views are matched by DominoTile identity.
        Iterator<TileView> it = tiles.iterator();
        TileView tvOld = null;
        
        while (it.hasNext()) {
            TileView current = it.next();
            if (current.getFicha() == ficha) {
                tvOld = current;
                break;
            }
        }
        
        if (tvOld != null) {
            TileView copy = new TileView(context);
            copy.setFicha(ficha);

            int[] oldPos = (int[]) tilePositions.get(tvOld);
            if (oldPos != null) {
                copy.setX(oldPos[0]);
                copy.setY(oldPos[1]);
            }

            // Layout params exist only after addView, so the size is set after this call.
            layout.addView(copy);

            Integer color = (Integer) tileColors.get(tvOld);
            if (color != null && color != -1) {
                copy.setColorFilter(color);
            }
            
            // The copy keeps base size, and keepScale below stops it from taking the shrunk scale.
            copy.getLayoutParams().height = baseHeight;
            copy.getLayoutParams().width = baseHeight / 2;

            // Forcer la rotation AVANT de cacher tvOld
            Integer oldRotation = (Integer) tileRotations.get(tvOld);
            if (oldRotation != null) {
                copy.setRotation(oldRotation);
            }

            // Cacher l'original APRÈS avoir copié la rotation
            tvOld.setVisibility(View.INVISIBLE);

            // Animer vers la nouvelle position
            if (oldRotation != null) {
                // keepScale keeps the copy at base size. Without a stored rotation the copy is
                // not moved.
                animateTile(copy, targetPos, oldRotation, targetRotation, duration, true);
            }

            // The caller gets the copy; the hidden original stays in tiles and the maps.
            return copy;
        }

        return null;
    }

    /**
     * Returns 0 for the left end, 1 for the right end and -1 when the tile fits neither; on an
     * empty board it always returns 0.
     */
    public int chooseEnd(DominoTile ficha, int[] pos) {
        if (tiles.isEmpty()) {
            return 0;
        }

        boolean canPlayLeft = canPlayOn(ficha, true);
        boolean canPlayRight = canPlayOn(ficha, false);

        if (canPlayLeft && canPlayRight) {
            // When both ends fit, the end nearer pos wins. pos (100,200) with left end (120,200)
            // and right end (400,200) gives 20 against 300, so 0.
            int leftDist = (int) Math.sqrt(Math.pow(pos[0] - leftEndPos[0], 2) +
                    Math.pow(pos[1] - leftEndPos[1], 2));
            int rightDist = (int) Math.sqrt(Math.pow(pos[0] - rightEndPos[0], 2) +
                    Math.pow(pos[1] - rightEndPos[1], 2));

            // Distances are truncated to int, and a tie goes to the right end.
            return leftDist < rightDist ? 0 : 1;
        }

        // Un seul côté possible ou aucun, retourner le côté VALIDE
        if (canPlayLeft) return 0;   // LEFT si possible à gauche
        if (canPlayRight) return 1;  // RIGHT si possible à droite

        // Aucun côté possible
        return -1;
    }

    /**
     * Finds the placed view holding the same DominoTile instance and moves the clone onto its
     * stored spot and rotation. Returns that placed view, or null if the tile is not on the board.
     */
    public TileView findMatchingView(TileView clonedTile, int startRot, int duration) {
        DominoTile ficha = clonedTile.getFicha();
        Iterator<TileView> it = tiles.iterator();
        
        while (it.hasNext()) {
            TileView existingTile = it.next();
            if (existingTile.getFicha() == ficha) {
                int[] tilePos = (int[]) tilePositions.get(existingTile);
                Integer rot = (Integer) tileRotations.get(existingTile);
                // Without a stored rotation, the clone is left where it is.
                if (rot != null) {
                    animateTile(clonedTile, tilePos, startRot, rot, duration, false);
                }
                return existingTile;
            }
        }
        return null;
    }

    /**
     * Builds a new view for the tile at the source view's place, removes the source view and
     * places the new view on the chosen side.
     */
    public void replaceTile(DominoTile ficha, boolean isLeft, TileView tvSource, int orientation, int originalColor) {
        int[] tilePos = new int[]{(int) tvSource.getX(), (int) tvSource.getY()};
        lastPosition = tilePos;
        //rotation de départ de 90° sauf pour les orientations 0 et 2 (0°)
        if(orientation == 0 || orientation == 2) {
            pendingRotation = 0;
        }
        else{
            pendingRotation = 90;
            tilePos[0] -= 3 * baseHeight / 4;
            tilePos[1] -= baseHeight / 4;
        }

        TileView newView = new TileView(context);
        newView.setFicha(ficha);
        newView.setX(tvSource.getX());
        newView.setY(tvSource.getY());
        layout.addView(newView);
        // The colour is stored per view so resetColors and createTileView can reapply it; -1 means
        // no colour.
        tileColors.put(newView, originalColor);

        if (originalColor != -1) {
            newView.setColorFilter(originalColor);
        }

        layout.removeView(tvSource);
        // Set after addView, which supplies the layout params.
        newView.getLayoutParams().height = baseHeight;
        newView.getLayoutParams().width = baseHeight / 2;
        // The view must already hold pendingRotation so the animation in placeTile starts from
        // what is shown.
        newView.setRotation(pendingRotation);
        placeTile(newView, isLeft);
    }

    /**
     * Darkens every placed view except a playable end. If neither end fits, no filter changes; an
     * empty board has no views to change.
     */
    public void highlightPlayable(DominoTile ficha) {
        boolean leftPlayable = canPlayOn(ficha, true);
        boolean rightPlayable = canPlayOn(ficha, false);
        if (!leftPlayable && !rightPlayable) return;
        
        for (int i = 0; i < tiles.size(); i++) {
            TileView tile = (TileView) tiles.get(i);
            // A single tile is both first and last, so it stays undarkened if either side fits.
            if ((i == 0 && leftPlayable) || (i == tiles.size() - 1 && rightPlayable)) {
                tile.clearColorFilter();
            } else {
                tile.setColorFilter(ContextCompat.getColor(context, R.color.black_overlay));
            }
        }
    }

    /**
     * Creates a face-down base-size view at srcPos and animates it to tilePos, turning from 0 and
     * scaling to the current tile size. It is not added to tiles or the maps.
     */
    public TileView spawnTile(int[] srcPos, int[] tilePos, int tileRot, int duration) {
        TileView fake = new TileView(context);
        fake.showBack();
        fake.setX(srcPos[0]);
        fake.setY(srcPos[1]);
        layout.addView(fake);
        fake.getLayoutParams().height = baseHeight;
        fake.getLayoutParams().width = baseHeight / 2;

        animateTile(fake, tilePos, 0, tileRot, duration, false);
        return fake;
    }

    /**
     * Returns the board to its constructor state. The end points are left as they are, because
     * computePosition rebuilds them on the first tile.
     */
    public void reset() {
        Iterator<TileView> it = tiles.iterator();
        while (it.hasNext()) {
            layout.removeView(it.next());
        }

        tiles.clear();
        tilePositions.clear();
        tileColors.clear();
        tileRotations.clear();

        leftDirection = 'O';
        rightDirection = 'E';
        leftValue = -1;
        rightValue = -1;
        hasPendingEnd = false;
        firstLeft = true;
        firstRight = true;
        tilesScaled = false;

        // Sizes are reloaded because rescaleBoard may have shrunk them.
        tileHeight = (int) (context.getResources().getInteger(R.integer.alto_ficha_dp) *
                context.getResources().getDisplayMetrics().density);
        tileWidth = (int) (context.getResources().getInteger(R.integer.ancho_ficha_dp) *
                context.getResources().getDisplayMetrics().density);
        baseHeight = tileHeight;
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    /**
     * True before any tile is placed or after reset.
     */
    public boolean isEmpty() {
        return tiles == null || tiles.size() == 0;
    }
}
