/*
 * Checks the game's rules on objects directly, without the game loop: level files and their
 * events, damage and pickups, shooting, collisions and timed movement. The @Before menu start
 * creates the static game object. Spawned objects join its lists, which the tests read by
 * reflection. All timing comes from advancing the shadow clock before calls to action or move, so
 * repeated calls at one clock reading show how often an object steps.
 */
package com.minetec.shooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private GameActivity activity;
	private Game game;

	@Before
	public void startGame() {
		activity = GameRun.fromMenu(R.id.BtnGameStart).get();
		game = GameActivity.getGameStuff();
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(String name) {
		// Returns the game's own list, so adding to it, as the collision test does with shots,
		// changes what the game checks.
		return (List<Object>) GameRun.get(game, name);
	}

	private static Set<Class<?>> classes(List<?> objects) {
		// Shows which kinds are present, not how many of each.
		Set<Class<?>> found = new HashSet<>();
		for (Object o : objects)
			found.add(o.getClass());
		return found;
	}

	@Test
	public void levelFilesHoldEveryEventTypeAndSpawnWhatTheyName() {
		int[] ids = {R.xml.level1, R.xml.level2, R.xml.level3, R.xml.level4, R.xml.level5, R.xml.level6,
				R.xml.level7, R.xml.level8, R.xml.level9, R.xml.level10, R.xml.spacechallenge1};
		Set<Integer> types = new HashSet<>();
		// Each file goes into a fresh Level, and its events are performed in file order. isDone is
		// false before and true after. All spawns land in the one game, so the checks after the
		// loop cover every file together.
		for (int id : ids) {
			Level level = new Level(activity);
			level.load(id);
			assertNotNull(level.levelName);
			assertFalse(level.isDone());
			for (Level.LevelEvent event : level.levelEvents) {
				types.add(event.type);
				level.doLevelEvent(event);
			}
			assertTrue(level.isDone());
		}
		// The eleven files together use exactly 16 distinct event types, none of them 0.
		assertEquals(16, types.size());
		assertFalse(types.contains(0));
		Set<Class<?>> enemies = classes(game.getEnemies());
		for (Class<?> c : new Class<?>[] {Ufo.class, SuperUfo.class, UfoBoss.class, Spinner.class, SpinnerBoss.class,
				AlienFighter.class, Astroid.class, CogBoss.class, UfoBoss2.class, EndBoss.class})
			assertTrue(c.getSimpleName(), enemies.contains(c));
		assertEquals(Set.of(Health.class, Shield.class, SpreadShot.class), classes(list("screenPowerUps")));
		assertEquals(LaserObsticle.class, list("obsticles").get(0).getClass());
	}

	@Test
	public void eventAttributesTimesAndUnknownTypes() {
		Level level = new Level(activity);
		level.load(R.xml.level4);
		assertEquals("Level 4: Fighters", level.levelName);
		// Level 4 opens with an alien fighter moving right at time 50 from posLeft 20. Its fourth
		// event carries health 50, which the spawned Health pickup takes over.
		Level.LevelEvent right = level.levelEvents.get(0);
		assertEquals(Level.LevelEvent.TYPE_ALIENFIGHTER, right.type);
		assertEquals(Level.LevelEvent.MOVETYPE_RIGHT, right.movetype);
		assertEquals(50, right.time);
		assertEquals(20, right.posLeft);
		assertEquals(Level.LevelEvent.MOVETYPE_LEFT, level.levelEvents.get(1).movetype);
		Level.LevelEvent health = level.levelEvents.get(3);
		assertEquals(50, health.healthamount);
		level.doLevelEvent(health);
		assertEquals(50, ((Health) list("screenPowerUps").get(0)).health);

		Level.LevelEvent event = level.new LevelEvent();
		// With two names but one value, healthamount stays 0; a movetype of "up" gives
		// MOVETYPE_NONE.
		event.setAttributes(new String[] {"health", "movetype"}, new String[] {"30"});
		assertEquals(0, event.healthamount);
		event.setAttributes(new String[] {"movetype", "colour"}, new String[] {"up", "red"});
		assertEquals(Level.LevelEvent.MOVETYPE_NONE, event.movetype);

		// an unknown type spawns nothing but still counts towards the level's end
		Level empty = new Level(activity);
		// The event is added by hand to a Level that loaded nothing; the one pickup counted below
		// is the Health from level 4's event.
		empty.levelEvents.add(event);
		empty.doLevelEvent(event);
		assertTrue(empty.isDone());
		assertTrue(game.getEnemies().isEmpty());
		assertEquals(1, list("screenPowerUps").size());
	}

	@Test
	public void playerDamageShieldPowerUpsAndUpgrade() {
		Player player = game.getPlayer();
		Shield shield = new Shield(activity);
		// Taking the shield marks the pickup inactive. The shield soaks all of the first 20
		// damage, leaving 30, so it starts at 50. Of the next 70, 30 drains it and 40 comes off
		// health, 100 to 60.
		player.getPowerUp(shield);
		assertFalse(shield.isActive);
		player.takeHealth(20);
		assertEquals(30, player.getShieldHealth());
		assertEquals(100, player.getHealth());
		player.takeHealth(70);
		assertFalse(player.hasShield);
		assertEquals(60, player.getHealth());

		// A default Health adds 20, 60 to 80; a 50 pickup stops at 100.
		player.getPowerUp(new Health(activity));
		assertEquals(80, player.getHealth());
		Health big = new Health(activity);
		big.health = 50;
		player.getPowerUp(big);
		assertEquals(100, player.getHealth());

		player.ammo = 3;
		player.getPowerUp(new SpreadShot(activity));
		assertTrue(player.hasSpreadShot);
		assertEquals(player.ammoMax, player.ammo);

		// The upgrade raises health to 200 and saves hasUpgrade; 250 damage then stops health at 0
		// and the player is no longer alive.
		player.getPowerUp(new ShipUpgrade(activity));
		assertTrue(player.hasUpgrade);
		assertEquals(200, player.getHealth());
		assertTrue(new Settings(activity).getSetting("hasUpgrade", false));

		player.takeHealth(250);
		assertEquals(0, player.getHealth());
		assertFalse(player.alive);
	}

	@Test
	public void shotsFollowTheWeaponAndCooldown() {
		Player player = game.getPlayer();
		List<Object> shots = list("playerProjectiles");
		// Two shots at one clock reading give one projectile, as the second falls in the cooldown.
		game.playerShoot();
		game.playerShoot();
		assertEquals(1, shots.size());

		player.hasSpreadShot = true;
		// After 250 ms, a spread shot with one ammo fires three projectiles, each with a unit
		// direction, and the spread ends.
		player.ammo = 1;
		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		game.playerShoot();
		assertEquals(4, shots.size());
		PlayerSpreadProjectile spread = (PlayerSpreadProjectile) shots.get(1);
		assertEquals(1, Math.hypot(spread.norm_x, spread.norm_y), 1e-4);
		assertFalse(player.hasSpreadShot);

		// Upgraded with spread, one shot fires four projectiles of strength 10 and uses 5 ammo,
		// 200 to 195.
		player.giveUpgrade();
		player.hasSpreadShot = true;
		player.ammo = 200;
		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		game.playerShoot();
		assertEquals(8, shots.size());
		assertEquals(10, ((PlayerProjectile) shots.get(7)).strength);
		assertEquals(195, player.ammo);
		assertEquals(7, GameRun.get(game, "ShotsFired"));
	}

	@Test
	public void collisionsAndTheEndBossEye() {
		// Rectangles that touch only at the corner (10, 10) collide; a one-pixel gap does not.
		assertTrue(Game.isCollision(new Rect(0, 0, 10, 10), new Rect(10, 10, 20, 20)));
		assertFalse(Game.isCollision(new Rect(0, 0, 10, 10), new Rect(11, 0, 20, 10)));

		// one shot on two overlapping ufos hits one, and the pass goes on to the enemy bullets
		Ufo first = new Ufo(activity);
		Ufo second = new Ufo(activity);
		first.y = second.y = 200;
		game.addEnemy(first);
		game.addEnemy(second);
		List<Object> shots = list("playerProjectiles");
		// The shot at (10, 210) overlaps both ufos at y 200 but kills only the first, and ShotsHit
		// is 1. In the same pass the ufo's bullet takes 5 of the player's health.
		PlayerProjectile through = new PlayerProjectile();
		through.setLocation(10, 210);
		shots.add(through);
		Player player = game.getPlayer();
		game.addEnemyProjectile(first.new UfoProjectile(player.getX(), player.getY()));
		game.checkCollisons();
		assertFalse(first.isAlive());
		assertTrue(second.isAlive());
		assertEquals(1, GameRun.get(game, "ShotsHit"));
		assertEquals(95, player.getHealth());

		EndBoss boss = new EndBoss(activity);
		game.addEnemy(boss);
		PlayerProjectile shot = new PlayerProjectile();
		// A shot at (160, 80) before the eye opens leaves the boss at 1500 and stays in the list.
		shot.setLocation(160, 80);
		shots.add(shot);
		game.checkCollisons();
		assertEquals(1500, boss.health);
		assertEquals(1, shots.size());

		// Twelve 400 ms steps, 4.8 s in all, open the eye; the same shot then hits it for 5, 1500
		// to 1495, and is removed.
		for (int i = 0; i < 12; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(400));
			boss.action();
		}
		assertFalse(boss.getEyeRect().isEmpty());
		// the open eye aims a unit step at the player's centre
		EndBoss.EndBossProjectile aimed = (EndBoss.EndBossProjectile) list("enemyProjectiles").get(1);
		Rect target = player.getRect();
		double length = Math.hypot(target.centerX() - aimed.x, target.centerY() - aimed.y);
		assertEquals((target.centerX() - aimed.x) / length, aimed.norm_x, 1e-4);
		assertEquals((target.centerY() - aimed.y) / length, aimed.norm_y, 1e-4);
		game.checkCollisons();
		assertEquals(1495, boss.health);
		assertTrue(shots.isEmpty());

		boss.die();
		// die() leaves the boss alive; only after eleven 1 s steps of action is it dead.
		assertTrue(boss.isAlive());
		for (int i = 0; i < 11; i++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			boss.action();
		}
		assertFalse(boss.isAlive());
	}

	@Test
	public void enemiesAndPickupsStepOncePerInterval() {
		AlienFighter fighter = new AlienFighter(activity);
		fighter.x = 100;
		// After 2 s the fighter steps 4, 100 to 104; a second action at the same clock reading
		// does not move it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		fighter.action();
		fighter.action();
		assertEquals(104, fighter.x);
		// its shot moves on a timer of its own, not the fighter's
		EnemyProjectile shot = (EnemyProjectile) list("enemyProjectiles").get(0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		shot.move();
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		// The fighter's next step comes 2 s after its last one, 104 to 108, whatever the shot's
		// move did in between.
		fighter.action();
		assertEquals(108, fighter.x);

		EndBoss boss = new EndBoss(activity);
		boss.y = -10;
		CogBoss cog = new CogBoss(activity);
		Health health = new Health(activity);
		// With 200 ms elapsed, two calls each move once: the boss down 1 from -10, the pickup to y
		// 2 and the cog to -94.
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		boss.tentacle.strike();
		for (int i = 0; i < 2; i++) {
			boss.action();
			cog.action();
			health.move();
		}
		assertEquals(-9, boss.y);
		assertEquals(-94, cog.y);
		assertEquals(2, health.y);
		// 101 ms after the strike, two tentacle actions bring it to y -455.
		ShadowSystemClock.advanceBy(Duration.ofMillis(101));
		boss.tentacle.action();
		boss.tentacle.action();
		assertEquals(-455, boss.tentacle.y);
	}

	@Test
	public void aimedShotsAndAsteroidsFollowAUnitDirection() {
		SuperUfo ufo = new SuperUfo(activity);
		ufo.x = 100;
		// After 6001 ms the SuperUfo fires. Its shot aims at the player's getX, getY point, not at
		// the centre as the EndBoss eye does.
		ShadowSystemClock.advanceBy(Duration.ofMillis(6001));
		ufo.action();
		SuperUfo.Ufo2Projectile shot = (SuperUfo.Ufo2Projectile) list("enemyProjectiles").get(0);
		Player player = game.getPlayer();
		double length = Math.hypot(player.getX() - shot.x, player.getY() - shot.y);
		assertEquals((player.getX() - shot.x) / length, shot.norm_x, 1e-4);
		assertEquals((player.getY() - shot.y) / length, shot.norm_y, 1e-4);

		Astroid astroid = new Astroid(activity, Astroid.ASTROID_SIZE_BIG);
		astroid.x = 100;
		// Ten 700 ms steps each move the big asteroid one unit along its direction, from x 100 and
		// y 0, with y kept as a truncated int.
		for (int i = 0; i < 10; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(700));
			astroid.action();
		}
		assertTrue(astroid.isAlive());
		assertEquals(1, Math.hypot(astroid.norm_x, astroid.norm_y), 1e-4);
		assertEquals(100 + 10 * astroid.norm_x, astroid.x, 1);
		assertEquals((int) (10 * astroid.norm_y), astroid.y);
	}
}
