/*
 * Checks the main menu and the screens it leads to: where each button goes, the level gallery
 * built from lastLevelCompleted, the settings screen saving the preferences the game then uses,
 * and the credits screen.
 */
package com.minetec.shooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShootyTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void menuButtonsStartTheirScreens() {
		Shooty menu = Robolectric.buildActivity(Shooty.class).setup().get();
		int[] buttons = {R.id.BtnGameStart, R.id.BtnSurvivalMode, R.id.BtnSettings, R.id.BtnCredits, R.id.BtnHiScores};
		Class<?>[] screens = {GameActivity.class, GameActivity.class, SettingsActivity.class, Credits.class, ActivityHiScores.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the first two buttons start games. The fallback passed is the opposite of the
			// expected value, so a missing SurvivalMode extra fails.
			if (i < 2)
				assertEquals(i == 1, started.getBooleanExtra("SurvivalMode", i != 1));
		}
	}

	@Test
	public void galleryListsTheUnlockedLevels() {
		ActivityController<Shooty> controller = Robolectric.buildActivity(Shooty.class).setup();
		Gallery gallery = controller.get().findViewById(R.id.Gallery01);
		// With no saved progress, only "Level 1" is listed.
		assertEquals(1, gallery.getCount());
		assertEquals("Level 1", gallery.getItemAtPosition(0));

		new Settings(context).setSetting("lastLevelCompleted", 2);
		// Pause and resume pick up the new setting; idling the main looper runs posted work before
		// the checks.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		// lastLevelCompleted 2 lists four levels, selects the fourth at index 3 and sets
		// GameActivity.level to 3.
		assertEquals(4, gallery.getCount());
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals(3, GameActivity.level);

		// after the last level the list stops at Level 10, which stays selected
		new Settings(context).setSetting("lastLevelCompleted", 9);
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(10, gallery.getCount());
		assertEquals(9, gallery.getSelectedItemPosition());
	}

	@Test
	public void settingsAreShownSavedAndReachTheGame() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox music = screen.findViewById(R.id.chkPlayMusic);
		CheckBox sound = screen.findViewById(R.id.chkPlaySoundFX);
		CheckBox data = screen.findViewById(R.id.chkSendGameData);
		SeekBar sensitivity = screen.findViewById(R.id.sbSensitivity);
		// By default all three boxes are checked and sensitivity is at 2 of 10.
		assertTrue(music.isChecked() && sound.isChecked() && data.isChecked());
		assertEquals(2, sensitivity.getProgress());
		assertEquals(10, sensitivity.getMax());

		music.performClick();
		sound.performClick();
		data.performClick();
		// Each change is saved at once; progress 4 is saved as accellSensitivity 5, one more than
		// the bar shows.
		sensitivity.setProgress(4);
		Settings saved = new Settings(context);
		// Each fallback is the opposite of the expected value, so an unsaved key fails.
		assertFalse(saved.getSetting("playMusic", true));
		assertFalse(saved.getSetting("playSoundFX", true));
		assertFalse(saved.getSetting("SendGameData", true));
		assertEquals(5, saved.getSetting("accellSensitivity", 3));
		data.performClick();
		assertTrue(saved.getSetting("SendGameData", false));

		// a tilt of -2.5 moves the player right by 2 times the sensitivity each frame
		GameActivity game = GameRun.fromMenu(R.id.BtnGameStart).get();
		// playMusic was saved as false above, so the game creates no media player.
		assertEquals(null, game.mp);
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer exists because GameRun.open adds one. The event reaches the game's
		// listener before the single frame that moves the player to x 146.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {-2.5f, 0, 9.8f}).build());
		new GameRun(game).frames(1, 20);
		assertEquals(146, GameActivity.getGameStuff().getPlayer().getX());
	}

	@Test
	public void creditsShowTheTextAndCloseWhenLeft() {
		ActivityController<Credits> controller = Robolectric.buildActivity(Credits.class).setup();
		// The first child of the content view is the TextView holding the credits string; pausing
		// the screen finishes it.
		TextView text = (TextView) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(context.getString(R.string.credits), text.getText().toString());
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}
}
