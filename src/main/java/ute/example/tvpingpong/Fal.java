/*
 * Holds the data for one wall rectangle. The full constructor stores position, size and paint, and
 * precomputes bounds from (x, y) to (x+width, y+height); collision starts at 0. The empty
 * constructor leaves every field null or zero.
 */
package ute.example.tvpingpong;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

public class Fal {
    public Fal() {

    }

    public Fal(int x, int y, int width, int height, Paint _paint) {
        left = x;
        top = y;
        paddleWidth = width;
        paddleHeight = height;
        paint = _paint;
        bounds = new RectF(x, y, x + width, y + height);
        collision=0;
        Log.d("pingpong","*** Fal -PÉLDÁNYOSÍTÁS ***");
    }

    public RectF bounds;

    public float left, top; // ITT ALAKÍTJUK KI A PADDLE KIINDULÁSI PONTJÁT
    public int paddleWidth, paddleHeight; // A PADDLE MÉRETE

    public Paint paint;

    public int collision;
}
