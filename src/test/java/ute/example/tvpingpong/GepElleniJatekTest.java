/*
 * Robolectric tests of a tennis match (mode 2) against the computer with reaction speed 1. They
 * cover a whole lost match, pausing, bounces that speed up, the computer paddle and scoring. Tests
 * that place the ball by hand pause the activity first, so the game thread leaves the fields
 * alone. They then call updatePhysics for single frames.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/* Meccs MicRobi ellen (tenisz), és a szabályok, amelyeken nyugszik */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GepElleniJatekTest
{
	private ActivityController<FullscreenActivity> c;
	private FullscreenActivity fa;
	private PongThread t;

	@Before
	public void inditas()
	{
		// Reaction 1 lets the computer paddle move the full 25 px in a frame.
		c = Inditas.jatek(Inditas.inditoIntent(R.id.menu_new_game, "Anna", "2", "1"));
		fa = c.get();
		t = fa.mPongView.getGameThread();
	}

	@After
	public void vege()
	{
		c.pause().stop().destroy();
	}

	@Test
	public void aMeccsVegenAzEredmenyASQLfajlba() throws Exception
	{
		File sql = new File(fa.getFilesDir(), "SQL.sql");
		// A játékos ütője elmegy a labda elől: MicRobi nyeri a pontokat
		while (!t.meccsVege)
		{
			Inditas.var(() -> {
				// Moves the paddle to the half away from the ball; a y of the full height is
				// clamped to the field.
				Inditas.erintes(fa, MotionEvent.ACTION_MOVE, t.labdaY < t.mCanvasHeight / 2f ? t.mCanvasHeight : 0);
				// A point is over once the mode leaves running.
				return t.getMode() != PongThread.STATE_RUNNING;
			}, 20000);
			if (!t.meccsVege)
				Inditas.erintes(fa, MotionEvent.ACTION_DOWN, 0);
		}
		Inditas.var(() -> sql.exists(), 1000);
		String sor = new String(Files.readAllBytes(sql.toPath()));
		assertTrue(sor, sor.contains("INSERT INTO EREDMENY"));
		assertTrue(sor, sor.contains("'anna@example.com', 'Anna', 'MicRobi', 'MicRobi', 0, 1,"));
		// Five lost points give "0    5".
		assertEquals("0    5", ((TextView) fa.findViewById(R.id.score)).getText().toString());
		TextView status = fa.findViewById(R.id.status);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(fa.getString(R.string.mode_lose), status.getText().toString());
	}

	@Test
	public void szunetMegallitjaAlabdatErintesreTovabbmegy() throws Exception
	{
		c.pause();
		float x = t.labdaX;
		// 100 ms is five frames; while paused the ball must not move.
		Thread.sleep(100);
		assertEquals(x, t.labdaX, 0);
		// From pause a touch-down only resumes, and the ball moves on from where it stopped.
		Inditas.erintes(fa, MotionEvent.ACTION_DOWN, 100);
		Inditas.var(() -> t.labdaX != x, 2000);
	}

	@Test
	public void falrolEsUtorolVisszapattanGyorsulva() throws Exception
	{
		c.pause();
		// a pálya teteje
		t.labdaX = 400;
		// y 12 moving -5 gives 7, which pokes above the field, so y is reset to 10 and dy flips to
		// 5.
		t.labdaY = 12;
		t.labdaDX = 0;
		t.labdaDY = -5;
		t.updatePhysics();
		assertEquals(5, t.labdaDY, 0);
		// az egyes játékos ütője: visszaüti, gyorsabban, de legfeljebb labdaMaximalisSebessege
		t.labdaX = t.egyes.bounds.right + 12;
		t.labdaY = t.egyes.bounds.centerY();
		t.labdaDX = -8;
		t.labdaDY = 0;
		t.labdaSebesseg = 8;
		t.updatePhysics();
		assertEquals(8.8f, t.labdaDX, 0.001);
		t.labdaX = t.egyes.bounds.right + 12;
		// At speed 25 the cap holds: 27.5 is cut back to 25.
		t.labdaDX = -25;
		t.labdaSebesseg = 25;
		t.updatePhysics();
		assertEquals(25, t.labdaDX, 0.001);
	}

	@Test
	public void microbiKovetiALabdatEsAkihagyottLabdaPont() throws Exception
	{
		c.pause();
		float kettesY = t.kettes.top;
		t.labdaX = 400;
		// a labda a pálya túlsó felén, bárhol állt meg az ütő a megállításig
		t.labdaY = kettesY > t.mCanvasHeight / 2 ? 20 : t.mCanvasHeight - 20;
		t.labdaDX = 0;
		t.labdaDY = 0;
		t.updatePhysics();
		// reagálási sebesség 1: egy képkocka alatt legfeljebb labdaMaximalisSebessege
		assertEquals(kettesY + (t.labdaY < kettesY ? -25 : 25), t.kettes.top, 0.001);
		// a bal szélen túl: a kettes kap pontot
		t.labdaX = 5;
		t.labdaY = t.mCanvasHeight - 15;
		t.labdaDX = -8;
		// x 5 - 8 = -3 leaves on the left: player two scores and the mode becomes lose.
		t.updatePhysics();
		assertEquals(1, t.kettesPont);
		assertEquals(PongThread.STATE_LOSE, t.getMode());
		Inditas.var(() -> "0    1".equals(((TextView) fa.findViewById(R.id.score)).getText().toString()), 1000);
		// a jobb szélen túl: az egyes
		t.labdaX = t.mCanvasWidth - 5;
		t.labdaY = 15;
		t.labdaDX = 8;
		t.kettes.bounds.offsetTo(t.kettes.left, t.mCanvasHeight - t.kettes.paddleHeight);
		// Leaving on the right gives player one the point and the win state.
		t.updatePhysics();
		assertEquals(1, t.egyesPont);
		assertEquals(PongThread.STATE_WIN, t.getMode());
	}
}
