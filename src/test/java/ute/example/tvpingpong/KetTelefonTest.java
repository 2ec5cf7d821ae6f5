/*
 * Starts a server screen and a client screen in one Robolectric process and connects them over the
 * loopback address. csatlakozas fills the shared controller, activity and thread fields and waits
 * until both games run. The tests then check what crosses the connection: player names, field
 * size, mines, ball position, paddle movement, points and leaving. The third test puts a plain
 * ServerSocket in place of the server so that the client's send blocks. vege tears down whichever
 * controllers are still set.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/* Két telefon egy futásban, csak a loopbacken: a szerver, majd egy második képernyő csatlakozik a "::1" címre */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class KetTelefonTest
{
	/**
	 * These are set by csatlakozas. A test that destroys a controller itself sets the field to
	 * null, so vege does not destroy it a second time.
	 */
	private ActivityController<FullscreenActivity> szerver, kliens;
	private FullscreenActivity sz, kl;
	private PongThread szt, klt;

	private void csatlakozas() throws Exception
	{
		szerver = Inditas.jatek(Inditas.inditoIntent(R.id.menu_create_server, "Anna", "2", "0.6", R.id.aknak));
		sz = szerver.get();
		szt = sz.mPongView.getGameThread();
		// Before anyone joins, the server shows a placeholder for the second player.
		assertEquals("Anna - ????", szoveg(sz, R.id.jatekosnevek));
		// The client starts only after the server's user list holds one entry, so the client has
		// something to connect to.
		Inditas.var(() -> sz.getUserList().size() == 1, 5000);
		// a második telefon kisebb: a játéktér az övé
		RuntimeEnvironment.setQualifiers("w600dp-h400dp-land");
		kliens = Inditas.jatek(Inditas.inditoIntent(R.id.menu_connect_server, "Bela", "3", "0.6"));
		kl = kliens.get();
		klt = kl.mPongView.getGameThread();
		Inditas.var(() -> szt.jatekFolyik && klt.jatekFolyik && kl.jatekMod == 2, 5000);
	}

	private static String szoveg(FullscreenActivity fa, int id)
	{
		return ((TextView) fa.findViewById(id)).getText().toString();
	}

	@After
	public void vege()
	{
		if (kliens != null)
			kliens.pause().stop().destroy();
		if (szerver != null)
			szerver.pause().stop().destroy();
	}

	@Test
	public void szerverLetrehozasaEsCsatlakozas() throws Exception
	{
		csatlakozas();
		// Each side has to learn the other's name before the assertions run.
		Inditas.var(() -> "Anna - Bela".equals(szoveg(sz, R.id.jatekosnevek))
				&& "Anna - Bela".equals(szoveg(kl, R.id.jatekosnevek)), 2000);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(sz.getString(R.string.ToastUzenet1) + " Bela"));
		assertEquals("anna@example.com", sz.masodikGmail);
		for (PongThread t : new PongThread[] { szt, klt })
		{
			// Both threads use 600 by 300, the smaller client's field, although the server was
			// started at 800 wide.
			assertEquals(600, t.mCanvasWidth);
			assertEquals(300, t.mCanvasHeight);
		}
		assertEquals(1, kl.aknak);
		// Mine 3 has the same coordinates on both sides, so the client uses the server's mine
		// positions rather than placing its own.
		assertEquals(sz.akna[3].x, kl.akna[3].x);
		assertEquals(sz.akna[3].y, kl.akna[3].y);
	}

	@Test
	public void jatekAllasUtoEsPontAHalozaton() throws Exception
	{
		csatlakozas();
		// a szerver megállított játéka is küldi az állást
		szerver.pause();
		// Both coordinates are written while the thread's monitor is held, so the pair changes in
		// a single step.
		synchronized (szt)
		{
			szt.labdaX = 123;
			szt.labdaY = 45;
		}
		Inditas.var(() -> klt.labdaX == 123 && klt.labdaY == 45, 3000);
		// a csatlakozott telefon ütője a szerveren a kettes játékost mozgatja
		Inditas.erintes(kl, MotionEvent.ACTION_DOWN, 200);
		// 140 is 60 above the touch at y 200. The touch height is passed on through the server and
		// applied to paddle two there.
		Inditas.var(() -> szt.kettes.top == 140, 3000);
		// pont a kettesnek: a csatlakozott telefonra "A;WIN;..." érkezik
		synchronized (szt)
		{
			// At x 5 and moving left at 8 per step, the next physics step takes the ball past the
			// left edge. The point goes to player two, which is the client.
			szt.labdaX = 5;
			szt.labdaY = 15;
			szt.labdaDX = -8;
			szt.setState(PongThread.STATE_RUNNING);
		}
		// The client's score text changes from nothing to "0    1", and the client enters the win
		// state.
		Inditas.var(() -> klt.getMode() == PongThread.STATE_WIN && "0    1".equals(szoveg(kl, R.id.score)), 3000);
		assertEquals(kl.getString(R.string.mode_win), szoveg(kl, R.id.status));
		// a csatlakozott telefon kilép: a szerver leveszi a listáról
		kliens.pause().stop().destroy();
		// Cleared so that vege skips this controller.
		kliens = null;
		// The list goes back to one entry, the same size it had before the client joined.
		Inditas.var(() -> sz.getUserList().size() == 1
				&& String.valueOf(ShadowToast.getTextOfLatestToast()).contains(sz.getString(R.string.ToastUzenet2)), 3000);
	}

	@Test
	public void kuldesKozbenKapottUzenetNemVeszEl() throws Exception
	{
		// This takes the port FullscreenActivity.SocketServerPORT on ::1, the address the client
		// connects to.
		try (ServerSocket szerverSocket = new ServerSocket())
		{
			// a szerver egyelőre nem olvas, és kicsi a fogadópuffere: a kliens küldése megakad
			szerverSocket.setReceiveBufferSize(4096);
			szerverSocket.bind(new InetSocketAddress(InetAddress.getByName("::1"), FullscreenActivity.SocketServerPORT));
			kliens = Inditas.jatek(Inditas.inditoIntent(R.id.menu_connect_server, "Bela", "2", "0.6"));
			kl = kliens.get();
			try (Socket s = szerverSocket.accept())
			{
				DataInputStream in = new DataInputStream(s.getInputStream());
				// The client's first message ends with its player name and a semicolon.
				assertTrue(in.readUTF().endsWith(";Bela;"));
				String uzenet = "-;400.0;580.0;150.0;140.0;-8.0;3.0;";
				boolean elkuldve = true;
				// Messages are sent one after another, and each time the loop waits up to 200 ms
				// (200_000_000 ns) for msgToSend to go back to the empty string. The loop stops at
				// the first message that stays pending. Because the server never reads and its
				// buffer is only 4096 bytes, this happens long before 200000 messages.
				for (int i = 0; i < 200000 && elkuldve; i++)
				{
					kl.broadcastMsgElsoUsernek(uzenet + i + ";");
					long vege = System.nanoTime() + 200_000_000L;
					// elkuldve is assigned inside the condition, so after the wait it holds
					// whether the message left.
					while (!(elkuldve = "".equals(kl.chatClientThread.msgToSend)) && System.nanoTime() < vege)
						Thread.yield();
				}
				assertTrue("a küldés nem akadt meg", !elkuldve);
				// a megakadt küldés közben kapott újabb üzenetnek is meg kell érkeznie
				kl.broadcastMsgElsoUsernek(uzenet + "utolso;");
				// If the last message were lost, readUTF would time out after 3 seconds instead of
				// blocking forever.
				s.setSoTimeout(3000);
				// Reading drains the backlog, which unblocks the client, and the loop ends at the
				// message sent while the send was blocked.
				while (!in.readUTF().endsWith("utolso;"))
					;
			}
		}
	}
}
