/*
 * Runs the game loop on a daemon thread. Every 20 ms frame it advances the physics, but only on
 * the side that owns the match: the server, or this phone against the computer. It then sends the
 * network state and draws field, walls, mines and ball on the SurfaceHolder canvas. Touches,
 * network updates and setup calls arrive from other threads, so every state change and the drawing
 * go through this object's monitor. The field size and paddles must be set up before startNewGame,
 * because ujLabda and the collisions read them. Scores, status text and end sounds go back to the
 * activity, with views changed on the UI thread.
 */
package ute.example.tvpingpong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

/*
 * A játék ciklusa: képkockánként mozgat (a szerveren, illetve a gép elleni játékban), majd rajzol.
 * Az egyes játékos (ez a telefon, vagy a szerver) bal oldalt, a kettes (MicRobi, vagy a csatlakozott
 * telefon) jobb oldalt játszik.
 */
public class PongThread extends Thread
{
	/* Állapotok: 1 fut, 2 szünet, 3 vesztett, 4 nyert */
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_LOSE = 3;
	public static final int STATE_WIN = 4;

	static final int IDOEGYSEG = 20; // egy képkocka ideje, ms
	static final int GYOZELMI_PONT = 5; // ennyi pontig tart egy meccs
	static final int LABDA_SUGAR = 10;
	static final float KEZDO_SEBESSEG = 8;

	/**
	 * Cap on ball speed; it also scales the computer paddle's per-frame step (cap times reaction
	 * speed).
	 */
	public int labdaMaximalisSebessege = 25;
	public int paddleHeight = 120;
	public int paddleWidth = 20;
	public boolean gepElleniJatek = true;
	/**
	 * True on the side that computes physics; the other side only receives state and sends its own
	 * paddle.
	 */
	public boolean enyemAszerver = true;
	public int mCanvasWidth;
	public int mCanvasHeight;
	public int jatekosXkoordinatalyaApalyaSzeletol = 20;

	Fal egyes, kettes, egyesCsatar, kettesCsatar, kozepFal, fallabdaFal;
	Fal[] palank;
	/**
	 * Ball centre and per-frame velocity; labdaSebesseg is the length the velocity is rebuilt to
	 * after each paddle hit.
	 */
	float labdaX, labdaY, labdaDX, labdaDY, labdaSebesseg;
	int egyesPont, kettesPont;
	/**
	 * meccsVege makes the next touch start a fresh match; jatekFolyik holds back physics and
	 * network messages until startNewGame.
	 */
	boolean meccsVege, jatekFolyik;
	/**
	 * Set by kuld during a frame so that halozatiUzenet leaves out the regular state message in
	 * that same frame.
	 */
	private boolean uzenetElkuldve;
	/**
	 * Starts paused; the first touch-down switches to running.
	 */
	private int mMode = STATE_PAUSE;

	private final SurfaceHolder mSurfaceHolder;
	private final FullscreenActivity fa;
	private final TextView statusView, scoreView, jatekosnevekView;
	private final Random random = new Random();
	private final Paint egyesPaint = festek(Color.GREEN), kettesPaint = festek(Color.MAGENTA),
			falPaint = festek(Color.LTGRAY), labdaPaint = festek(Color.WHITE), palyaPaint = festek(Color.rgb(0, 60, 0));

	public PongThread(SurfaceHolder surfaceHolder, FullscreenActivity fa, TextView statusView, TextView scoreView,
			TextView jatekosnevekView)
	{
		mSurfaceHolder = surfaceHolder;
		this.fa = fa;
		this.statusView = statusView;
		this.scoreView = scoreView;
		this.jatekosnevekView = jatekosnevekView;
		// As a daemon the thread cannot keep the process alive; the loop also stops once the
		// activity is destroyed.
		setDaemon(true);
	}

	private static Paint festek(int szin)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(szin);
		return paint;
	}

	@Override
	public void run()
	{
		while (!fa.isDestroyed())
		{
			long kezdet = System.currentTimeMillis();
			synchronized (this)
			{
				// Cleared at each frame start, before physics may send an event.
				uzenetElkuldve = false;
				// Only the match owner moves the ball; a client gets the ball through
				// labdaBabuMozgatasa instead.
				if (mMode == STATE_RUNNING && jatekFolyik && enyemAszerver)
					updatePhysics();
				halozatiUzenet();
			}
			// lockCanvas gives null while the surface is not ready; the frame is then not drawn,
			// but the timing still runs.
			Canvas c = mSurfaceHolder.lockCanvas();
			if (c != null)
			{
				try
				{
					synchronized (this)
					{
						// Drawn under the same lock, so a touch or a network update cannot move
						// objects halfway through a frame.
						doDraw(c);
					}
				}
				finally
				{
					// Posting in finally releases the canvas even if drawing throws.
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
			// Sleeps only the rest of the frame: 7 ms of work leaves a 13 ms sleep, and a frame
			// over 20 ms goes straight on.
			long hatra = IDOEGYSEG - (System.currentTimeMillis() - kezdet);
			try
			{
				if (hatra > 0)
					sleep(hatra);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the thread.
				return;
			}
		}
		Log.d("pingpong", "*** PongThread vége ***");
	}

	/* Két telefonos játékban: a szerver az állást, a kliens a saját ütőjét küldi */
	private void halozatiUzenet()
	{
		// Nothing is sent against the computer or before a match has started.
		if (gepElleniJatek || !jatekFolyik)
			return;
		// The client sends only its own paddle, plus its forward in hockey mode, in the same field
		// order, with no speed or id fields.
		if (enyemAszerver)
		{
			// Server message: "-", ball x, paddle left, ball y, paddle top, dx, dy, reaction
			// speed, ball speed, frame time, then the same six fields for the forward or six
			// zeros, then a message id that pontVege resets after each point.
			if (!uzenetElkuldve)
				fa.broadcastMsgMasodikUsernek("-;" + labdaX + ";" + egyes.left + ";" + labdaY + ";" + egyes.top + ";"
						+ labdaDX + ";" + labdaDY + ";" + fa.szamitogepReagalasisebessege + ";" + labdaSebesseg + ";"
						+ IDOEGYSEG + ";" + (egyesCsatar == null ? "0;0;0;0;0;0;"
								: labdaX + ";" + egyesCsatar.left + ";" + labdaY + ";" + egyesCsatar.top + ";" + labdaDX
										+ ";" + labdaDY + ";")
						+ fa.uzenetID++ + ";");
		}
		else if (kettes != null)
			fa.broadcastMsgElsoUsernek("-;" + labdaX + ";" + kettes.left + ";" + labdaY + ";" + kettes.top + ";" + labdaDX
					+ ";" + labdaDY + ";" + (kettesCsatar == null ? ""
							: labdaX + ";" + kettesCsatar.left + ";" + labdaY + ";" + kettesCsatar.top + ";" + labdaDX + ";"
									+ labdaDY + ";"));
	}

	/**
	 * Sends an event, a hit sound or a point result, and marks the frame so that the plain state
	 * message is left out.
	 */
	private void kuld(String msg)
	{
		fa.broadcastMsgMasodikUsernek(msg);
		uzenetElkuldve = true;
	}

	/* Egy képkocka: MicRobi ütője, a labda mozgása, ütközések, pontok */
	synchronized void updatePhysics()
	{
		if (gepElleniJatek && kettes != null)
		{
			// Per-frame step limit; for example, reaction 0.6 times 25 gives 15 px.
			float maximum = fa.szamitogepReagalasisebessege * labdaMaximalisSebessege;
			// Aims the paddle centre at the ball: the wanted move is ball y minus half the paddle
			// minus its top, clamped to plus or minus maximum.
			float lepes = Math.max(-maximum, Math.min(maximum, labdaY - kettes.paddleHeight / 2f - kettes.top));
			utoMozgatasa(kettes, kettesCsatar, kettes.top + lepes);
		}
		labdaX += labdaDX;
		labdaY += labdaDY;
		// The top and bottom edges flip dy and put the ball back just inside, so it cannot stay
		// outside and flip again next frame.
		if (labdaY - LABDA_SUGAR < 0)
		{
			labdaY = LABDA_SUGAR;
			labdaDY = Math.abs(labdaDY);
		}
		else if (labdaY + LABDA_SUGAR > mCanvasHeight)
		{
			labdaY = mCanvasHeight - LABDA_SUGAR;
			labdaDY = -Math.abs(labdaDY);
		}
		// Paddles first, then fixed walls; each call may change the velocity that the later checks
		// see.
		utkozes(egyes, true);
		utkozes(kettes, true);
		utkozes(egyesCsatar, true);
		utkozes(kettesCsatar, true);
		utkozes(kozepFal, false);
		if (palank != null)
			for (Fal fal : palank)
				utkozes(fal, false);
		// The squash back wall exists only in mode 1, and each hit on it adds one squash point.
		if (utkozes(fallabdaFal, false))
			setScoreText(String.valueOf(++fa.fallabdapont));
		if (fa.aknak == 1)
			for (Akna akna : fa.akna)
				aknaUtkozes(akna);
		// Leaving by the left edge scores for player two, by the right edge for player one.
		if (labdaX < 0)
			pontVege(false);
		else if (labdaX > mCanvasWidth)
			pontVege(true);
	}

	/* Ütő (uto) vagy fal ütközése a labdával; igaz, ha ütköztek */
	private boolean utkozes(Fal fal, boolean uto)
	{
		if (fal == null)
			return false;
		RectF b = fal.bounds;
		// Distance from the ball centre to the rectangle's nearest point, found by clamping the
		// centre into it; for example, 4 px beside the edge at mid-height gives 16, within 100.
		float tavX = labdaX - Math.max(b.left, Math.min(labdaX, b.right));
		float tavY = labdaY - Math.max(b.top, Math.min(labdaY, b.bottom));
		if (tavX * tavX + tavY * tavY > LABDA_SUGAR * LABDA_SUGAR)
			return false;
		if (uto)
		{
			// Visszafelé indul, gyorsabban (a gyors labda az ütő közepén is túljuthat)
			boolean jobbra = labdaDX != 0 ? labdaDX < 0 : labdaX > b.centerX();
			// Each hit multiplies speed by 1.1 up to the cap: 8 becomes 8.8, and 25 stays 25.
			labdaSebesseg = Math.min(labdaSebesseg * 1.1f, labdaMaximalisSebessege);
			double szog;
			// With the incidence option on, the angle depends on where the ball struck: offset
			// from centre over half the height, clamped to plus or minus 1, times 60°. Otherwise
			// the incoming angle is kept.
			if (fa.beesesiszog == 1)
				szog = Math.max(-1, Math.min(1, (labdaY - b.centerY()) / (b.height() / 2))) * Math.toRadians(60);
			else
				szog = Math.atan2(labdaDY, Math.abs(labdaDX));
			// The velocity is rebuilt from the new speed, so after a paddle hit its length always
			// equals labdaSebesseg.
			labdaDX = (float) (labdaSebesseg * Math.cos(szog)) * (jobbra ? 1 : -1);
			labdaDY = (float) (labdaSebesseg * Math.sin(szog));
			// Placed just outside the struck face, so the next frame does not count the same hit
			// again.
			labdaX = jobbra ? b.right + LABDA_SUGAR : b.left - LABDA_SUGAR;
			if (fa.jatekMod == 4)
				fa.hokiutoHang();
			else
				fa.teniszutoHang();
			// In two-phone play the hit sound is sent to the other phone as an H (hockey) or T
			// event.
			if (!gepElleniJatek)
				kuld(fa.jatekMod == 4 ? "H;" : "T;");
		}
		else if ((labdaDX > 0 ? labdaX + LABDA_SUGAR - b.left : b.right - labdaX + LABDA_SUGAR) < (labdaDY > 0
				? labdaY + LABDA_SUGAR - b.top : b.bottom - labdaY + LABDA_SUGAR))
		{
			// Oldalról érte a falat: ahol kisebb a behatolás a mozgás irányában
			labdaDX = -labdaDX;
			// Pushed out on the face it now moves away from.
			labdaX = labdaDX < 0 ? b.left - LABDA_SUGAR : b.right + LABDA_SUGAR;
		}
		else
		{
			// Otherwise it struck the top or bottom face, and only dy reverses.
			labdaDY = -labdaDY;
			labdaY = labdaDY < 0 ? b.top - LABDA_SUGAR : b.bottom + LABDA_SUGAR;
		}
		return true;
	}

	private void aknaUtkozes(Akna akna)
	{
		if (akna == null)
			return;
		// Vector from the mine centre to the ball; contact means its length is under the two radii
		// added together.
		float nx = labdaX - akna.x, ny = labdaY - akna.y;
		float tav = (float) Math.hypot(nx, ny);
		// A zero distance is skipped, because the division below would fail.
		if (tav == 0 || tav >= LABDA_SUGAR + akna.radius)
			return;
		nx /= tav;
		ny /= tav;
		// Velocity along the unit normal; if negative, the ball moves into the mine and is
		// reflected, so (-8,0) against normal (1,0) becomes (8,0).
		float szorzat = labdaDX * nx + labdaDY * ny;
		if (szorzat < 0)
		{
			labdaDX -= 2 * szorzat * nx;
			labdaDY -= 2 * szorzat * ny;
		}
		// Always pushed out to touching distance, even when it already moves away.
		labdaX = akna.x + nx * (LABDA_SUGAR + akna.radius);
		labdaY = akna.y + ny * (LABDA_SUGAR + akna.radius);
	}

	/* A labda elhagyta a pályát: egyesNyert, ha a jobb oldalon */
	private void pontVege(boolean egyesNyert)
	{
		if (fa.jatekMod == 1)
		{
			// Fallabda: az első kihagyás véget vet a játéknak
			meccsVege = true;
			eredmenyKiirasa(false);
			fa.sqlFileIrasGepElleniJatek(0);
			vegeHang(false);
			return;
		}
		if (egyesNyert)
			egyesPont++;
		else
			kettesPont++;
		// Four spaces separate the totals, e.g. "2    1"; the tests compare this exact form.
		String pont = egyesPont + "    " + kettesPont;
		setScoreText(pont);
		// A match ends when either side reaches 5.
		meccsVege = egyesPont >= GYOZELMI_PONT || kettesPont >= GYOZELMI_PONT;
		// Status shows win or lose from player one's view, and the thread stays stopped until the
		// next touch-down.
		eredmenyKiirasa(egyesNyert);
		if (!gepElleniJatek)
		{
			// A csatlakozott telefon szemszögéből: WIN, ha ő nyerte a pontot
			kuld("A;" + (egyesNyert ? "LOSE" : "WIN") + ";" + pont + ";");
			// The message id counter restarts after every point.
			fa.uzenetID = 0;
			if (meccsVege)
				fa.emberElleniJatekSQLfajlIras(egyesNyert ? "WIN" : "LOSE");
		}
		else if (meccsVege)
		{
			// Against the computer, the result goes to the local SQL file and the end sound plays
			// only when the match ends.
			fa.sqlFileIrasGepElleniJatek(egyesNyert ? 1 : 0);
			vegeHang(egyesNyert);
		}
	}

	private void eredmenyKiirasa(boolean nyert)
	{
		setState(nyert ? STATE_WIN : STATE_LOSE);
		setStatusText(fa.getString(nyert ? R.string.mode_win : R.string.mode_lose));
		visibleStatusText();
	}

	private void vegeHang(boolean nyert)
	{
		if (fa.hangKiBe == 1)
			(nyert ? fa.mediaPlayerGyozelem : fa.mediaPlayerVereseg).start();
	}

	/* Érintés: a saját ütő követi; szünet, nyert vagy vesztett állapotban tovább megy a játék */
	synchronized void erintes(float y, boolean lenyomas)
	{
		// The server moves player one's paddle, the client player two's.
		Fal sajat = enyemAszerver ? egyes : kettes;
		if (sajat != null)
			utoMozgatasa(sajat, enyemAszerver ? egyesCsatar : kettesCsatar, y - sajat.paddleHeight / 2f);
		if (lenyomas && mMode != STATE_RUNNING)
		{
			// Only the server serves a new ball or starts a new match, and only after a point. A
			// pause just resumes, and a client only switches itself to running.
			if (enyemAszerver && mMode != STATE_PAUSE)
			{
				if (meccsVege)
					startNewGame();
				else
					ujLabda();
			}
			setState(STATE_RUNNING);
		}
	}

	private void utoMozgatasa(Fal uto, Fal csatar, float top)
	{
		// Clamped to the field: height 480 with paddle 120 keeps top within 0..360. The forward
		// copies the same top.
		top = Math.max(0, Math.min(mCanvasHeight - uto.paddleHeight, top));
		hely(uto, uto.left, top);
		if (csatar != null)
			hely(csatar, csatar.left, top);
	}

	private static void hely(Fal fal, float x, float y)
	{
		if (fal == null)
			return;
		fal.left = x;
		fal.top = y;
		// bounds must follow left and top, because collision and drawing read only bounds.
		fal.bounds.offsetTo(x, y);
	}

	/* Gép elleni játékban a játékmód szerinti pálya, ahogy a két telefonos játékban is */
	public synchronized void utokHelyzetenekBeallitasa()
	{
		if (gepElleniJatek)
		{
			// Against the computer the activity sizes the field; in squash mode the players are
			// then rebuilt for that size.
			fa.jatekterMeretenekBeallitasa();
			if (fa.jatekMod == 1)
				jatekosokPeldanyositasa();
		}
		else
		{
			// A szerver a második játékosig a saját méretével számol (az aknákhoz)
			mCanvasWidth = fa.szerverTelefonXfelbontasa;
			mCanvasHeight = fa.szerverTelefonYfelbontasa;
			jatekosokPeldanyositasa();
		}
	}

	public synchronized void jatekosokPeldanyositasa()
	{
		// Both paddles start vertically centred, e.g. (480-120)/2 = 180, and 20 px in from their
		// edge.
		int x = jatekosXkoordinatalyaApalyaSzeletol, y = (mCanvasHeight - paddleHeight) / 2;
		egyes = new Fal(x, y, paddleWidth, paddleHeight, egyesPaint);
		// Clears the previous mode's objects, so only the current mode's pieces are collided and
		// drawn.
		kettes = fallabdaFal = egyesCsatar = kettesCsatar = kozepFal = null;
		palank = null;
		// Mode 1 has a full-height wall on the right instead of a second player.
		if (fa.jatekMod == 1)
			fallabdaFal = new Fal(mCanvasWidth - paddleWidth, 0, paddleWidth, mCanvasHeight, falPaint);
		else
			kettes = new Fal(mCanvasWidth - x - paddleWidth, y, paddleWidth, paddleHeight, kettesPaint);
		// Mode 4 adds a forward for each side at a quarter and three quarters of the width, moving
		// with its paddle.
		if (fa.jatekMod == 4)
		{
			egyesCsatar = new Fal(mCanvasWidth / 4, y, paddleWidth, paddleHeight, egyesPaint);
			kettesCsatar = new Fal(mCanvasWidth * 3 / 4 - paddleWidth, y, paddleWidth, paddleHeight, kettesPaint);
		}
	}

	/* Fal a pálya közepén: a labda fölötte vagy alatta mehet át */
	public synchronized void felpalyaraFalPeldanyositas()
	{
		// The wall fills the middle third of the height, e.g. 160..320 for 480, leaving gaps above
		// and below.
		fa.falHossza = mCanvasHeight / 3;
		kozepFal = new Fal((mCanvasWidth - paddleWidth) / 2, fa.falHossza, paddleWidth, fa.falHossza, falPaint);
	}

	/* Palánk mindkét végen, középen a kapu: csak azon át lehet gólt lőni */
	public synchronized void jegkorongPalankPeldanyositas()
	{
		int harmad = mCanvasHeight / 3;
		// The lower posts take the remainder, so rounding leaves no gap: height 481 gives 160 and
		// 161.
		int also = mCanvasHeight - 2 * harmad;
		palank = new Fal[] { new Fal(0, 0, paddleWidth, harmad, falPaint),
				new Fal(0, 2 * harmad, paddleWidth, also, falPaint),
				new Fal(mCanvasWidth - paddleWidth, 0, paddleWidth, harmad, falPaint),
				new Fal(mCanvasWidth - paddleWidth, 2 * harmad, paddleWidth, also, falPaint) };
	}

	public synchronized void aknakaPalyara()
	{
		Paint paint = festek(Color.RED);
		// Mines sit at a third and two thirds of the width, each at a quarter and three quarters
		// of the height; fa.akna must hold four.
		int[][] hely = { { 1, 1 }, { 1, 3 }, { 2, 1 }, { 2, 3 } };
		for (int i = 0; i < 4; i++)
			fa.akna[i] = new Akna(mCanvasWidth * hely[i][0] / 3, mCanvasHeight * hely[i][1] / 4, 15, paint);
	}

	public synchronized void startNewGame()
	{
		egyesPont = 0;
		kettesPont = 0;
		fa.fallabdapont = 0;
		meccsVege = false;
		jatekFolyik = true;
		setScoreText(fa.jatekMod == 1 ? "0" : "0    0");
		ujLabda();
	}

	/* Új labda középről az egyes játékos felé */
	private void ujLabda()
	{
		labdaX = mCanvasWidth / 2f;
		// With a middle wall the ball starts in the gap above it, halfway between the top edge and
		// the wall.
		labdaY = kozepFal == null ? mCanvasHeight / 2f : kozepFal.top / 2;
		labdaSebesseg = KEZDO_SEBESSEG;
		// Random angle within plus or minus 30°; the negative dx sends the ball toward player one
		// on the left.
		double szog = (random.nextDouble() - 0.5) * Math.toRadians(60);
		labdaDX = (float) (-labdaSebesseg * Math.cos(szog));
		labdaDY = (float) (labdaSebesseg * Math.sin(szog));
	}

	private void doDraw(Canvas canvas)
	{
		// Background, field, walls, mines, then the ball last so it stays on top.
		canvas.drawColor(Color.BLACK);
		canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, palyaPaint);
		for (Fal fal : new Fal[] { egyes, kettes, egyesCsatar, kettesCsatar, kozepFal, fallabdaFal })
			if (fal != null)
				canvas.drawRect(fal.bounds, fal.paint);
		if (palank != null)
			for (Fal fal : palank)
				canvas.drawRect(fal.bounds, fal.paint);
		if (fa.aknak == 1)
			for (Akna akna : fa.akna)
				if (akna != null)
					canvas.drawCircle(akna.x, akna.y, akna.radius, akna.paint);
		canvas.drawCircle(labdaX, labdaY, LABDA_SUGAR, labdaPaint);
	}

	public synchronized void setState(int mode)
	{
		mMode = mode;
		// Only running hides the status; the other states leave it as eredmenyKiirasa set it.
		if (mode == STATE_RUNNING)
			fa.runOnUiThread(() -> statusView.setVisibility(View.INVISIBLE));
	}

	public synchronized int getMode()
	{
		return mMode;
	}

	public void pause()
	{
		setState(STATE_PAUSE);
	}

	public synchronized void saveState(Bundle map)
	{
		// Paddle positions are saved only when those paddles exist.
		map.putInt("egyesPont", egyesPont);
		map.putInt("kettesPont", kettesPont);
		map.putFloat("labdaX", labdaX);
		map.putFloat("labdaY", labdaY);
		map.putFloat("labdaDX", labdaDX);
		map.putFloat("labdaDY", labdaDY);
		if (egyes != null)
			map.putFloat("egyesY", egyes.top);
		if (kettes != null)
			map.putFloat("kettesY", kettes.top);
	}

	public void setStatusText(String text)
	{
		// Views are changed through the UI thread, because these calls come from the game thread.
		fa.runOnUiThread(() -> statusView.setText(text));
	}

	public void visibleStatusText()
	{
		fa.runOnUiThread(() -> statusView.setVisibility(View.VISIBLE));
	}

	public void setScoreText(String text)
	{
		fa.runOnUiThread(() -> scoreView.setText(text));
	}

	public void setJatekosNevekeText(String text)
	{
		fa.runOnUiThread(() -> jatekosnevekView.setText(text));
	}

	/* A szervertől kapott állás: labda és az egyes játékos */
	public synchronized void labdaBabuMozgatasa(float labdaXBabuElso, float ellenfelXBabuElso, float labdaY,
			float ellenfelY, float dx, float dy, float ellenReagalasisebesseg, float labdaSebesseg, int idoegyseg)
	{
		// Client side: copies the server's ball state and places player one's paddle at the
		// received position.
		labdaX = labdaXBabuElso;
		this.labdaY = labdaY;
		labdaDX = dx;
		labdaDY = dy;
		this.labdaSebesseg = labdaSebesseg;
		hely(egyes, ellenfelXBabuElso, ellenfelY);
	}

	/**
	 * The same update as labdaBabuMozgatasa, under another name.
	 */
	public void egyesBabuMozgatasa(float xBabuElso, float ellenfelXBabuElso, float y, float ellenfelY, float dx,
			float dy, float ellenReagalasisebesseg, float labdaSebesseg, int idoegyseg)
	{
		labdaBabuMozgatasa(xBabuElso, ellenfelXBabuElso, y, ellenfelY, dx, dy, ellenReagalasisebesseg, labdaSebesseg,
				idoegyseg);
	}

	/* A csatlakozott telefon ütője */
	public synchronized void kettesBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY, float dx,
			float dy)
	{
		// Server side: places the connected phone's paddle at the received left and top.
		hely(kettes, ellenfelX, ellenfelY);
	}

	public synchronized void egyesCsatarBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY,
			float dx, float dy)
	{
		hely(egyesCsatar, ellenfelX, ellenfelY);
	}

	public synchronized void kettesCsatarBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY,
			float dx, float dy)
	{
		hely(kettesCsatar, ellenfelX, ellenfelY);
	}
}
