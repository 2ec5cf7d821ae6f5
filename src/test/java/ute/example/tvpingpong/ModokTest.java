/*
 * Starts single-player games against the computer in each mode, with chosen checkboxes, and checks
 * how the ball interacts with walls, paddles, mines and goals. inditas starts the game and pauses
 * it, and then the game is driven by hand. labda sets the ball's position and speed, and a single
 * updatePhysics call gives one step whose result is asserted. vege stops and destroys the
 * controller that inditas left paused.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/* A négy játékmód, az aknák és a beállítások MicRobi ellen, az indító képernyőről indítva */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ModokTest
{
	private ActivityController<FullscreenActivity> c;
	private FullscreenActivity fa;
	private PongThread t;

	private void inditas(String jatekMod, int... bejelolt)
	{
		// bejelolt lists the checkbox ids to tick. Ids that are not listed are sent as 0.
		c = Inditas.jatek(Inditas.inditoIntent(R.id.menu_new_game, "Anna", jatekMod, "0.6", bejelolt));
		fa = c.get();
		t = fa.mPongView.getGameThread();
		// Pausing leaves the ball where labda put it until the test calls updatePhysics.
		c.pause();
	}

	private void labda(float x, float y, float dx, float dy)
	{
		t.labdaX = x;
		t.labdaY = y;
		t.labdaDX = dx;
		t.labdaDY = dy;
	}

	@After
	public void vege()
	{
		// pause was already called in inditas, so only stop and destroy remain.
		c.stop().destroy();
	}

	@Test
	public void fallabdaAFalrolVisszapattanoLabdaPontAkihagyottVegetVet() throws Exception
	{
		inditas("1");
		assertEquals("Anna", ((TextView) fa.findViewById(R.id.jatekosnevek)).getText().toString());
		// Mode 1 has no second paddle, so kettes stays null.
		assertNull(t.kettes);
		// The ball starts 12 left of the wall and moves right at 8. One step reverses it to -8 and
		// gives one point.
		labda(t.fallabdaFal.bounds.left - 12, 200, 8, 0);
		t.updatePhysics();
		assertEquals(-8, t.labdaDX, 0);
		assertEquals(1, fa.fallabdapont);
		// At x 5 and moving left, the ball leaves the field, which ends the match.
		labda(5, 15, -8, 0);
		t.updatePhysics();
		assertTrue(t.meccsVege);
		String sor = new String(Files.readAllBytes(new File(fa.getFilesDir(), "SQL.sql").toPath()));
		// The end of the match adds an insert line to SQL.sql in the app's files folder, and its
		// values are checked here.
		assertTrue(sor, sor.contains("'MicRobi', 'MicRobi', 0, 1,") && sor.endsWith(", 0, 0, 1, 1) \n"));
	}

	@Test
	public void kozepenFalAlatlaFelettelAtmegy() throws Exception
	{
		inditas("3", R.id.utomeret, R.id.beesesiszog);
		// With utomeret ticked in mode 3, the paddle's left is at 200 and its height is 80.
		assertEquals(200, t.egyes.left, 0);
		assertEquals(80, t.egyes.paddleHeight);
		Fal fal = t.kozepFal;
		labda(fal.bounds.left - 12, fal.bounds.centerY(), 8, 0);
		t.updatePhysics();
		assertEquals(-8, t.labdaDX, 0);
		// 15 above the middle wall's top the ball does not touch the wall, so its DX stays 8.
		labda(fal.bounds.left - 12, fal.bounds.top - 15, 8, 0);
		t.updatePhysics();
		assertEquals(8, t.labdaDX, 0);
		// beesési szög: az ütő felső szélén ütött labda felfelé indul
		labda(t.egyes.bounds.right + 5, t.egyes.bounds.top + 2, -8, 0);
		t.updatePhysics();
		assertTrue(t.labdaDX > 0 && t.labdaDY < -5);
	}

	@Test
	public void jegkorongPalankKapuCsatarHokiHang() throws Exception
	{
		// Every data source gets a media info, so the shadow players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		inditas("4", R.id.hangKiBe, R.id.sebesseg);
		assertEquals(100, t.egyes.left, 0);
		// With sebesseg ticked, the ball's maximum speed is 30.
		assertEquals(30, t.labdaMaximalisSebessege);
		// a csatár az ütővel együtt mozog
		Inditas.erintes(fa, MotionEvent.ACTION_DOWN, 100);
		assertEquals(t.egyes.top, t.egyesCsatar.top, 0);
		// The touch at y 100 puts the top at 40, which is again 60 above the touch point.
		assertEquals(40, t.egyesCsatar.top, 0);
		// a palánkról visszapattan, a kapun át gól
		labda(12, 15, -8, 0);
		t.updatePhysics();
		assertEquals(8, t.labdaDX, 0);
		assertEquals(0, t.kettesPont);
		labda(5, t.mCanvasHeight / 2f, -8, 0);
		t.updatePhysics();
		assertEquals(1, t.kettesPont);
		// ütés: hokiütő hang
		labda(t.egyesCsatar.bounds.right + 5, t.egyesCsatar.bounds.centerY(), -8, 0);
		t.updatePhysics();
		// The forward sends the ball back 10% faster: 8 × 1.1 = 8.8.
		assertEquals(8.8f, t.labdaDX, 0.001);
		Inditas.var(() -> shadowOf(fa.mediaPlayerHoki).getState() == ShadowMediaPlayer.State.STARTED, 2000);
	}

	@Test
	public void aknakAPalyanVisszapattanRoluk() throws Exception
	{
		inditas("2", R.id.aknak);
		Akna akna = fa.akna[0];
		assertNotNull(fa.akna[3]);
		// With the 800 wide field, mine 0 sits at 800/3, which is 266 under integer division.
		assertEquals(800 / 3, akna.x);
		// The ball starts 12 left of the mine's edge, and one step reverses it.
		labda(akna.x - akna.radius - 12, akna.y, 8, 0);
		t.updatePhysics();
		assertEquals(-8, t.labdaDX, 0.001);
	}
}
