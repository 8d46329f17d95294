/*
 * ImageView first paints the face or back image, then for a face onDraw writes both values over it
 * in black. setFicha and showBack switch both the image and the back flag, so whichever was called
 * last decides what onDraw shows.
 */
package game.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import ixrabex.domino.R;

import modelo.DominoTile;

/**
 * One tile on screen, upright: a plain face with its first value in the top half and its second
 * value in the bottom half, or a plain back. Colour filters tint the image, not the drawn values.
 */
public class TileView extends ImageView {

    private DominoTile ficha;
    private boolean back;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TileView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFicha(DominoTile ficha) {
        this.ficha = ficha;
        back = false;
        setImageResource(R.drawable.ficha);
    }

    public DominoTile getFicha() {
        return ficha;
    }

    public void showBack() {
        back = true;
        setImageResource(R.drawable.ficha_dorso);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the back, nor before setFicha.
        if (back || ficha == null) {
            return;
        }
        // Each value is centred in its half of the tile.
        paint.setTextSize(getWidth() * 0.7f);
        float x = getWidth() / 2f;
        float shift = paint.getTextSize() / 3;
        canvas.drawText(String.valueOf(ficha.getFirstValue()), x, getHeight() / 4f + shift, paint);
        canvas.drawText(String.valueOf(ficha.getSecondValue()), x, getHeight() * 3 / 4f + shift, paint);
    }
}
