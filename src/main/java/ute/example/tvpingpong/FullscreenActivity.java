/*
 * Runs one Pong game in full screen. onCreate reads the game settings from the launching Intent,
 * works out a landscape field size, and uses the MENU extra to start a game against the computer,
 * a local server that its own client then joins, or a client that connects to a given IP. PongView
 * supplies the PongThread that runs the game; this activity pushes settings into that thread and
 * is called back for names, scores, sounds, vibration and the final result. Each result is
 * appended as a line to SQL.sql, and a background task at startup sends that file line by line to
 * the servlet.
 */
package ute.example.tvpingpong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class FullscreenActivity extends Activity
{

	/**
	 * One fixed TCP port, shared by ChatServerThread and every ChatClientThread, so the host and
	 * the joining device must use the same value.
	 */
	static final int SocketServerPORT = 8080;

	PongView mPongView;

	/**
	 * Settings are copied from the Intent in onCreate and are 0 when an extra is missing. utomeret
	 * 1 sets paddle height 80, sebesseg 1 raises the ball speed cap, hangKiBe 1 enables sounds,
	 * aknak 1 places mines, and jatekMod selects extra PongThread setup in
	 * jatekterMeretenekBeallitasa.
	 */
	public int jatekMod;
	public int utomeret;
	public int sebesseg;
	public int beesesiszog;
	public int hangKiBe;
	public int aknak;

	public String elsoJatekosNeve;
	public String masodikJatekosNeve;
	public String masodikGmail;

	MediaPlayer mediaPlayerTeniszuto;
	MediaPlayer mediaPlayerHoki;
	MediaPlayer mediaPlayerGyozelem;
	MediaPlayer mediaPlayerVereseg;

	TextView jatekosnevekTextView;
	TextView pontszamTextView;
	TextView statusTextView;

	/**
	 * Directory that holds SQL.sql, taken from the Intent; both sqlFileIras and the upload task
	 * build the file path from it.
	 */
	private String programUtvonala = "";
	/**
	 * Only the exact text "Not connected to Internet" makes the upload task skip sending SQL.sql.
	 */
	String internetStatus = "";
	private String partnerID = "0";
	private String adatbazisNeve = ":C:/DIR_DATABASE/PINGPONG/PINGPONG.FDB";
	/**
	 * Replaced in onCreate when the Intent carries a "servletURL" extra; the upload task posts
	 * every SQL line here.
	 */
	private String servletURL = "http://servlet.example/ServletDatabase.java/";
	/**
	 * The first player's mail from the Intent; it goes into every result row and is passed to
	 * ChatClientThread.
	 */
	private String gmail = "";

	String prgNeve = "pingpong";

	private Context mContext;

	/**
	 * Defaults only: each start method overwrites both flags and copies them into the game thread.
	 */
	public boolean gepElleniJatek = true;
	public boolean enyemAszerver = true;

	/**
	 * Landscape size of this device, filled in onCreate with 100 subtracted from the shorter side.
	 */
	int aktTelefonXfelbontasa = 0;
	int aktTelefonYfelbontasa = 0;
	/**
	 * In network play each side fills in only its own pair and leaves the other pair at 0; the
	 * client passes its pair to ChatClientThread.
	 */
	public int szerverTelefonXfelbontasa = 0;
	public int szerverTelefonYfelbontasa = 0;

	public int kliensTelefonXfelbontasa = 0;
	public int kliensTelefonYfelbontasa = 0;

	/**
	 * Field size that jatekterMeretenekBeallitasa copies into the thread's canvas; only the
	 * computer game sets it directly from this device.
	 */
	public int jatekterXfelbontasa = 0;
	public int jatekterYfelbontasa = 0;

	public int falHossza = 0;

	/**
	 * Written only into computer-game rows, in the fallabdapont column.
	 */
	public int fallabdapont = 0;

	/**
	 * Ball speed cap copied into PongThread: 25 by default, 30 when sebesseg is 1.
	 */
	private int labdaMaximalisSebessege = 25;
	/**
	 * Read from the Intent with 0 as default and stored in the REAKCIOIDO column of result rows.
	 */
	public float szamitogepReagalasisebessege = 0.6f;
	public String locale = "";

	public int uzenetID = 0;

	private String globalString = "";

	String infoIp = "";
	String msgLog = "";
	ChatServerThread chatServerThread;
	ServerSocket serverSocket;
	ChatClientThread chatClientThread = null;
	/**
	 * Clients known to the server side; broadcastMsgMasodikUsernek treats index 0 as this device's
	 * own client.
	 */
	List<ChatClient> userList;

	public List<ChatClient> getUserList()
	{
		return userList;
	}

	public void setUserList(List<ChatClient> userList)
	{
		this.userList = userList;
	}

	/**
	 * Taken from PongView after indul(); it stays null until one of the start methods runs, which
	 * is why onPause and onSaveInstanceState check it.
	 */
	private PongThread mGameThread;

	Akna akna[] = new Akna[4];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		Log.d(prgNeve, "*** FullscreenActivity - onCreate()*** ");
		// The activity keeps itself as the context for MediaPlayer.create in the code below.
		mContext = this;
		Intent intent = getIntent();
		gmail = intent.getStringExtra("gmail");
		String jatekosNeve = intent.getStringExtra("jatekosNeve");
		programUtvonala = intent.getStringExtra("programUtvonala");
		gepElleniJatek = intent.getBooleanExtra("gepElleniJatek", true);
		enyemAszerver = intent.getBooleanExtra("enyemAszerver", true);

		internetStatus = intent.getStringExtra("internetStatus");
		locale = intent.getStringExtra("locale");
		// Beállítás: a szervlet címe (pl. a helyettesítő szervleté); nélküle a megadott marad
		servletURL = intent.hasExtra("servletURL") ? intent.getStringExtra("servletURL") : servletURL;

		// Játékmód minden esetben
		jatekMod = intent.getIntExtra("jatekMod", 0);
		// Ütő méret
		utomeret = intent.getIntExtra("utomeret", 0);
		// Labda sebessége
		sebesseg = intent.getIntExtra("sebesseg", 0);
		// Beeséskori ütközési szög
		beesesiszog = intent.getIntExtra("beesesiszog", 0);
		// Hang ki/be kapcsolása
		hangKiBe = intent.getIntExtra("hangKiBe", 0);
		// Aknák pálya elhelyezése
		aknak = intent.getIntExtra("aknak", 0);
		// Gépi nehézség: reagálási sebesség
		szamitogepReagalasisebessege = intent.getFloatExtra("szamitogepReagalasisebessege", 0);

		// Gyors labda, ha sebesseg == 1
		labdaMaximalisSebessege = 25;
		// For example, sebesseg 1 gives 30, while 0, 2 or a missing extra keep 25.
		if (sebesseg == 1)
			labdaMaximalisSebessege = 30;

		Log.d(prgNeve, "*** FullscreenActivity " + gmail + ";" + jatekosNeve + " ***");

		// The extra is required: menu.equals is called without a null check, and a value other
		// than the three handled ones starts no game.
		String menu = intent.getStringExtra("MENU");

		// DEVICE Info
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Fekvő tájolás szerinti felbontás, Y-ból 100 levonva
		if (size.x < size.y)
		{
			// For example, a portrait 1080x2340 screen gives X 2340 and Y 980, and the same screen
			// held in landscape gives the same result.
			aktTelefonXfelbontasa = size.y;
			aktTelefonYfelbontasa = size.x - 100;
		}
		else
		{
			aktTelefonXfelbontasa = size.x;
			aktTelefonYfelbontasa = size.y - 100;
		}

		// The views must be looked up before the start methods run, because those methods write
		// the player names into jatekosnevekTextView.
		jatekosnevekTextView = findViewById(R.id.jatekosnevek);
		pontszamTextView = findViewById(R.id.score);
		statusTextView = findViewById(R.id.status);

		// Játék indító paraméterek
		if (menu.equals("menu_new_game"))
		{
			ujJatekGepEllen(jatekosNeve);
		}
		else if (menu.equals("menu_create_server"))
		{
			szerverLetrehozasa(jatekosNeve);
		}
		else if (menu.equals("menu_connect_server"))
		{
			// infoIp has to be set before connectSzerver, which passes it as the address to
			// kliensBekapcsolodasa.
			infoIp = intent.getStringExtra("szerverIPcime");
			connectSzerver(jatekosNeve);
		}

		mediaPlayerTeniszuto = MediaPlayer.create(mContext, R.raw.utohangg);
		mediaPlayerHoki = MediaPlayer.create(mContext, R.raw.utohang);
		mediaPlayerGyozelem = MediaPlayer.create(mContext, R.raw.gyozelem);
		mediaPlayerVereseg = MediaPlayer.create(mContext, R.raw.vereseg);

		// Az eddigi eredmények (SQL.sql) feltöltése a szervletre
		new KeremVarjonAblak(this).execute();

	} // onCreate()

	@Override
	protected void onPause()
	{
		super.onPause();
		// Without the null check, a pause before any game started would throw.
		if (mGameThread != null)
		{
			mGameThread.pause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (mGameThread != null)
		{
			mGameThread.saveState(outState);
		}
	}

	/**
	 * Plays against the computer on the whole device screen. The order matters: the views are
	 * wired and indul() is called before getGameThread; the settings are pushed; the state becomes
	 * RUNNING; the paddles are placed and optional mines added; startNewGame comes last.
	 */
	private void ujJatekGepEllen(String jatekosNeve)
	{
		Log.d(prgNeve, "*** ujJatekGepEllen() ***");

		enyemAszerver = true;
		gepElleniJatek = true;
		jatekterXfelbontasa = aktTelefonXfelbontasa;
		jatekterYfelbontasa = aktTelefonYfelbontasa;
		elsoJatekosNeve = jatekosNeve;

		// Mode 1 shows only the player's name; every other mode adds the computer opponent's name.
		if (jatekMod == 1)
			jatekosnevekTextView.setText(jatekosNeve);
		else
			jatekosnevekTextView.setText(jatekosNeve + " - MicRobi");

		mPongView = findViewById(R.id.main);

		mPongView.setStatusView(findViewById(R.id.status));
		mPongView.setScoreView(findViewById(R.id.score));
		mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));
		mPongView.setFullscreenActivity(this);

		// Menjen a játék
		mPongView.indul();

		mGameThread = mPongView.getGameThread();
		// This has to follow getGameThread, because the thread object exists only after indul().
		mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
		if (utomeret == 1)
			mGameThread.paddleHeight = 80;
		mGameThread.setState(PongThread.STATE_RUNNING);
		mGameThread.gepElleniJatek = gepElleniJatek;
		mGameThread.enyemAszerver = enyemAszerver;

		// Kezdeti elhelyezések beallitása!!!!
		mGameThread.utokHelyzetenekBeallitasa();

		if (aknak == 1)
			mGameThread.aknakaPalyara();

		mGameThread.startNewGame();

	}

	// Szerver létrehozása, a saját kliens is rácsatlakozik
	private void szerverLetrehozasa(String jatekosNeve)
	{

		// Host mode: the client's resolution is 0 until the client reports it, and the second name
		// shows as a placeholder. Unlike the computer game, this method does not call
		// startNewGame.
		enyemAszerver = true;
		gepElleniJatek = false;
		szerverTelefonXfelbontasa = aktTelefonXfelbontasa;
		szerverTelefonYfelbontasa = aktTelefonYfelbontasa;

		kliensTelefonXfelbontasa = 0;
		kliensTelefonYfelbontasa = 0;

		elsoJatekosNeve = jatekosNeve;
		jatekosnevekTextView.setText(jatekosNeve + " - ????");

		mPongView = findViewById(R.id.main);

		mPongView.setStatusView(findViewById(R.id.status));
		mPongView.setScoreView(findViewById(R.id.score));
		mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));

		mPongView.setFullscreenActivity(this);

		// Menjen a játék
		mPongView.indul();

		mGameThread = mPongView.getGameThread();
		mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
		mGameThread.setState(PongThread.STATE_RUNNING);

		mGameThread.gepElleniJatek = gepElleniJatek;
		mGameThread.enyemAszerver = enyemAszerver;

		/* Szerver IP címének lekérdezése */
		infoIp = SegedFuggvenyek.getIpAddress();

		// A fresh list is made before the server thread starts, so broadcastMsgMasodikUsernek
		// finds a list rather than null.
		userList = new ArrayList<>();
		chatServerThread = new ChatServerThread(this, serverSocket, SocketServerPORT);
		// The server thread is started first, and the host's own client joins through the device
		// IP afterwards.
		chatServerThread.start();

		/* Szerver portra kliens csatlakozása... */
		kliensBekapcsolodasa(infoIp, elsoJatekosNeve);

		// Kezdeti elhelyezések beallitása!!!!
		mGameThread.utokHelyzetenekBeallitasa();

		if (aknak == 1)
			mGameThread.aknakaPalyara();
	}

	// Valaki összekapcsolódik a szerverrel => ő a második
	private void connectSzerver(String jatekosNeve)
	{

		// Joining mode: this device is the second player, and its resolution goes into the client
		// fields, which kliensBekapcsolodasa sends.
		enyemAszerver = false;
		gepElleniJatek = false;
		szerverTelefonXfelbontasa = 0;
		szerverTelefonYfelbontasa = 0;
		kliensTelefonXfelbontasa = aktTelefonXfelbontasa;
		kliensTelefonYfelbontasa = aktTelefonYfelbontasa;
		masodikJatekosNeve = jatekosNeve;

		mPongView = findViewById(R.id.main);

		mPongView.setStatusView(findViewById(R.id.status));
		mPongView.setScoreView(findViewById(R.id.score));
		mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));

		mPongView.setFullscreenActivity(this);

		// Menjen a játék
		mPongView.indul();
		mGameThread = mPongView.getGameThread();
		mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
		mGameThread.setState(PongThread.STATE_RUNNING);
		mGameThread.setStatusText(getResources().getString(R.string.mode_win));
		mGameThread.visibleStatusText();

		/* Szerver portra kliens csatlakozása. */
		kliensBekapcsolodasa(infoIp, masodikJatekosNeve);

		// The game flags are copied only after the client thread has started.
		mGameThread.gepElleniJatek = gepElleniJatek;
		mGameThread.enyemAszerver = enyemAszerver;

	}

	/**
	 * Passes the kliensTelefon resolution, which is 0x0 on the host and the real size on the
	 * joining device.
	 */
	private void kliensBekapcsolodasa(String IP, String jatekosNeve)
	{
		msgLog = "";
		chatClientThread = new ChatClientThread(gmail, jatekosNeve, IP, SocketServerPORT, this, kliensTelefonXfelbontasa,
				kliensTelefonYfelbontasa);
		chatClientThread.start();
	}

	@Override
	protected void onDestroy()
	{
		
		// Networking is shut down in this order: the socket is closed, the client is disconnected,
		// the server is disconnected, and the socket is closed once more. Each thread field is set
		// to null after its disconnect.
		super.onDestroy();
		Log.e(prgNeve, "*** FullscreenActivity - onDestroy()*** ");
		if (serverSocket != null)
			{
			try {
				serverSocket.close();
				Log.e(prgNeve, "*** FullscreenActivity - serverSocket.close()*** ");
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		
		if (chatClientThread != null)
		{
			Log.e(prgNeve, "*** FullscreenActivity - chatClientThread.disconnect()*** ");
			chatClientThread.disconnect();
			chatClientThread = null;
		}

		if (chatServerThread != null)
		{
			Log.e(prgNeve, "*** FullscreenActivity - chatServerThread.disconnect()*** ");
			chatServerThread.disconnect();
			chatServerThread = null;
		}

		if (serverSocket != null)
			{
			try {
				serverSocket.close();
				Log.e(prgNeve, "*** FullscreenActivity - serverSocket.close()*** ");
			} catch (IOException e) {
				e.printStackTrace();
			}
			}

		// A hangok lejátszóit is fel kell szabadítani (a MediaPlayer.create hibánál null-t ad)
		for (MediaPlayer mediaPlayer : new MediaPlayer[] { mediaPlayerTeniszuto, mediaPlayerHoki, mediaPlayerGyozelem, mediaPlayerVereseg })
			if (mediaPlayer != null)
				mediaPlayer.release();
			
	}

	/**
	 * Fires a single 10 ms vibration at default amplitude through VibrationEffect.
	 */
	public void Vibracio(int pahet)
	{
		final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
	}

	/**
	 * Copies the field size into the thread canvas and applies the per-mode setup before
	 * startNewGame. In modes 3 and 4 the player offset (200 or 100) is set before
	 * jatekosokPeldanyositasa, so the players are created with that offset.
	 */
	public void jatekterMeretenekBeallitasa()
	{
		mGameThread.mCanvasWidth = jatekterXfelbontasa;
		mGameThread.mCanvasHeight = jatekterYfelbontasa;

		if (utomeret == 1)
			mGameThread.paddleHeight = 80;

		if (jatekMod == 2)
			mGameThread.jatekosokPeldanyositasa();

		if (jatekMod == 3)
		{
			mGameThread.jatekosXkoordinatalyaApalyaSzeletol = 200;
			mGameThread.jatekosokPeldanyositasa();
			mGameThread.felpalyaraFalPeldanyositas();
		}
		if (jatekMod == 4)
		{
			mGameThread.jatekosXkoordinatalyaApalyaSzeletol = 100;
			mGameThread.jatekosokPeldanyositasa();
			mGameThread.jegkorongPalankPeldanyositas();
		}
		mGameThread.startNewGame();
	}

	public void broadcastMsgElsoUsernek(String msg)
	{
		// Sends through this device's own client thread, so a network mode must have been started
		// first.
		chatClientThread.sendMsg(msg);
	}

	public void broadcastMsgMasodikUsernek(String msg)
	{
		if (userList != null)
		{
			// Az első (saját) kliens kihagyásával mindenkinek elküldi
			for (int i = 1; i < userList.size(); i++)
			{
				userList.get(i).chatThread.sendMsg(msg);
				globalString = msg;
			}

			runOnUiThread(new Runnable()
			{
				public void run()
				{
				}
			});
		}

	}

	public void setJatekosnevekTextView()
	{
		// Joins the names as "first - second"; a name not yet received prints as null.
		Log.d(prgNeve, "*** setJatekosnevekTextView(String " + elsoJatekosNeve + " - " + masodikJatekosNeve + ") ***");
		// Names and scores are set through the game thread, while the getters read the TextViews
		// directly.
		mGameThread.setJatekosNevekeText(elsoJatekosNeve + " - " + masodikJatekosNeve);
	}

	public void setJatekosnevekTextView(String jatekosne)
	{
		mGameThread.setJatekosNevekeText(jatekosne);
	}

	public String getJatekosnevekTextView()
	{
		return jatekosnevekTextView.getText().toString();
	}

	public void setPontszamTextView(String pont)
	{
		mGameThread.setScoreText(pont);
	}

	public String getPontszamTextView()
	{
		return pontszamTextView.getText().toString();
	}

	/* Aposztróf duplázása az SQL szövegkonstansokban */
	private static String sqlSzoveg(String szoveg)
	{
		// Doubling the quote keeps a value inside its SQL literal: O'Neil becomes O''Neil. A null
		// stays null and ends up in the statement as the text null.
		return szoveg == null ? null : szoveg.replace("'", "''");
	}

	/* Elmentjük a szöveges file-ban az adatbázis parancsokat */
	public void sqlFileIras(String sqlesDarab)
	{

		Log.d(prgNeve, " *** sqlFileIras() " + programUtvonala + "/SQL.sql mentés ");

		try
		{
			// The file is opened in append mode, so each call adds one line. The upload task reads
			// it line by line, so each statement must fit on one line.
			String sqlFileNev = programUtvonala + "/SQL.sql";

			// Connect print stream to the output stream
			PrintWriter pw = new PrintWriter(new FileOutputStream(new File(sqlFileNev), true));

			// An empty argument still appends an empty line.
			pw.println(sqlesDarab);

			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
			Log.e(prgNeve, programUtvonala + "/SQL.sql mentési probléma: " + e.getMessage());
		}
	}

	/**
	 * win 1 writes GYOZELEM 1 and VERESEG 0, and any other value writes the reverse. The opponent
	 * fields are fixed to the computer's name, and aknak goes into the NONAME column.
	 */
	public void sqlFileIrasGepElleniJatek(int win)
	{

		String sqlString;
		if (win == 1)
		{
			sqlString = " INSERT INTO EREDMENY "
					+ "(JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA, fallabdapont) "
					+ "values('" + sqlSzoveg(gmail) + "', '" + sqlSzoveg(elsoJatekosNeve) + "', 'MicRobi', 'MicRobi', 1, 0, '" + sqlSzoveg(locale)
					+ "', " + beesesiszog + ", " + szamitogepReagalasisebessege + ", " + aknak + ", " + utomeret + ", "
					+ sebesseg + ", " + jatekMod + ", " + fallabdapont + ") ";
		}
		else
		{
			sqlString = " INSERT INTO EREDMENY "
					+ "(JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA, fallabdapont) "
					+ "values('" + sqlSzoveg(gmail) + "', '" + sqlSzoveg(elsoJatekosNeve) + "', 'MicRobi', 'MicRobi', 0, 1, '" + sqlSzoveg(locale)
					+ "', " + beesesiszog + ", " + szamitogepReagalasisebessege + ", " + aknak + ", " + utomeret + ", "
					+ sebesseg + ", " + jatekMod + ", " + fallabdapont + ") ";
		}
		// Szöveges file-ba ment...
		// ...majd ha lesz internet akkor le is futtatjuk...
		sqlFileIras(sqlString);

	}

	/**
	 * Only the exact string "WIN" counts as a win; anything else sets STATE_LOSE. The sound plays
	 * on its own thread only when hangKiBe is 1, but vibration always happens.
	 */
	public void setStatusTextView(String status)
	{
		Log.d(prgNeve, "*** setStatusTextView(String " + status + ")");

		if (status.equals("WIN"))
		{
			mGameThread.setState(PongThread.STATE_WIN);
			mGameThread.visibleStatusText();
			mGameThread.setStatusText(getResources().getString(R.string.mode_win));
			mGameThread.visibleStatusText();
			if (hangKiBe == 1)
				new Thread(new Runnable()
				{
					public void run()
					{
						mediaPlayerGyozelem.start();
					}
				}).start();

			new Thread(new Runnable()
			{
				public void run()
				{
					Vibracio(1);
				}
			}).start();

		}
		else
		{
			mGameThread.setState(PongThread.STATE_LOSE);
			mGameThread.setStatusText(getResources().getString(R.string.mode_lose));
			mGameThread.visibleStatusText();
			if (hangKiBe == 1)
				new Thread(new Runnable()
				{
					public void run()
					{
						mediaPlayerVereseg.start();
					}
				}).start();

			new Thread(new Runnable()
			{
				public void run()
				{
					Vibracio(1);
				}
			}).start();

		}

		// Szöveges file-ba ment...
		// ...majd ha lesz internet akkor le is futtatjuk...
		sqlFileIras("");

	} // setStatusTextView()

	/**
	 * Builds the player-versus-player row, which has no fallabdapont column and takes masodikGmail
	 * and masodikJatekosNeve from fields set elsewhere. As in setStatusTextView, only "WIN" counts
	 * as a win.
	 */
	public void emberElleniJatekSQLfajlIras(String win)
	{
		Log.d(prgNeve, "*** emberElleniJatekSQLfajlIras(String " + win + ")");

		String sqlString = "";

		if (win.equals("WIN"))
		{
			sqlString = " INSERT INTO EREDMENY "
					+ "(JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA) "
					+ "values('" + sqlSzoveg(gmail) + "', '" + sqlSzoveg(elsoJatekosNeve) + "', '" + sqlSzoveg(masodikGmail) + "', '"
					+ sqlSzoveg(masodikJatekosNeve) + "', 1, 0, '" + sqlSzoveg(locale) + "', " + beesesiszog + ", "
					+ szamitogepReagalasisebessege + ", " + aknak + ", " + utomeret + ", " + sebesseg + ", "
					+ jatekMod + ") ";
			if (hangKiBe == 1)
				new Thread(new Runnable()
				{
					public void run()
					{
						mediaPlayerGyozelem.start();
					}
				}).start();

			new Thread(new Runnable()
			{
				public void run()
				{
					Vibracio(1);
				}
			}).start();

		}
		else
		{
			sqlString = " INSERT INTO EREDMENY "
					+ "(JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA) "
					+ "values('" + sqlSzoveg(gmail) + "', '" + sqlSzoveg(elsoJatekosNeve) + "', '" + sqlSzoveg(masodikGmail) + "', '"
					+ sqlSzoveg(masodikJatekosNeve) + "', 0, 1, '" + sqlSzoveg(locale) + "', " + beesesiszog + ", "
					+ szamitogepReagalasisebessege + ", " + aknak + ", " + utomeret + ", " + sebesseg + ", "
					+ jatekMod + ") ";
			if (hangKiBe == 1)
				new Thread(new Runnable()
				{
					public void run()
					{
						mediaPlayerVereseg.start();
					}
				}).start();

			new Thread(new Runnable()
			{
				public void run()
				{
					Vibracio(1);
				}
			}).start();

		}

		// Szöveges file-ba ment...
		// ...majd ha lesz internet akkor le is futtatjuk...
		sqlFileIras(sqlString);

	} // emberElleniJatekSQLfajlIras()

	/**
	 * These movement methods only forward to the game thread, so one of the start methods must
	 * have set mGameThread.
	 */
	public void labdaBabuMozgatasa(float labdaXBabuElso, float ellenfelXBabuElso, float labdaY, float ellenfelY,
			float dx, float dy, float ellenReagalasisebesseg, float labdaSebesseg, int idoegyseg)
	{
		mGameThread.labdaBabuMozgatasa(labdaXBabuElso, ellenfelXBabuElso, labdaY, ellenfelY, dx, dy,
				ellenReagalasisebesseg, labdaSebesseg, idoegyseg);
	}

	public void egyesBabuMozgatasa(float xBabuElso, float ellenfelXBabuElso, float y, float ellenfelY, float dx,
			float dy, float ellenReagalasisebesseg, float labdaSebesseg, int idoegyseg)
	{
		mGameThread.egyesBabuMozgatasa(xBabuElso, ellenfelXBabuElso, y, ellenfelY, dx, dy, ellenReagalasisebesseg,
				labdaSebesseg, idoegyseg);
	}

	public void kettesBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY, float dx, float dy)
	{
		mGameThread.kettesBabuMozgatasa(labdaX, ellenfelX, labdaY, ellenfelY, dx, dy);
	}

	public void egyesCsatarBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY, float dx,
			float dy)
	{
		mGameThread.egyesCsatarBabuMozgatasa(labdaX, ellenfelX, labdaY, ellenfelY, dx, dy);
	}

	public void kettesCsatarBabuMozgatasa(float labdaX, float ellenfelX, float labdaY, float ellenfelY, float dx,
			float dy)
	{
		mGameThread.kettesCsatarBabuMozgatasa(labdaX, ellenfelX, labdaY, ellenfelY, dx, dy);
	}

	/**
	 * Each sound starts on a new thread, and only when hangKiBe is 1.
	 */
	public void teniszutoHang()
	{
		if (hangKiBe == 1)
			new Thread(new Runnable()
			{
				public void run()
				{
					mediaPlayerTeniszuto.start();
				}
			}).start();
	}

	public void hokiutoHang()
	{
		if (hangKiBe == 1)
			new Thread(new Runnable()
			{
				public void run()
				{
					mediaPlayerHoki.start();
				}
			}).start();
	}

	/**
	 * Shows a progress dialog in onPreExecute, sends SQL.sql to the servlet in doInBackground, and
	 * dismisses the dialog in onPostExecute.
	 */
	private class KeremVarjonAblak extends AsyncTask<String, Void, String>
	{

		private Context context;
		private String message = "";
		private ProgressDialog progressDialog;

		public KeremVarjonAblak(Context context)
		{
			this.context = context;
		}

		private String tmpVerzio = "";

		/**
		 * Always returns null; the outcome shows only in the log and in whether SQL.sql is
		 * deleted.
		 */
		protected String doInBackground(String... params)
		{
			// Tábla felgyűjtés internet eléréssel...
			// ...ellenkező esetben ezzel nem foglalkozunk
			if (!internetStatus.equals("Not connected to Internet"))
			{
				// Csak akkor tesz vizsgálgatást, hogyha létezik a file
				File f = new File(programUtvonala + "/SQL.sql");
				// When there is no file, nothing is sent and the task simply ends.
				if (f.exists())
				{
					Log.d(prgNeve, "*** Van SQL.dat fájl *** ");
					try (InputStream ins = new FileInputStream(new File(programUtvonala + "/SQL.sql")))
					{
						// textfájl tartalma
						String sql = "";
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ins));
						String line;

						boolean hiba = false;
						// Each line becomes its own DML request, and an empty line is sent as
						// well.
						while ((line = bufferedReader.readLine()) != null)
						{
							sql = line;

							Log.d(prgNeve, "*** sql: " + sql);

							// Az értékek elkészítekse
							String input = SegedFuggvenyek.getInput(partnerID, adatbazisNeve, "LOGIN_ID", "PASSWORD",
									"DML", sql);
							Log.d(prgNeve, "*** input: " + input);

							Log.d(prgNeve, "*** servletURL: " + servletURL);

							String response = HTTPServletKomunikacio.kommunikacioServlettel(servletURL, input);

							// A response is checked for ERROR twice: once raw, and once after
							// SegedFuggvenyek.Dekodolas.
							if (response.indexOf("ERROR") > -1)
							{
								Log.d(prgNeve, "EXCEPTION1 : " + response);
								// hiba never goes back to false, so one failed line keeps the
								// whole file, and lines that did succeed are sent again on the
								// next start.
								hiba = true;
							}
							else
							{
								response = SegedFuggvenyek.Dekodolas(response);
								if (response.indexOf("ERROR") > -1)
								{
									Log.d(prgNeve, "EXCEPTION2 : " + response);
									hiba = true;
								}
								else
									Log.d(prgNeve, "OK");
							}

						} // while

						// The stream is closed before the delete below.
						ins.close();

						if (!hiba)
						{
							// SQL file törlése, ha nem volt hiba
							try
							{
								if (f.delete())
								{
									Log.d(prgNeve, "SQL.sql -törölve");
								}
								else
									Log.e(prgNeve, "NINCSSQL.sql -törölve");
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Log.e(prgNeve, "SQL.sql -fájlt nem sikerült törölni: " + e.getMessage());
							}
						} // if (!hiba)

					}
					catch (Exception e)
					{
						Log.e(prgNeve, programUtvonala + "/SQL.sql OLVASÁSI probléma: " + e.getMessage());
					}

				} // if (f.exists())

			} // if (!internetStatus.equals("Not connected to Internet"))

			Log.d(prgNeve, "Egyes tábla felgyûjtése befejezõdött...");

			return null;

		}

		@Override
		protected void onPostExecute(String result)
		{

			// Closes the dialog opened in onPreExecute.
			progressDialog.dismiss();

			if (this.message.indexOf("ERROR") > -1)
			{

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle("Hibaüzenet");
				alertDialog.setMessage(this.message);
				alertDialog.setPositiveButton("OK", null); // Nem csinál
															// semmit
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish(); // Bezárja az activityt
					}
				});
				alertDialog.show();
			}
			else
			{
				if (this.message.equals("ok"))
				{
				}
			}

		} // onPostExecute()

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Kérem várjon... ");
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{

		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			Log.d(prgNeve, "onPostExecute...onCancelled");
			// A cancelled upload also closes the activity.
			finish(); // Bezárja az activityt
		}

	} // KeremVarjonAblak

}// FullscreenActivity
