package com.minetec.shooty;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import scoreserver.ScoreServer;

/**
 * Starts the game the way the menu does and supplies the device's parts the host lacks: an
 * accelerometer, media info for the music, and a surface whose canvas draws into a bitmap.
 */
final class GameRun {

	/**
	 * Every locked canvas draws into this 320 by 470 bitmap, so a test can read the pixels of the
	 * last frame drawn.
	 */
	final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	private int framesLeft;
	private long msPerFrame;
	private GameView view;

	/** Clicks a menu button of Shooty and opens the GameActivity it starts. */
	static ActivityController<GameActivity> fromMenu(int button) {
		Shooty menu = Robolectric.buildActivity(Shooty.class).setup().get();
		menu.findViewById(button).performClick();
		return open(shadowOf(menu).getNextStartedActivity());
	}

	static ActivityController<GameActivity> open(Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added only when missing, so several opens in one test still leave a
		// single sensor.
		if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty())
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Every media source reports a 1000 ms length and no preparation delay, so the game's
		// music can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	/** Hands the view a drawable surface, as the device does when it creates one. */
	GameRun(GameActivity activity) {
		view = activity.gameview;
		set(view, "holder", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> {
					// Any other method called on this holder returns null.
					if (method.getName().equals("lockCanvas"))
						return new Canvas(screen);
					if (method.getName().equals("unlockCanvasAndPost")) {
						// Game time moves on only when a frame is posted, so each frame sees
						// exactly msPerFrame pass.
						ShadowSystemClock.advanceBy(Duration.ofMillis(msPerFrame));
						// Pausing on the last frame makes the loop's run() return; n must be at
						// least 1, since a count that starts at 0 never reaches 0 again here.
						if (--framesLeft == 0)
							view.pause();
					}
					return null;
				}));
	}

	/** Runs the game loop on this thread for n frames, moving game time on by ms after each. */
	void frames(int n, long ms) {
		framesLeft = n;
		msPerFrame = ms;
		// The loop's run() is called directly, so the frames run on the test's own thread, one
		// after another.
		view.resume();
		((Thread) get(view, "gamethread")).run();
	}

	/**
	 * Plays on at 100 ms a frame, killing each enemy once as it comes and taking away the pickups,
	 * whose random drops would otherwise hold the screen, until done or 600 frames.
	 */
	void killUntil(BooleanSupplier done) {
		// Enemies are tracked by identity, so each object gets exactly one die(), however its
		// equals() behaves.
		Set<Enemy> killed = Collections.newSetFromMap(new IdentityHashMap<>());
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			// The walk is over a copy, so it is not upset if die() changes the game's enemy list.
			for (Enemy e : new ArrayList<>(GameActivity.gamestuff.getEnemies()))
				if (killed.add(e))
					e.die();
			for (PowerUp p : (List<PowerUp>) get(GameActivity.gamestuff, "screenPowerUps"))
				p.isActive = false;
			frames(1, 100);
		}
	}

	/** Starts the score server stand-in and points the JVM's http proxy at it. */
	static ScoreServer scoreServer() throws IOException {
		// Port 0 lets the system pick a free port, which port() then reports.
		ScoreServer server = new ScoreServer(0);
		// Plain-http connections go through the proxy, so they reach this server whatever host
		// they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Stops the stand-in, if one was started, and clears the proxy settings. */
	static void stop(ScoreServer server) {
		// Accepts null, so an @After can call it even when a test started no server.
		if (server != null)
			server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there and not in a superclass.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object target, String name) {
		try {
			return field(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test at once.
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
