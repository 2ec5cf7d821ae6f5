/*
 * Holds one mine's centre, radius and paint; PongThread bounces the ball off it and draws it as a
 * circle.
 */
package ute.example.tvpingpong;

import android.graphics.Paint;

/* Akna a pályán: a labda visszapattan róla */
public class Akna
{
	public int x, y, radius;
	public Paint paint;

	public Akna(int x, int y, int radius, Paint paint)
	{
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.paint = paint;
	}
}
