package com.minetec.shooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreServerTest {

	private ScoreServer server;

	@Before
	public void startServer() throws Exception {
		server = GameRun.scoreServer();
	}

	@After
	public void stopServer() {
		GameRun.stop(server);
	}

	@Test
	public void hiScoresAreListedHighestFirst() throws Exception {
		// Scores are sent out of order, and the name with a space and an ampersand must come back
		// as typed; the list shows the highest first.
		ScoreBoard.SendScore("Ann", 120);
		ScoreBoard.SendScore("Bob & Co", 300);
		ScoreBoard.SendScore("Cy", 7);
		ActivityHiScores screen = Robolectric.buildActivity(ActivityHiScores.class).setup().get();
		assertEquals("High Scores\n\n1: Bob & Co - 300\n2: Ann - 120\n3: Cy - 7\n",
				((TextView) screen.findViewById(R.id.txtHiScores)).getText().toString());

		// With the server down, the screen shows a toast and finishes.
		server.stop();
		screen = Robolectric.buildActivity(ActivityHiScores.class).setup().get();
		assertEquals("Unable to get hi-scores.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	private static GameOver survivalGameOver(int score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class);
		// GameOver takes the mode under "survivalmode" and the score under "Score"; in this mode
		// the submit button is shown.
		intent.putExtra("survivalmode", true).putExtra("Score", score);
		return Robolectric.buildActivity(GameOver.class, intent).setup().get();
	}

	/** Opens the Submit Score dialog and returns its name field. */
	private static EditText openSubmit(GameOver screen) {
		screen.findViewById(R.id.BtnSubmitScore).performClick();
		// The dialog's custom view is the name field itself.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper, so the send's toast is shown before the test reads
		// it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void submittedScoreReachesTheServerUnderTheSavedName() {
		// Surrounding spaces are trimmed before sending, and the key is genkey of the trimmed name
		// and the score.
		openSubmit(survivalGameOver(450)).setText(" Ace ");
		pressOk();
		assertEquals("Score submitted.", ShadowToast.getTextOfLatestToast());
		assertEquals("Ace", server.scores.get(0).get("name"));
		assertEquals("450", server.scores.get(0).get("score"));
		assertEquals(ScoreBoard.genkey("Ace", 450), server.scores.get(0).get("key"));

		// the saved name is the next default; a score without a name is refused, so the high scores stay readable
		EditText name = openSubmit(survivalGameOver(30));
		assertEquals("Ace", name.getText().toString());
		name.setText("  ");
		pressOk();
		assertEquals("Could not submit score, please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.scores.size());

		// a failed send says so
		server.stop();
		openSubmit(survivalGameOver(20)).setText("Ace");
		// Clears toasts, so the failure text read below must come from this send and not from the
		// earlier blank-name one.
		ShadowToast.reset();
		pressOk();
		assertEquals("Could not submit score, please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.scores.size());
	}

	@Test
	public void levelCompletePostsTheLevelOnlyWhenSendGameDataIsOn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelComplete.class).putExtra("Level", 3);
		// The same intent is launched twice, once with SendGameData off and once with it on; only
		// the second posts, under the name "Player".
		new Settings(RuntimeEnvironment.getApplication()).setSetting("SendGameData", false);
		Robolectric.buildActivity(LevelComplete.class, intent).setup();
		assertTrue(server.levels.isEmpty());

		new Settings(RuntimeEnvironment.getApplication()).setSetting("SendGameData", true);
		Robolectric.buildActivity(LevelComplete.class, intent).setup();
		assertEquals("Player", server.levels.get(0).get("name"));
		assertEquals("3", server.levels.get(0).get("level"));
	}
}
