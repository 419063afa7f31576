/*
 * Runs the state and per-frame logic of a vertical shooter. It holds the player, the lists of
 * bullets, enemies, power-ups, explosions and laser obstacles, the starfield and the current
 * level, and exposes separate update and draw steps that a frame loop calls in turn. Movement,
 * collisions, spawning and level events work in a 320x480 base coordinate space, while drawPlayer
 * and drawPlayerBullets scale positions to the real screen size held in the static screenWidth and
 * screenHeight. Timing goes through gameTime(), which leaves out paused time using static fields
 * shared by all instances. When a level's script is done and the screen is clear, or the player
 * dies, it starts the next activity and finishes the hosting one.
 */
package com.minetec.shooty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game {
	/**
	 * Builds the player, the empty object lists, the sound pool and the table of level resources;
	 * no level is loaded until setLevel and loadLevel are called.
	 */
	Game(Context c, GameActivity g) {

		// Reaching this index in checkLevelComplete sends the player to the end screen instead of
		// the level-complete screen.
		this.lastLevel = 9; // this is the final level.

		context = c;
		game = g;

		this.player = new Player();
		this.player.set_pos(136, 420);

		this.playerimg = context.getResources().getDrawable(R.drawable.player);
		this.upgradedplayerimg = context.getResources().getDrawable(R.drawable.player2);

		this.playerProjectiles = new ArrayList<PlayerProjectile>();
		this.screenEnemies = new ArrayList<Enemy>();
		this.enemyProjectiles = new ArrayList<EnemyProjectile>();
		this.explosions = new ArrayList<Explosion>();
		this.screenPowerUps = new ArrayList<PowerUp>();
		this.obsticles = new ArrayList<LaserObsticle>();

		// load settings
		settings = new Settings(context);

		// Sound effects default to on when the setting has never been stored.
		if (settings.getSetting("playSoundFX", true) == true)
			playSoundFX = true;
		else
			playSoundFX = false;

		// Allows up to 20 sounds at once on the music stream, so effects follow the media volume.
		this.soundpool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

		pausestarted = 0;
		pausedtimetotal = 0;

		SOUND_LASER = this.soundpool.load(context, R.raw.laser, 1);
		SOUND_HIT = this.soundpool.load(context, R.raw.hit, 1);
		SOUND_EXPLODE = this.soundpool.load(context, R.raw.explode, 1);

		// Eleven slots: indices 0 to 9 hold the story levels and index LEVEL_SURVIVAL (10) is the
		// survival slot.
		this.levels = new int[11];

		this.levels[0] = R.xml.level1;
		this.levels[1] = R.xml.level2;
		this.levels[2] = R.xml.level3;
		this.levels[3] = R.xml.level4;
		this.levels[4] = R.xml.level5;
		this.levels[5] = R.xml.level6;
		this.levels[6] = R.xml.level7;
		this.levels[7] = R.xml.level8;
		this.levels[8] = R.xml.level9;
		this.levels[9] = R.xml.level10;

		// survival mode slot; its level is loaded separately
		this.levels[LEVEL_SURVIVAL] = 0;
	}

	/**
	 * Returns milliseconds since timestart with paused time removed. A pending pause (pausestarted
	 * nonzero) is folded into pausedtimetotal and cleared first. Example: timestart 1000, pause
	 * started at 5000, call at 7000: pausedtimetotal becomes 2000 and the result is 7000 - (1000 +
	 * 2000) = 4000.
	 */
	public static long gameTime() {

		if (pausestarted != 0) {
			long pausetime = (SystemClock.uptimeMillis() - pausestarted);
			pausedtimetotal = pausedtimetotal + pausetime;
			pausestarted = 0;
		}

		return SystemClock.uptimeMillis() - (Game.timestart + Game.pausedtimetotal);
	}

	public ArrayList<Enemy> getEnemies() {

		// Hands back the game's own list rather than a copy, so changes by the caller affect what
		// is updated and drawn.
		return (ArrayList) this.screenEnemies;

	}

	/**
	 * Uses thislevel as set by setLevel. Survival mode gives the player the weapon upgrade before
	 * loading the challenge level and turns on survivalmode, which enables generateEnemies and the
	 * score display.
	 */
	public void loadLevel() {
		if (thislevel == LEVEL_SURVIVAL) {
			this.player.giveUpgrade();
			currentLevel = new Level(this.context);
			currentLevel.load(R.xml.spacechallenge1);
			this.survivalmode = true;
			displayMessage("Space Challenge", 3000);
		} else {
			currentLevel = new Level(this.context);
			currentLevel.load(levels[thislevel]);
			// A level without a name starts with no banner message.
			if (currentLevel.levelName != null)
				displayMessage(currentLevel.levelName, 3000);
		}
	}

	/**
	 * Reloads a fresh survival level while keeping the player, score and on-screen state, so
	 * survival play carries on without leaving the activity.
	 */
	public void swapLevel() {
		this.currentLevel = new Level(this.context);
		this.currentLevel.load(R.xml.spacechallenge1);
	}

	/**
	 * Steps to the next slot while it is inside the array and wraps to 0 after the last one. With
	 * 11 slots, level 9 gives 10 and level 10 gives 0.
	 */
	private int nextLevel() {
		if (this.thislevel + 1 <= levels.length - 1)
			return this.thislevel + 1;
		else
			return 0;
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as colliding. Example: r1.bottom 10
	 * and r2.top 10 with overlapping x ranges returns true.
	 */
	public static boolean isCollision(Rect r1, Rect r2) {

		if (r1.bottom >= r2.top && r1.top <= r2.bottom) {
			if (r1.right >= r2.left && r1.left <= r2.right) {
				return true;
			}
		}
		return false;
	}

	public void setLevel(int level) {
		// An out-of-range index is ignored and the previous level stays selected.
		if (level < 0 || level >= levels.length)
			return;
		else
			this.thislevel = level;
	}

	public void addEnemy(Enemy e) {
		this.screenEnemies.add(e);
	}

	public void addObsticle(LaserObsticle lo) {
		this.obsticles.add(lo);
	}

	public void addPowerUp(PowerUp p) {
		this.screenPowerUps.add(p);
	}

	/**
	 * Needs screenWidth and screenHeight set to positive values first, because Random.nextInt
	 * throws on a bound of zero. Each star gets a grey shade from 50 to 149 and a speed of 1 to 4
	 * pixels per move.
	 */
	public void GenerateStars(int amount) {
		Random gen = new Random();

		this.starfield = new Star[amount];

		for (int i = 0; i < amount; i++) {
			int newx = gen.nextInt(Game.screenWidth);
			int newy = gen.nextInt(Game.screenHeight);
			int colrgb = gen.nextInt(100) + 50;
			int newc = Color.rgb(colrgb, colrgb, colrgb);
			int v = gen.nextInt(4) + 1;

			starfield[i] = new Star(newx, newy, newc, v);
		}
	}

	public Settings getSettings() {
		return this.settings;
	}

	public void setPlayer(Player p) {
		this.player = p;
	}

	public void checkLevelComplete() {

		// Completion needs the level script finished, every object list empty and the player still
		// alive, so a stray power-up or explosion delays the transition.
		if (this.currentLevel.isDone() && this.screenEnemies.isEmpty() && this.screenPowerUps.isEmpty()
				&& this.enemyProjectiles.isEmpty() && this.explosions.isEmpty() && this.obsticles.isEmpty()
				&& this.player.alive) {

			if (this.survivalmode) {
				swapLevel();
			} else {
				// Stores only a higher level index, so replaying an early level never lowers the
				// recorded progress.
				int lastLevelCompleted = settings.getSetting("lastLevelCompleted", -1);
				if (thislevel > lastLevelCompleted)
					settings.setSetting("lastLevelCompleted", thislevel);

				// The next level and the current player are passed on through GameActivity's
				// static fields, so upgrades and health carry into the next level.
				GameActivity.level = nextLevel();
				GameActivity.player = this.player;
				Bundle b = new Bundle();
				// The level number in the bundle is one-based.
				b.putInt("Level", this.thislevel + 1);
				b.putInt("ShotsFired", this.ShotsFired);
				b.putInt("ShotsHit", this.ShotsHit);
				if (this.thislevel == this.lastLevel) {
					Intent intent = new Intent(context, com.minetec.shooty.EndGame.class);
					intent.putExtras(b);
					context.startActivity(intent);
					game.finish();
				} else {
					Intent intent = new Intent(context, com.minetec.shooty.LevelComplete.class);
					intent.putExtras(b);
					context.startActivity(intent);
					game.finish();

				}
			}
		}
	}

	public void addEnemyProjectile(EnemyProjectile ep) {
		this.enemyProjectiles.add(ep);
	}

	/**
	 * Also draws the active laser obstacles, so one call covers every hostile object except
	 * projectiles.
	 */
	public void drawEnemies(Canvas c) {

		for (Enemy e : this.screenEnemies) {
			if (e.isAlive())
				e.draw(c);
		}

		for (LaserObsticle lo : this.obsticles) {
			if (lo.isActive)
				lo.draw(c);
		}
	}

	/**
	 * Only spawns in survival mode. Each call makes four independent 1% rolls, unlocked at 5, 10,
	 * 15 and 20 seconds of game time, each also requiring a gap since Enemy.lastEnemy (3 seconds
	 * for Ufo, 1 second for the others).
	 */
	public void generateEnemies() {

		if (this.survivalmode) {

			long uptime = gameTime();

			if (uptime > 20000 && Math.random() <= 0.01 && uptime - Enemy.lastEnemy > 1000) {
				AlienFighter af = new AlienFighter(this.context);
				// A random x in base coordinates is clamped so the enemy's right edge stays inside
				// 320; a 40-wide enemy rolled at 300 is moved to 280.
				af.x = (int) (Math.random() * Game.SCREEN_BASE_WIDTH);
				if (af.x > (Game.SCREEN_BASE_WIDTH - af.width))
					af.x = (Game.SCREEN_BASE_WIDTH - af.width);

				this.screenEnemies.add(af);

			}

			if (uptime > 15000 && Math.random() <= 0.01 && uptime - Enemy.lastEnemy > 1000) {
				Spinner spinner = new Spinner(this.context);
				spinner.x = (int) (Math.random() * Game.SCREEN_BASE_WIDTH);
				if (spinner.x > (Game.SCREEN_BASE_WIDTH - spinner.width))
					spinner.x = (Game.SCREEN_BASE_WIDTH - spinner.width);

				this.screenEnemies.add(spinner);

			}

			if (uptime > 10000 && Math.random() <= 0.01 && uptime - Enemy.lastEnemy > 1000) {

				SuperUfo newufo = new SuperUfo(this.context);
				newufo.x = (int) (Math.random() * Game.SCREEN_BASE_WIDTH);
				if (newufo.x > (Game.SCREEN_BASE_WIDTH - newufo.width))
					newufo.x = (Game.SCREEN_BASE_WIDTH - newufo.width);

				this.screenEnemies.add(newufo);

			}

			if (uptime > 5000 && Math.random() <= 0.01 && uptime - Enemy.lastEnemy > 3000) {

				Ufo newufo = new Ufo(this.context);
				newufo.x = (int) (Math.random() * Game.SCREEN_BASE_WIDTH);
				if (newufo.x > (Game.SCREEN_BASE_WIDTH - newufo.width))
					newufo.x = (Game.SCREEN_BASE_WIDTH - newufo.width);

				this.screenEnemies.add(newufo);

			}
		}
	}

	public void addExplosion(int posx, int posy) {
		Explosion newexplode = new Explosion(this.context);
		newexplode.setCenterPos(posx, posy);
		this.explosions.add(newexplode);
	}

	public void addExplosion(int posx, int posy, boolean sound) {
		addExplosion(posx, posy);
		if (sound)
			playSound(Game.SOUND_EXPLODE);
	}

	public void checkCollisons() {
		try {
			// Walks a copy of the bullets, so a bullet that hits can be removed at once; it stops at
			// the first enemy it hits.
			for (PlayerProjectile pt : new ArrayList<PlayerProjectile>(this.playerProjectiles)) {

				for (Enemy e : this.screenEnemies) {

					if (isCollision(pt.getRect(), e.getRect())) {

						// A bullet overlapping the boss body but missing its eye has no effect and
						// goes on to test the remaining enemies.
						if (e instanceof EndBoss) {
							if (isCollision(pt.getRect(), ((EndBoss) e).getEyeRect())) {
								playSound(Game.SOUND_HIT);
								e.takeDamage(pt.strength);
								Explosion newexplode = new Explosion(this.context);
								newexplode.setCenterPos(pt.x + pt.width / 2, pt.y + pt.height / 2);
								this.explosions.add(newexplode);
								this.playerProjectiles.remove(pt);
								this.ShotsHit++;
								// The break matters because the bullet has been removed; without
								// it the same bullet could damage a second enemy in this pass.
								break;
							}
						} else {
							playSound(Game.SOUND_HIT);
							e.takeDamage(pt.strength);
							Explosion newexplode = new Explosion(this.context);
							newexplode.setCenterPos(pt.x + pt.width / 2, pt.y + pt.height / 2);
							this.explosions.add(newexplode);
							this.playerProjectiles.remove(pt);
							this.ShotsHit++;
							break;
						}
					}

				}
			}

			// Power-ups are handed to the player but not removed here; they leave the list through
			// removeInActiveObjects once inactive.
			for (PowerUp p : this.screenPowerUps) {
				if (isCollision(p.getRect(), this.player.getRect())) {
					if (p.isActive == true) {
						this.player.getPowerUp(p);
					}
				}
			}

			// Each obstacle tests and applies its own hit on the player.
			for (LaserObsticle lo : this.obsticles) {
				lo.checkCollison(this.player);
			}

			for (EnemyProjectile ep : this.enemyProjectiles) {
				// Only active projectiles hurt the player; removing spent ones is left to
				// removeInActiveObjects.
				if (isCollision(ep.getRect(), this.player.getRect()) && ep.isActive()) {
					ep.onHit(this.player);
					playSound(Game.SOUND_HIT);
					Explosion newexplode = new Explosion(this.context);
					newexplode.setCenterPos(ep.x + ep.width / 2, ep.y + ep.height / 2);
					this.explosions.add(newexplode);
				}

			}

			// Ramming kills the enemy at once and costs the player that enemy's collisionDamage.
			for (Enemy e : this.screenEnemies) {
				if (isCollision(e.getRect(), this.player.getRect()) && e.isAlive()) {
					e.die(true);
					playSound(Game.SOUND_EXPLODE);
					this.player.takeHealth(e.collisionDamage);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Volume drops to 0.05 on both channels when GameSettings.isG1 is set; sounds play once (no
	 * loop) at normal rate with priority 1.
	 */
	public void playSound(int soundId) {
		if (this.playSoundFX) {
			float volume = 1;
			
			if(GameSettings.isG1) {
				volume = 0.05f;
			}
			this.soundpool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}

	public void checkGameOver() {
		if (this.player.alive == false)
			this.gameover();
	}

	public void checkLevelEvents() {
		for (Level.LevelEvent le : this.currentLevel.levelEvents) {
			if (!le.done) {

				// Level event times are in units of 20 ms, measured from currentLevel.levelStart;
				// an event with time 150 fires 3000 ms in. Each event runs through doLevelEvent
				// once it is due.
				long uptime = gameTime();

				if ((uptime - this.currentLevel.levelStart) >= (le.time * 20))
					this.currentLevel.doLevelEvent(le);
			}
		}
	}

	public boolean getSurvivalMode() {
		return this.survivalmode;
	}

	/**
	 * Only survival mode passes a score to the game-over screen.
	 */
	public void gameover() {
		Intent intent = new Intent(context, com.minetec.shooty.GameOver.class);
		Bundle b = new Bundle();
		if (this.survivalmode) {
			b.putBoolean("survivalmode", true);
			b.putInt("Score", this.score);
		} else {
			b.putBoolean("survivalmode", false);
		}
		intent.putExtras(b);
		this.context.startActivity(intent);
		this.game.finish();
	}

	public void playerShoot() {
		if (this.player.alive) {
			long uptime = gameTime();

			// Allows at most one volley every 250 ms of game time; a lastShot of 0 lets the very
			// first shot through.
			if (lastShot == 0 || uptime >= (lastShot + 250)) {

				playSound(Game.SOUND_LASER);

				this.lastShot = uptime;

				this.ShotsFired++;

				// The upgraded weapon fires two bullets 4 pixels either side of the player's
				// centre, and with spread shot two more at 10 pixels, costing 5 ammo per volley.
				if (this.player.hasUpgrade) {
					int playerx = this.player.getX();
					int playery = this.player.getY();
					int playerwidth = this.player.getWidth();

					this.ShotsFired += 2;

					PlayerUpgradedProjectile newbullet = new PlayerUpgradedProjectile();
					PlayerUpgradedProjectile newbullet2 = new PlayerUpgradedProjectile();

					newbullet.setLocation((playerwidth / 2) + playerx - 4, playery);
					newbullet2.setLocation((playerwidth / 2) + playerx + 4, playery);

					this.playerProjectiles.add(newbullet);
					this.playerProjectiles.add(newbullet2);

					if (this.player.hasSpreadShot) {

						this.ShotsFired += 2;

						PlayerUpgradedProjectile newbullet3 = new PlayerUpgradedProjectile();
						PlayerUpgradedProjectile newbullet4 = new PlayerUpgradedProjectile();

						newbullet3.setLocation((playerwidth / 2) + playerx - 10, playery);
						newbullet4.setLocation((playerwidth / 2) + playerx + 10, playery);

						this.playerProjectiles.add(newbullet3);
						this.playerProjectiles.add(newbullet4);

						this.player.ammo = this.player.ammo - 5;

						// Spread shot turns off once ammo reaches zero or below; the volley that
						// empties it still fires.
						if (this.player.ammo <= 0)
							this.player.hasSpreadShot = false;

					}
				} else if (this.player.hasSpreadShot) {

					// Without the upgrade, spread shot costs 1 ammo per volley and fires three
					// angled bullets from around the player's centre.
					this.player.ammo = this.player.ammo - 1;

					if (this.player.ammo <= 0)
						this.player.hasSpreadShot = false;

					int startx = (this.player.getX() + (this.player.getWidth() / 2)) - 2;
					int starty = this.player.getY();
					int dest_x = (this.player.getX() + (this.player.getWidth() / 2)) - 3;
					int dest_y = this.player.getY() - 5;

					// All three spread bullets share the length of the outer ones' offset.
					float length = FloatMath.sqrt(((startx - dest_x) * (startx - dest_x)) + ((starty - dest_y) * (starty - dest_y)));

					PlayerSpreadProjectile bullet1 = new PlayerSpreadProjectile();
					// The left bullet's offset is (-1, -5), so length is sqrt(26), about 5.10, and
					// its direction is about (-0.196, -0.981); the right one mirrors it at (0.196,
					// -0.981).
					bullet1.norm_x = (dest_x - startx) / length;
					bullet1.norm_y = (dest_y - starty) / length;

					bullet1.setLocation(startx, starty);

					startx = (this.player.getX() + (this.player.getWidth() / 2)) + 2;
					dest_x = (this.player.getX() + (this.player.getWidth() / 2)) + 3;

					PlayerSpreadProjectile bullet2 = new PlayerSpreadProjectile();

					bullet2.norm_x = (dest_x - startx) / length;
					bullet2.norm_y = (dest_y - starty) / length;

					bullet2.setLocation(startx, starty);

					startx = (this.player.getX() + (this.player.getWidth() / 2));
					dest_x = (this.player.getX() + (this.player.getWidth() / 2));

					PlayerSpreadProjectile bullet3 = new PlayerSpreadProjectile();

					// The centre bullet's offset is (0, -5) but it is divided by the same length,
					// giving (0, about -0.981).
					bullet3.norm_x = (dest_x - startx) / length;
					bullet3.norm_y = (dest_y - starty) / length;

					bullet3.setLocation(startx, starty);

					this.playerProjectiles.add(bullet1);
					this.playerProjectiles.add(bullet2);
					this.playerProjectiles.add(bullet3);

				} else {
					int playerx = this.player.getX();
					int playery = this.player.getY();
					int playerwidth = this.player.getWidth();

					PlayerProjectile newbullet = new PlayerProjectile();
					newbullet.setLocation((playerwidth / 2) + playerx, playery);
					this.playerProjectiles.add(newbullet);
				}
			}
		}
	}

	public void removeDeadEnemies() {
		try {
			// Walks a copy, so every dead enemy goes in one call.
			for (Enemy e : new ArrayList<Enemy>(this.screenEnemies)) {
				if (!e.isAlive())
					this.screenEnemies.remove(e);
			}
		} catch (Exception e) {

		}
	}

	public void drawMessage(Canvas c) {
		if (this.display_msg) {
			long uptime = gameTime();

			// The message stays up while less than msgLength ms of game time have passed since
			// displayMessage, then the flag is cleared.
			if ((uptime - this.lastMsgFrame) < this.msgLength) {
				Paint p = new Paint();
				p.setColor(Color.BLUE);
				p.setTextSize(30);
				// rough estimate of the text width
				int estTextWidth = this.msgText.length() * 7;
				// A width estimate of 7 per character is subtracted from x, so longer messages
				// start further left.
				c.drawText(this.msgText, (Game.screenWidth / 2) - estTextWidth, (Game.screenHeight / 2), p);
			} else {
				this.display_msg = false;
			}
		}
	}

	public void addPoints(int points) {
		this.score += points;
	}

	/**
	 * Example: a score of 1234 becomes "00001234"; a score with 8 or more digits is returned
	 * unchanged.
	 */
	private String getScoreString() {
		// pad the score with leading zeros to 8 digits
		String scoreString = String.valueOf(this.score);
		int preferedLength = 8;
		if (scoreString.length() < preferedLength) {
			int prependZeros = preferedLength - scoreString.length();
			for (int i = 0; i < prependZeros; i++) {
				scoreString = "0" + scoreString;
			}
			return scoreString;
		} else
			return scoreString;

	}

	public void drawHealthGauge(Canvas c) {
		// Takes the width from the canvas, so the gauges stay at the right edge whatever the
		// stored screen size is.
		int screenWidth = c.getWidth();

		/* Health gauge */

		// draw this in right hand corner
		int h = this.player.getHealth();
		int mh = this.player.getMaxHealth();

		float healthratio = (float) h / (float) mh;
		Paint p = new Paint();

		if (this.survivalmode == true) {
			String scoretext = getScoreString();
			p.setColor(Color.WHITE);
			p.setTextSize(20);
			c.drawText(scoretext, 10, 20, p);
		}

		String txt = "Health:";

		p.setTextSize(20);
		p.setColor(Color.GREEN);

		c.drawText(txt, screenWidth - 150, 20, p);

		// The green bar is a 65-pixel frame from screenWidth-75 to screenWidth-10; red covering
		// from its left edge shows the missing share.
		c.drawRect(screenWidth - 75, 5, screenWidth - 10, 20, p);

		if (healthratio != 1) {
			// fill in gauge partially
			int damage = mh - h;
			float damageratio = (float) damage / (float) mh;
			// Example: max health 100 and health 40 give a damage ratio of 0.6, so 39 pixels are
			// drawn red.
			int barlength = (int) (65.0f * damageratio);

			// draw inner level

			p.setColor(Color.RED);

			c.drawRect(screenWidth - 75, 5, (screenWidth - 75) + (barlength), 20, p);
		}

		/* Health gauge */

		/* Shield Gauge */
		if (this.player.hasShield) {

			int sh = this.player.getShieldHealth();
			int sm = this.player.getShieldMax();

			p.setColor(Color.YELLOW);
			txt = "Shield:";

			c.drawText(txt, screenWidth - 150, 50, p);

			c.drawRect(screenWidth - 75, 35, screenWidth - 10, 50, p);

			if (sh < sm) {
				// fill in gauge partially
				float shieldDmgRatio = (float) (sm - sh) / sm;
				int barlength = (int) (65.0f * shieldDmgRatio);

				// draw inner level

				p.setColor(Color.RED);

				c.drawRect(screenWidth - 75, 35, (screenWidth - 75) + barlength, 50, p);
			}
		}
		/* Shield Gauge */

		/* Spread Shot Gauge */
		if (this.player.hasSpreadShot) {
			// The ammo gauge takes the shield gauge's row when there is no shield and moves down
			// to y 65 when there is one.
			int weaponGaugeY = 35;

			if (this.player.hasShield)
				weaponGaugeY = 65;

			int sh = this.player.ammo;
			int sm = this.player.ammoMax;

			p.setColor(Color.BLUE);
			txt = "Ammo:";

			c.drawText(txt, screenWidth - 150, weaponGaugeY + 15, p);

			c.drawRect(screenWidth - 75, weaponGaugeY, screenWidth - 10, weaponGaugeY + 15, p);

			if (sh < sm) {
				// fill in gauge partially
				float shieldDmgRatio = (float) (sm - sh) / sm;
				int barlength = (int) (65.0f * shieldDmgRatio);

				// draw inner level

				p.setColor(Color.RED);

				c.drawRect(screenWidth - 75, weaponGaugeY, (screenWidth - 75) + barlength, weaponGaugeY + 15, p);
			}
		}
		/* Spread Shot Gauge */
	}

	public void moveProjectiles() {
		long uptime = gameTime();

		// Enemy projectiles move on every call, while player bullets are limited to one step per
		// 50 ms of game time.
		for (EnemyProjectile ep : this.enemyProjectiles)
			ep.move();

		if (!this.playerProjectiles.isEmpty()) {

			try {
				for (PlayerProjectile pt : new ArrayList<PlayerProjectile>(this.playerProjectiles)) {
					if (pt.getLastMove() == 0 || uptime >= (pt.getLastMove() + 50)) {

						pt.move();
						// A bullet is dropped once it reaches the top of the play area; iterating
						// over a copy makes removal during the loop possible.
						if (pt.getY() <= 0)
							this.playerProjectiles.remove(pt);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	public void EnemyActions() {
		if (!this.screenEnemies.isEmpty()) {
			try {
				for (Enemy e : new ArrayList<Enemy>(this.screenEnemies)) {
					e.action();

					// Enemies that have passed the bottom of the 480-high base area are dropped
					// after their action.
					if (e.y > Game.SCREEN_BASE_HEIGHT)
						this.screenEnemies.remove(e);
				}
			} catch (Exception e) {

			}
		}
		if (!this.obsticles.isEmpty()) {
			try {
				for (LaserObsticle lo : this.obsticles) {

					lo.action();

				}
			} catch (Exception e) {

			}
		}
	}

	public void drawFPS(Canvas c) {

		long uptime = SystemClock.uptimeMillis();

		// Frames per second come from the gap since the previous call: 20 ms gives 1 / 0.02 = 50.
		int fps = (int) (1 / (0.001 * (uptime - this.lasttimefps)));

		Paint p = new Paint();
		p.setColor(Color.GRAY);
		c.drawText("FPS:" + String.valueOf(fps), 20, 20, p);

		this.lasttimefps = uptime;

	}

	public void drawPlayerBullets(Canvas c) {
		if (!this.playerProjectiles.isEmpty()) {

			try {
				for (PlayerProjectile pt : this.playerProjectiles) {

					// Scales from the 320x480 base space to the real screen; on 480x800, a bullet
					// at (100, 300) is drawn at (150, 500).
					double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
					double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;

					int CurX = (int) (pt.getX() * widthRatio);
					int CurY = (int) (pt.getY() * heightRatio);
					int width = (int) (pt.getWidth() * widthRatio);
					int height = (int) (pt.getHeight() * heightRatio);

					int color = pt.getColor();

					Paint p = new Paint();

					p.setColor(color);

					c.drawRect(CurX, CurY, CurX + width, CurY + height, p);
				}
			} catch (Exception e) {

			}
		}
	}

	public void drawEnemyProjectiles(Canvas c) {
		for(EnemyProjectile ep : this.enemyProjectiles){
			if(ep.isActive())
				ep.draw(c);
		}
	}

	public void movePlayer() {

		if (this.player.alive) {
			long gametime = gameTime();

			// The sensitivity setting, 3 by default, multiplies the truncated tilt value; an
			// accell_x of -2.7 moves the player 2 * 3 = 6 pixels right.
			if (lastMove == 0 || gametime >= (lastMove + 100)) {

				/* Player Movement */
				int asensitivity = this.settings.getSetting("accellSensitivity", 3);
				// A negative x reading moves the player right and a positive one moves it left;
				// readings between -1 and 1 truncate to no movement.
				if (this.accell_x < 0) {
					int move_amount = (int) Math.abs(this.accell_x);

					move_right(move_amount * asensitivity);
				}

				if (this.accell_x > 0) {
					int move_amount = (int) Math.abs(this.accell_x);

					move_left(move_amount * asensitivity);

				}

				/* Player Movement */
			}
		}
	}

	public void drawExplosions(Canvas c) {
		for(Explosion e : this.explosions){
			if(e.isActive)
				e.draw(c);
		}
	}

	/**
	 * Stores the latest accelerometer reading for movePlayer; only x drives movement, y and z are
	 * kept for drawAccellValues.
	 */
	public void setAccellValues(float x, float y, float z) {
		this.accell_x = x;
		this.accell_y = y;
		this.accell_z = z;

	}

	public void drawAccellValues(Canvas c) {
		Paint p = new Paint();

		String xtext = "X Axis: " + String.valueOf(this.accell_x);
		String ytext = "Y Axis: " + String.valueOf(this.accell_y);
		String ztext = "Z Axis: " + String.valueOf(this.accell_z);

		p.setTextSize(20);

		p.setColor(Color.YELLOW);
		c.drawText(xtext, 10, 30, p);

		p.setColor(Color.GREEN);
		c.drawText(ytext, 10, 60, p);

		p.setColor(Color.BLUE);
		c.drawText(ztext, 10, 90, p);

	}

	public void drawPlayer(Canvas c) {

		if (this.player.alive) {
			double screenWidthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
			double screenHeightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;

			int playerX = (int) (this.player.getX() * screenWidthRatio);
			int playerY = (int) (this.player.getY() * screenHeightRatio);

			int playerWidth = (int) (this.player.getWidth() * screenWidthRatio);
			int playerHeight = (int) (this.player.getHeight() * screenHeightRatio);

			Rect bound = new Rect(playerX, playerY, playerX + playerWidth, playerY + playerHeight);

			if (this.player.hasUpgrade) {
				upgradedplayerimg.setBounds(bound);
				upgradedplayerimg.draw(c);
			} else {
				this.playerimg.setBounds(bound);
				this.playerimg.draw(c);
			}

			if (this.player.hasShield) {
				Paint p = new Paint();
				// The shield is drawn as a faint circle with a new random colour each frame,
				// radius equal to the player's scaled width, centred on the player.
				p.setColor(Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)));
				p.setAlpha(60);
				c.drawCircle((playerWidth / 2) + playerX, (playerHeight / 2) + playerY, playerWidth, p);
			}

		}
	}

	/* Draw the stars on the canvas */
	public void drawStars(Canvas c) {
		Paint p = new Paint();

		// Stars are kept in real screen pixels, not base coordinates, so they are drawn without
		// scaling.
		for (int i = 0; i < this.starfield.length; i++) {
			float x = this.starfield[i].getX();
			float y = this.starfield[i].getY();

			p.setColor(this.starfield[i].getColor());

			// paint a 2x2 square
			c.drawRect(x, y, x + 2, y + 2, p);
		}
	}

	public Player getPlayer() {
		return this.player;
	}

	/* Update all the stars positions */
	public void moveStars() {
		Random gen = new Random();

		for (int i = 0; i < this.starfield.length; i++) {

			this.starfield[i].MoveForward();

			// A star that passes the bottom is reset at the top with a random x and a new grey
			// shade; its speed is kept.
			if (this.starfield[i].getY() >= Game.screenHeight) {
				int newx = gen.nextInt(Game.screenWidth);
				int newy = 0;

				int crgb = gen.nextInt(100) + 50;

				int newcol = Color.rgb(crgb, crgb, crgb);

				starfield[i].reset(newx, newy, newcol);
			}
		}
	}

	/* Functions for moving the player */
	public void move_right(int velocity) {

		int px = player.getX();
		int py = player.getY();

		px = px + velocity;

		if (px >= (Game.SCREEN_BASE_WIDTH - this.player.getWidth()))
			px = Game.SCREEN_BASE_WIDTH - this.player.getWidth();

		player.set_pos(px, py);
	}

	public void move_right() {

		if (this.player.alive)
			this.move_right(10);

	}

	/**
	 * Clamps at the left edge, so the player's x never goes below 0.
	 */
	public void move_left(int velocity) {

		int px = player.getX();
		int py = player.getY();

		px = px - velocity;

		if (px <= 0)
			px = 0;

		player.set_pos(px, py);
	}

	public void move_left() {

		if (this.player.alive)
			this.move_left(10);

	}

	/* Functions for moving the player */

	/* Drawing and moving powerups */
	public void drawPowerUps(Canvas c) {
		for(PowerUp pu : this.screenPowerUps){
			if(pu.isActive)
				pu.draw(c);
		}
	}

	public void movePowerUps() {
		for(PowerUp pu : this.screenPowerUps) {
			if(pu.isActive)
				pu.move();
		}
	}

	/* Drawing and moving powerups */

	public void onFinished() {

		this.soundpool.release();

	}

	/**
	 * The start time uses gameTime, so paused time does not shorten how long the message shows.
	 */
	public void displayMessage(String message, int msgLength) {

		this.lastMsgFrame = gameTime();
		this.msgText = message;
		this.msgLength = msgLength;
		this.display_msg = true;

	}

	/**
	 * Each loop below walks a copy of its list, so every inactive object goes in one call.
	 */
	public void removeInActiveObjects() {
		// clean up the arrays

		try {

			for (EnemyProjectile ep : new ArrayList<EnemyProjectile>(this.enemyProjectiles)) {
				if (ep.isActive() == false)
					this.enemyProjectiles.remove(ep);
			}

			for (Explosion e : new ArrayList<Explosion>(this.explosions)) {
				if (e.isActive == false)
					this.explosions.remove(e);
			}

			for (PowerUp p : new ArrayList<PowerUp>(this.screenPowerUps)) {
				if (p.isActive == false)
					this.screenPowerUps.remove(p);
			}

			for (LaserObsticle lo : new ArrayList<LaserObsticle>(this.obsticles)) {
				if (lo.isActive == false)
					this.obsticles.remove(lo);
			}

		} catch (Exception e) {

		}

		// Enemies are cleared last through removeDeadEnemies, which uses the same copy-and-remove
		// pattern.
		this.removeDeadEnemies();
	}

	/* A single background star */
	class Star {
		private int pos_x;
		private int pos_y;
		private int color;
		private int velocity;

		Star(int x, int y, int c, int v) {
			this.pos_x = x;
			this.pos_y = y;
			this.color = c;
			this.velocity = v;
		}

		public void reset(int x, int y, int c) {
			this.pos_x = x;
			this.pos_y = y;
			this.color = c;
		}

		int getX() {
			return this.pos_x;
		}

		int getY() {
			return this.pos_y;
		}

		int getColor() {
			return this.color;
		}

		public void MoveForward() {
			// Moves the star down by its own speed; moveStars handles wrapping back to the top.
			this.pos_y += this.velocity;
		}
	}

	/**
	 * Index of the survival slot in levels; loadLevel treats it apart from the story levels.
	 */
	static final int LEVEL_SURVIVAL = 10;
	/**
	 * The logical play area; positions and bounds in movement and collision code use this 320x480
	 * space.
	 */
	static final int SCREEN_BASE_WIDTH = 320;
	static final int SCREEN_BASE_HEIGHT = 480;

	/**
	 * Real screen size in pixels, shared by all instances; it must be set before stars are
	 * generated or anything scaled is drawn.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Uptime at which a pause began, or 0 when none is pending; gameTime consumes it into
	 * pausedtimetotal.
	 */
	static long pausestarted;
	static long pausedtimetotal = 0;

	private long lastMsgFrame;
	private long lasttimefps;
	/**
	 * Uptime that game time counts from.
	 */
	static long timestart;
	private long lastShot = 0;
	private long lastMove = 0;

	/**
	 * Sound ids returned by SoundPool.load in the constructor and passed to playSound.
	 */
	static int SOUND_LASER;
	static int SOUND_HIT;
	static int SOUND_EXPLODE;

	private int[] levels;

	private final int lastLevel;

	private SoundPool soundpool;

	private float accell_x = 0;
	private float accell_y = 0;
	private float accell_z = 0;

	private int msgLength;
	private String msgText;

	private boolean display_msg;
	private boolean playSoundFX = true;

	/**
	 * Counts sent to the level-complete screens; ShotsHit rises once per bullet that lands.
	 */
	private int ShotsFired = 0;
	private int ShotsHit = 0;
	/**
	 * Index into levels of the level being played.
	 */
	private int thislevel = 0;
	private int score = 0;

	private boolean survivalmode = false;

	private Player player;

	private Drawable playerimg;
	private Drawable upgradedplayerimg;

	private List<PlayerProjectile> playerProjectiles;
	private List<Enemy> screenEnemies;
	private List<PowerUp> screenPowerUps;
	private List<EnemyProjectile> enemyProjectiles;
	private List<Explosion> explosions;
	private List<LaserObsticle> obsticles;

	private Star[] starfield = null;

	private Context context;
	private GameActivity game;

	private Settings settings;
	
	private Level currentLevel;

}
