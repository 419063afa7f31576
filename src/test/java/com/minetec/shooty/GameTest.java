/*
 * Plays whole games from the menu and follows each to the screen it ends on. GameRun runs the game
 * loop on the test thread for a set number of frames and moves the shadow clock on after each
 * posted frame. The tests then read the game object, the drawn bitmap, the preferences and the
 * next started activity. Preferences and GameActivity's static game object carry state from step
 * to step, so values are saved before a menu button is clicked.
 */
package com.minetec.shooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Uses the same "settings" preferences as the game, so values written here before the menu
	 * opens are the ones the game reads, and values the game saves can be checked.
	 */
	private final Settings settings = new Settings(RuntimeEnvironment.getApplication());
	private ScoreServer server;

	@After
	public void stopServer() {
		GameRun.stop(server);
	}

	private static void fire(GameActivity activity) {
		// Only a down event at (10, 10) is sent, with no up event after it.
		activity.gameview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void normalGamePlaysTheChosenLevel() {
		// With lastLevelCompleted 0 the menu starts the second level, as the msgText check shows,
		// and the saved hasUpgrade gives the new player the upgrade.
		settings.setSetting("lastLevelCompleted", 0);
		settings.setSetting("hasUpgrade", true);
		GameActivity activity = GameRun.fromMenu(R.id.BtnGameStart).get();
		GameRun run = new GameRun(activity);
		Game game = GameActivity.getGameStuff();
		assertEquals("Level 2: Saucers", GameRun.get(game, "msgText"));
		assertTrue(game.getPlayer().hasUpgrade);

		// 19 frames of 50 ms move game time on 950 ms with no enemy yet; two more frames, 1050 ms
		// in all, bring the first enemy, a Ufo at x 100.
		run.frames(19, 50);
		assertTrue(game.getEnemies().isEmpty());
		run.frames(2, 50);
		Enemy ufo = game.getEnemies().get(0);
		assertTrue(ufo instanceof Ufo);
		assertEquals(100, ufo.x);

		// D-pad left twice puts the player's guns under the ufo; a touch fires.
		activity.gameview.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		activity.gameview.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		fire(activity);
		// Forty frames give the shot 2000 ms of game time to reach the ufo, and give the dead ufo
		// time to leave the enemy list.
		run.frames(40, 50);
		assertFalse(ufo.isAlive());
		assertFalse(game.getEnemies().contains(ufo));

		run.frames(60, 50);
		assertTrue(game.getEnemies().stream().anyMatch(e -> e instanceof SuperUfo && e.x == 200));
	}

	@Test
	public void survivalAddsEnemiesKeepsScoreAndReloadsItsLevel() {
		GameActivity activity = GameRun.fromMenu(R.id.BtnSurvivalMode).get();
		GameRun run = new GameRun(activity);
		Game game = GameActivity.getGameStuff();
		// This test saves no hasUpgrade, so the upgrade comes with survival mode itself.
		assertTrue(game.getSurvivalMode());
		assertTrue(game.getPlayer().hasUpgrade);
		run.frames(21, 50);
		// After 1050 ms survival's first enemy sits at x 60, where the normal level's Ufo sat at
		// 100.
		assertEquals(60, game.getEnemies().get(0).x);
		// the score is drawn in white at the top left
		boolean white = false;
		// Scans x 10 to 99 and y 5 to 21 of the bitmap every frame was drawn into; a single exact
		// white pixel is enough.
		for (int x = 10; x < 100; x++)
			for (int y = 5; y < 22; y++)
				white |= run.screen.getPixel(x, y) == Color.WHITE;
		assertTrue(white);

		Object level = GameRun.get(game, "currentLevel");
		// Levels are compared by identity, so killUntil stops once the game holds a different
		// level object, and no other screen has been started.
		run.killUntil(() -> GameRun.get(game, "currentLevel") != level);
		assertNotSame(level, GameRun.get(game, "currentLevel"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The clock jumps 20 s without running frames; then up to 100 rounds of ten 20 ms frames
		// run until an AlienFighter or Spinner appears.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
		for (int i = 0; i < 100 && game.getEnemies().stream().noneMatch(e -> e instanceof AlienFighter || e instanceof Spinner); i++)
			run.frames(10, 20);
		assertTrue(game.getEnemies().stream().anyMatch(e -> e instanceof AlienFighter || e instanceof Spinner));

		// Reflection reads the private score, at least 25 after the kills above; 1000 damage and
		// one frame then end the game on that score.
		int score = (Integer) GameRun.get(game, "score");
		assertTrue(score >= 25);
		game.getPlayer().takeHealth(1000);
		run.frames(1, 20);
		Intent over = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		// Score and high score match because this test's preferences hold no earlier high score,
		// and the same value is saved under highScore.
		assertEquals("Score: " + score + "\nYour HighScore: " + score,
				((TextView) screen.findViewById(R.id.txtScores)).getText().toString());
		assertEquals(score, settings.getSetting("highScore", 0));
	}

	@Test
	public void clearedLevelOpensLevelCompleteAndNextLevelCarriesThePlayer() throws Exception {
		server = GameRun.scoreServer();
		GameActivity activity = GameRun.fromMenu(R.id.BtnGameStart).get();
		GameRun run = new GameRun(activity);
		Player player = GameActivity.getGameStuff().getPlayer();
		// One touch comes before the first enemy and one after it arrives. killUntil's kills come
		// from die(), not from shots, and the screen below reports 50% accuracy.
		fire(activity);
		run.frames(21, 50);
		fire(activity);
		run.frames(40, 50);
		// peek leaves the started intent queued, so getNextStartedActivity below can still take
		// it.
		run.killUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// With no saved level the game starts at level 1. Clearing it saves lastLevelCompleted as
		// 0 and reports level "1" to the server.
		assertEquals(0, settings.getSetting("lastLevelCompleted", -1));
		assertTrue(activity.isFinishing());
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelComplete.class.getName(), done.getComponent().getClassName());
		LevelComplete complete = Robolectric.buildActivity(LevelComplete.class, done).setup().get();
		assertEquals("Accuracy: 50%", ((TextView) complete.findViewById(R.id.txtAccuracy)).getText().toString());
		assertEquals("1", server.levels.get(0).get("level"));

		complete.findViewById(R.id.btnNextLevel).performClick();
		GameActivity next = GameRun.open(shadowOf(complete).getNextStartedActivity()).get();
		// The next level keeps the same Player object, and the static GameActivity.player is null
		// once the new game has started.
		assertSame(player, GameActivity.getGameStuff().getPlayer());
		assertEquals("Level 2: Saucers", GameRun.get(GameActivity.getGameStuff(), "msgText"));
		assertNull(GameActivity.player);
		assertFalse(next.isFinishing());
	}

	@Test
	public void lastLevelOpensEndGameAndTheEnding() throws Exception {
		server = GameRun.scoreServer();
		// 8 starts level 10, which ends at EndGame instead of LevelComplete.
		settings.setSetting("lastLevelCompleted", 8);
		GameActivity activity = GameRun.fromMenu(R.id.BtnGameStart).get();
		assertEquals("Level 10: The Eye", GameRun.get(GameActivity.getGameStuff(), "msgText"));
		new GameRun(activity).killUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), done.getComponent().getClassName());
		EndGame end = Robolectric.buildActivity(EndGame.class, done).setup().get();
		assertTrue(settings.getSetting("gameCompleted", false));
		assertEquals("Accuracy: 0%", ((TextView) end.findViewById(R.id.txtAccuracy)).getText().toString());
		assertEquals("10", server.levels.get(0).get("level"));

		Intent ending = shadowOf(end).getNextStartedActivity();
		assertEquals(EndCinematic.class.getName(), ending.getComponent().getClassName());
		EndCinematic cinematic = Robolectric.buildActivity(EndCinematic.class, ending).setup().get();
		// The content view's first child is the VideoView; the resource id is read back from its
		// URI by stripping the package's resource prefix.
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) cinematic.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(R.raw.ending, Integer.parseInt(video.getVideoURIString().replace("android.resource://com.minetec.shooty/", "")));
		assertTrue(RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.ending).getLength() > 0);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Calling the completion listener, as the video's end would, closes the cinematic; the
		// button on EndGame closes that screen too.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(cinematic.isFinishing());
		end.findViewById(R.id.btnNextLevel).performClick();
		assertTrue(end.isFinishing());
	}

	@Test
	public void deathOpensGameOverAndTryAgainReplaysTheMode() {
		GameActivity activity = GameRun.fromMenu(R.id.BtnGameStart).get();
		// The player starts with 100 health, so 100 damage kills; one frame lets the loop start
		// GameOver.
		GameActivity.getGameStuff().getPlayer().takeHealth(100);
		new GameRun(activity).frames(1, 20);

		Intent over = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.BtnSubmitScore).getVisibility());
		screen.findViewById(R.id.BtnTryAgain).performClick();
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
		// The fallback is true, so false shows Try Again passed SurvivalMode false for the normal
		// game.
		assertFalse(again.getBooleanExtra("SurvivalMode", true));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pauseStopsTheLoopAndLeavesThePauseOutOfGameTime() throws Exception {
		ActivityController<GameActivity> controller = GameRun.fromMenu(R.id.BtnGameStart);
		GameView view = controller.get().gameview;
		new GameRun(controller.get());
		// surfaceCreated starts a real game thread this time, instead of GameRun.frames running
		// the loop inline; the proxy holder supplies its canvas.
		view.surfaceCreated((SurfaceHolder) GameRun.get(view, "holder"));
		Thread loop = (Thread) GameRun.get(view, "gamethread");
		assertTrue(loop.isAlive());
		MediaPlayer music = controller.get().mp;
		long before = Game.gameTime();

		// Pausing must stop the thread, release the wake lock, drop the accelerometer listener and
		// pause the music. The 5 s spent paused must not count as game time once a new thread
		// resumes.
		controller.pause();
		assertFalse(loop.isAlive());
		assertFalse(controller.get().wl.isHeld());
		assertFalse(shadowOf(controller.get().sensorManager).hasListener(controller.get().myListener));
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music).getState());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

		controller.resume();
		Thread resumed = (Thread) GameRun.get(view, "gamethread");
		assertNotSame(loop, resumed);
		assertTrue(resumed.isAlive());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(controller.get().sensorManager).hasListener(controller.get().myListener));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertEquals(before, Game.gameTime());
		// Pausing before destroy stops the live game thread before the test ends.
		controller.pause().destroy();
	}
}
