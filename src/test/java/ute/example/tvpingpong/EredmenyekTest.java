/*
 * Robolectric tests of result upload. Each test starts a local ServletDatabase, opens its database
 * over JDBC and empties EREDMENY. It then opens the game screen with a servletURL extra and checks
 * what reaches the table and whether the local SQL.sql file is kept. A finished match writes that
 * file; the next start of the game screen uploads it, and the file is removed only when the upload
 * succeeds. The last test reads an XML table row by row.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import servlet.ServletDatabase;

/* Az eredmények feltöltése a (helyettesítő) szervletre, és egy tábla beolvasása XML-ből */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EredmenyekTest
{
	/**
	 * One valid line, reused to fill SQL.sql in advance.
	 */
	private static final String JO_SOR = " INSERT INTO EREDMENY (JATEKOS1_NEV, GYOZELEM) values('Anna', 1) ";

	private ServletDatabase servlet;
	private Connection db;
	/**
	 * The file the game writes its results into, under the app's files directory.
	 */
	private final File sql = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SQL.sql");

	@Before
	public void inditas() throws Exception
	{
		servlet = new ServletDatabase(0);
		db = DriverManager.getConnection(ServletDatabase.JDBC_URL);
		// Emptied so that row counts start from zero in each test.
		db.createStatement().execute("DELETE FROM EREDMENY");
	}

	@After
	public void vege() throws Exception
	{
		db.close();
		servlet.stop();
	}

	private String url()
	{
		return "http://127.0.0.1:" + servlet.getPort() + "/ServletDatabase";
	}

	/* A játék képernyőjének megnyitása: megvárja, amíg a feltöltés véget ér */
	private ActivityController<FullscreenActivity> megnyitas(String servletURL, String jatekMod) throws Exception
	{
		// MainActivity copies its own extras, so servletURL reaches the game screen.
		Intent indito = new Intent().putExtra("servletURL", servletURL);
		ActivityController<FullscreenActivity> c = Inditas
				.jatek(Inditas.inditoIntent(indito, R.id.menu_new_game, "Anna", jatekMod, "0.6"));
		// Waits up to 10 s for the dialog shown during upload to close.
		Inditas.var(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		return c;
	}

	private int sorok() throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM EREDMENY");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void aBefejezettMeccsSoraFelkerulAszervletreEsAfajlTorlodik() throws Exception
	{
		ActivityController<FullscreenActivity> c = megnyitas(url(), "1");
		PongThread t = c.get().mPongView.getGameThread();
		// Paused so the game thread does not move the ball while it is placed by hand.
		c.pause();
		// 5 px from the left and moving -8, the ball is at x -3 next frame; in squash mode that
		// first miss ends the game and writes SQL.sql.
		t.labdaX = 5;
		t.labdaY = 15;
		t.labdaDX = -8;
		t.updatePhysics();
		assertTrue(sql.exists());
		c.stop().destroy();
		// Opening the game screen again uploads the file and removes it.
		megnyitas(url(), "2").pause().stop().destroy();
		assertTrue(!sql.exists());
		ResultSet rs = db.createStatement()
				.executeQuery("SELECT JATEKOS1_MAIL, JATEKOS1_NEV, VERESEG, JATEKFAJTA, FALLABDAPONT FROM EREDMENY");
		assertTrue(rs.next());
		assertEquals("anna@example.com", rs.getString(1));
		assertEquals("Anna", rs.getString(2));
		assertEquals(1, rs.getInt(3));
		assertEquals(1, rs.getInt(4));
		assertEquals(0, rs.getInt(5));
	}

	@Test
	public void hibasSorVagyElerhetetlenSzervletEsetenMaradAfajl() throws Exception
	{
		Files.write(sql.toPath(), (JO_SOR + "\n").getBytes());
		int szabadPort;
		// Opening and closing a socket gives a port where nothing listens, so the upload cannot
		// connect.
		try (ServerSocket s = new ServerSocket(0))
		{
			szabadPort = s.getLocalPort();
		}
		megnyitas("http://127.0.0.1:" + szabadPort + "/ServletDatabase", "2").pause().stop().destroy();
		assertTrue(sql.exists());
		// A good line plus one for an unknown table: the file stays, yet the good line still
		// reaches the table.
		Files.write(sql.toPath(), (JO_SOR + "\n INSERT INTO NINCS_ILYEN VALUES (1) \n").getBytes());
		megnyitas(url(), "2").pause().stop().destroy();
		assertTrue(sql.exists());
		assertEquals(1, sorok());
	}

	@Test
	public void internetNelkulNemKuldSemmit() throws Exception
	{
		Files.write(sql.toPath(), (JO_SOR + "\n").getBytes());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network info cleared, nothing is sent and no row appears.
		shadowOf(cm).setActiveNetworkInfo(null);
		megnyitas(url(), "2").pause().stop().destroy();
		assertTrue(sql.exists());
		assertEquals(0, sorok());
	}

	@Test
	public void xmlTablaSoronkent() throws Exception
	{
		File xml = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tabla.xml");
		// The content goes to the name with an _utf8 suffix, while the reader gets the URI of the
		// plain name.
		Files.write(new File(xml.getPath() + "_utf8").toPath(),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><tabla><sor><nev>Anna</nev><pont>5</pont></sor><sor><nev>Béla</nev><pont></pont></sor></tabla>"
						.getBytes("UTF-8"));
		ArrayList<String[]> tabla = new ArrayList<>();
		assertEquals("OK", HTTPServletResponseFeldogozas.xmlFajlboljTableFeltoltes(xml.toURI().toString(), tabla));
		assertEquals(2, tabla.size());
		assertArrayEquals(new String[] { "Anna", "5" }, tabla.get(0));
		// The empty pont element becomes an empty string, not a missing column.
		assertArrayEquals(new String[] { "Béla", "" }, tabla.get(1));
	}
}
