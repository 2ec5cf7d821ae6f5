/*
 * Checks the path from the start screen to a running game against the computer. The test first
 * reads the extras that Inditas.inditoIntent puts into the Intent, then starts FullscreenActivity
 * from that Intent and inspects its PongThread.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/* Az alkalmazás indítása: indító képernyő, majd a játék képernyője (mvn test -Dtest=InditasTest) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class InditasTest
{
	@Test
	public void inditoKepernyoElinditjaAJatekotMicRobiEllen() throws Exception
	{
		Intent intent = Inditas.inditoIntent(R.id.menu_new_game, "Anna", "2", "0.4", R.id.aknak, R.id.beesesiszog);
		assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
		// The MENU extra carries the resource entry name of the chosen menu id, not its number.
		assertEquals("menu_new_game", intent.getStringExtra("MENU"));
		assertEquals("anna@example.com", intent.getStringExtra("gmail"));
		assertEquals(2, intent.getIntExtra("jatekMod", 0));
		assertEquals(0.4f, intent.getFloatExtra("szamitogepReagalasisebessege", 0), 0);
		assertEquals(1, intent.getIntExtra("aknak", 0));
		// The default of -1 shows that an unchecked option is still sent, as 0 rather than left
		// out.
		assertEquals(0, intent.getIntExtra("utomeret", -1));

		ActivityController<FullscreenActivity> c = Inditas.jatek(intent);
		FullscreenActivity fa = c.get();
		PongThread t = fa.mPongView.getGameThread();
		assertEquals("Anna - MicRobi", ((TextView) fa.findViewById(R.id.jatekosnevek)).getText().toString());
		// The landscape qualifier is w800dp, and the game thread's canvas width comes out as 800.
		assertEquals(800, t.mCanvasWidth);
		float x = t.labdaX;
		// The game runs on its own: the ball's x coordinate has to move away from its first value.
		Inditas.var(() -> t.labdaX != x, 2000);
		c.pause().stop().destroy();
	}
}
