/*
 * SurfaceView that hosts the game. The activity first hands over the status, score and names views
 * and itself through the setters. indul then creates and starts the PongThread with them, so the
 * setters must be called first. Touches are forwarded to the thread as paddle moves.
 */
package ute.example.tvpingpong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

/* A játéktér nézete: a PongThread rajzol rá, az érintés mozgatja a saját ütőt */
public class PongView extends SurfaceView
{
	private PongThread thread;
	private FullscreenActivity fullscreenActivity;
	private TextView statusView, scoreView, jatekosnevekView;

	public PongView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
	}

	public void setStatusView(TextView textView)
	{
		statusView = textView;
	}

	public void setScoreView(TextView textView)
	{
		scoreView = textView;
	}

	public void setJatekosnevekView(TextView textView)
	{
		jatekosnevekView = textView;
	}

	public void setFullscreenActivity(FullscreenActivity fullscreenActivity)
	{
		this.fullscreenActivity = fullscreenActivity;
	}

	/* A játék szálának létrehozása és indítása */
	public void indul()
	{
		// The thread keeps the references given here; setters called later do not reach it.
		thread = new PongThread(getHolder(), fullscreenActivity, statusView, scoreView, jatekosnevekView);
		thread.start();
	}

	public PongThread getGameThread()
	{
		return thread;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		// Only down and move are forwarded; down also counts as a press that can resume play.
		if (thread != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE))
			thread.erintes(event.getY(), action == MotionEvent.ACTION_DOWN);
		// Returning true consumes the gesture, so the following move events keep arriving.
		return true;
	}
}
