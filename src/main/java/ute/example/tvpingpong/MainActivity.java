/*
 * Start screen whose three menu buttons all go through one launcher. It reads the entered name,
 * mail, server address, game mode, reaction speed and checkbox choices. It packs them with the
 * files path, network status and locale into an Intent and opens FullscreenActivity with it. The
 * MENU extra tells the game screen which button was pressed.
 */
package ute.example.tvpingpong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Locale;

/* Indító képernyő: a játékos választásai alapján elindítja a FullscreenActivity-t */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.menu_new_game).setOnClickListener(v -> inditas("menu_new_game"));
		findViewById(R.id.menu_create_server).setOnClickListener(v -> inditas("menu_create_server"));
		findViewById(R.id.menu_connect_server).setOnClickListener(v -> inditas("menu_connect_server"));
	}

	private String szoveg(int id)
	{
		// Trimmed so surrounding spaces never reach the number parsing or the name fields.
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private int bejelolve(int id)
	{
		// Stored as 1 or 0 rather than boolean, because the game compares these flags with 1.
		return ((CheckBox) findViewById(id)).isChecked() ? 1 : 0;
	}

	private void inditas(String menu)
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Intent intent = new Intent(this, FullscreenActivity.class);
		// A saját indítás további beállításai (pl. servletURL) is továbbmennek
		intent.putExtras(getIntent());
		intent.putExtra("MENU", menu);
		intent.putExtra("jatekosNeve", szoveg(R.id.jatekosNeve));
		intent.putExtra("gmail", szoveg(R.id.gmail));
		intent.putExtra("szerverIPcime", szoveg(R.id.szerverIPcime));
		// Empty or non-numeric input becomes 0 here instead of throwing.
		intent.putExtra("jatekMod", SegedFuggvenyek.StrToInt(szoveg(R.id.jatekMod)));
		intent.putExtra("szamitogepReagalasisebessege", SegedFuggvenyek.StrToFloat(szoveg(R.id.reagalas)));
		intent.putExtra("utomeret", bejelolve(R.id.utomeret));
		intent.putExtra("sebesseg", bejelolve(R.id.sebesseg));
		intent.putExtra("beesesiszog", bejelolve(R.id.beesesiszog));
		intent.putExtra("hangKiBe", bejelolve(R.id.hangKiBe));
		intent.putExtra("aknak", bejelolve(R.id.aknak));
		intent.putExtra("programUtvonala", getFilesDir().getAbsolutePath());
		// A null active network counts as no connection; the game screen receives only this text.
		intent.putExtra("internetStatus", cm.getActiveNetwork() == null ? "Not connected to Internet" : "Connected to Internet");
		intent.putExtra("locale", Locale.getDefault().toString());
		startActivity(intent);
	}
}
