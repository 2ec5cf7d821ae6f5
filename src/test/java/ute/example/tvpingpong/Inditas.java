/*
 * Test helpers that drive the app as a user would. They fill the start screen's fields, click a
 * menu button and capture the Intent it would start. They build the game screen from that Intent
 * and send touches to the game view. They also wait for a condition while running tasks posted to
 * the main looper.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/* Tesztsegéd: az indító képernyőn kitöltött választásokkal indítja a játékot, ahogy a felhasználó */
class Inditas
{
	static Intent inditoIntent(int menu, String nev, String jatekMod, String reagalas, int... bejelolt)
	{
		return inditoIntent(new Intent(), menu, nev, jatekMod, reagalas, bejelolt);
	}

	/* indito: az indító képernyő saját Intent-je, további beállításokkal (pl. servletURL) */
	static Intent inditoIntent(Intent indito, int menu, String nev, String jatekMod, String reagalas, int... bejelolt)
	{
		// The given Intent becomes MainActivity's own, so its extras are copied into the game
		// Intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, indito).setup().get();
		((EditText) main.findViewById(R.id.jatekosNeve)).setText(nev);
		((EditText) main.findViewById(R.id.szerverIPcime)).setText("::1");
		((EditText) main.findViewById(R.id.gmail)).setText("anna@example.com");
		((EditText) main.findViewById(R.id.jatekMod)).setText(jatekMod);
		((EditText) main.findViewById(R.id.reagalas)).setText(reagalas);
		((CheckBox) main.findViewById(R.id.hangKiBe)).setChecked(false);
		// Sound is unchecked just above, so no media plays; the ids passed in bejelolt are
		// switched on.
		for (int id : bejelolt)
			((CheckBox) main.findViewById(id)).setChecked(true);
		main.findViewById(menu).performClick();
		// Returns the Intent the click started, without launching it.
		return shadowOf(main).getNextStartedActivity();
	}

	static ActivityController<FullscreenActivity> jatek(Intent intent)
	{
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
	}

	static void erintes(FullscreenActivity fa, int action, float y)
	{
		long most = SystemClock.uptimeMillis();
		// A touch at x 10 and the given y goes through normal dispatch to PongView.onTouchEvent.
		fa.mPongView.dispatchTouchEvent(MotionEvent.obtain(most, most, action, 10, y, 0));
	}

	/* Vár, amíg a feltétel teljesül, közben futtatja a UI szálra küldött feladatokat */
	static void var(BooleanSupplier feltetel, long ms) throws InterruptedException
	{
		long vege = System.currentTimeMillis() + ms;
		while (!feltetel.getAsBoolean() && System.currentTimeMillis() < vege)
		{
			// Runs work queued by the game thread through runOnUiThread, so the score and status
			// views update.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Checked once more after the last idle, so a timeout fails with its limit in the message.
		assertTrue("nem teljesült " + ms + " ms alatt", feltetel.getAsBoolean());
	}
}
