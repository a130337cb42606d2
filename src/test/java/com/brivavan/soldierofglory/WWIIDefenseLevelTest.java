/*
 * Plays level 1 from the cover through WWIIDefenseMain: it reuses WWIIDefenseCoverTest's setup,
 * teardown, startGame and tap, sends map touches through touchDown, touchDragged and touchUp, and
 * advances the game with frames, which draws only every n-th frame and otherwise runs logic alone.
 * Enemies and turrets are found by walking the map's linked roleList. The tests cover building,
 * upgrading, selling, speed, pause, aiming, the bomber, the pause menu's save, restart and
 * continue, winning, losing and bonus coins. untilWave asserts after a fixed number of frames, and
 * firstEnemy returns null once it stops looking.
 */
package com.brivavan.soldierofglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.ApplicationAdapter;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.soldierofglory.bullet.PickableHUD;
import com.brivavan.soldierofglory.def.Enemys;
import com.brivavan.soldierofglory.enemy.BaseEnemy;
import com.brivavan.soldierofglory.tower.BaseTurret;

/**
 * Level 1 ("Ready to go", level 0) played from the game's start: taps on the cover, touches on the
 * map through the launcher's input processor (HUD first, then the map, 800x480 screen points),
 * logic frames run directly. Enemies walk rows 2, 5, 9 and 12 from x 3 to 26 (Map00).
 */
public class WWIIDefenseLevelTest {
	/**
	 * Used only for its setup and teardown, which swap Gdx.graphics and clear the stored records.
	 */
	private final WWIIDefenseCoverTest cover = new WWIIDefenseCoverTest();
	private WWIIDefenseMain main;
	private WWIIDefenseMapManager mm;
	private int tick;

	@Before
	public void start() {
		cover.start();
		// The flag is static and is left set by any test that finishes the tutorial; clearing it
		// makes each level open in the tutorial again.
		Statics.finishTutorial = false;
	}

	@After
	public void stop() {
		cover.stop();
	}

	/** Campaign, level 1, mode (0-3) and difficulty (0-2) buttons, start, then the loading screen. */
	private void startLevel(int mode, int diff) {
		main = WWIIDefenseCoverTest.startGame(new WWIIDefenseDesktop());
		main.setFps(-1); // no frame pacing
		WWIIDefenseCoverTest.tap(main, 400, 180);
		WWIIDefenseCoverTest.tap(main, 170, 120);
		// Mode buttons are 70 px apart starting at y 144, and difficulty buttons 80 px apart
		// starting at 164; mode 1 and diff 1 give the cover test's 214 and 244.
		WWIIDefenseCoverTest.tap(main, 400, 144 + 70 * mode);
		WWIIDefenseCoverTest.tap(main, 400, 164 + 80 * diff);
		WWIIDefenseCoverTest.tap(main, 660, 440);
		// Unbounded: a load that never completes hangs here.
		while (SimpleGame.loadingProgress < 100) {
			main.render();
		}
		mm = main.game.mm;
	}

	private void touch(Vector2 p) {
		touch((int) p.x, (int) p.y);
	}

	private void touch(int x, int y) {
		main.touchDown(x, y, 0, 0);
		main.touchUp(x, y, 0, 0);
		main.render();
	}

	/** Tower bar button b (0 MG .. 5 cannon) dragged onto a tile. */
	private void build(int b, int tx, int ty) {
		Vector2 p = tile(tx, ty);
		// Tower buttons are 84 px apart from x 318, so button 0 is at 318 and button 5 at 738;
		// rendering after the drag lets the game see the drop point before the release.
		main.touchDown(318 + 84 * b, 430, 0, 0);
		main.touchDragged((int) p.x, (int) p.y, 0);
		main.render();
		main.touchUp((int) p.x, (int) p.y, 0, 0);
		main.render();
	}

	private Vector2 tile(int tx, int ty) {
		// Tile centres in map pixels with 64-pixel tiles, so tile (6, 1) is (416, 96); the screen
		// point depends on the current zoom and scroll.
		return main.convertPt2HUD(tx * 64 + 32, ty * 64 + 32);
	}

	/** The 'w' key zooms out until the whole map is on screen. */
	private void zoomOut() {
		for (int i = 0; i < 5; i++) {
			main.keyTyped('w');
		}
		frames(20, 1);
	}

	/** Logic frames, with a drawn frame (which runs logic too) every renderEvery frames. */
	private void frames(int n, int renderEvery) {
		for (int i = 0; i < n; i++) {
			// tick is a field, so the draw cadence carries on across calls; with renderEvery 1
			// every frame is drawn.
			if (++tick % renderEvery == 0) {
				main.render();
			} else {
				main.game.logic();
			}
		}
	}

	private void untilWave(int wave) {
		for (int i = 0; i < 5000 && mm.handler.wave < wave; i++) {
			frames(1, 20);
		}
		assertEquals(wave, mm.handler.wave);
	}

	private BaseEnemy firstEnemy() {
		for (int i = 0; i < 1000; i++) {
			// Returns the first live enemy in list order, which is not necessarily the one
			// furthest along; it waits frame by frame while none exists.
			for (Role r = mm.map.roleList.start; r != null; r = r.next) {
				if (r instanceof BaseEnemy && !((BaseEnemy) r).die) {
					return (BaseEnemy) r;
				}
			}
			frames(1, 20);
		}
		return null;
	}

	private int alive() {
		int n = 0;
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			n += r instanceof BaseEnemy && !((BaseEnemy) r).die ? 1 : 0;
		}
		return n;
	}

	private BaseTurret turret() {
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseTurret) {
				return (BaseTurret) r;
			}
		}
		return null;
	}

	@Test
	public void theFirstWaveWalksItsPathAndDiesForMoneyAndScoreWhileTheSecondLeaks() {
		startLevel(1, 1);
		assertEquals(WWIIDefenseMapManager.TUTORIAL, mm.state);
		for (int i = 0; i < 5; i++) {
			touch(494, 194); // next
		}
		assertEquals(WWIIDefenseMapManager.NORMAL, mm.state);
		assertTrue(Statics.finishTutorial);
		zoomOut();
		// A machine gun costs 50 of the starting 300.
		build(0, 6, 1); // above row 2, out of reach of row 5
		assertEquals(250, mm.money, 0);
		// pass is indexed [row][column], that is [ty][tx].
		assertEquals(1, mm.map.pass[1][6]);

		BaseEnemy e = firstEnemy();
		assertEquals(3 * 64 + 32, e.x, 2);
		assertEquals(2 * 64 + 32, e.y, 2);
		// Each path step packs the row in the high 16 bits and the column in the low ones: 2 << 16
		// | 26 is row 2, column 26.
		assertEquals(2 << 16 | 26, e.path[e.path.length - 1]);
		for (int step : e.path) {
			assertEquals(0, mm.map.pass[step >>> 16][step & 0xffff]);
		}
		// Runs until the enemy is first hit; by then it has moved right along row 2.
		for (int i = 0; i < 1000 && e.hp == e.maxHp; i++) {
			frames(1, 20);
		}
		assertTrue(e.x > 3 * 64 + 32 && e.y == 2 * 64 + 32);
		untilWave(1);
		int killed = mm.game.cover.allKilled;
		assertTrue(killed > 0);
		// Every kill pays 5, on top of the 250 left after building.
		assertEquals(250 + 5 * killed, mm.money, 0);
		assertTrue(mm.score > 0);
		assertEquals(mm.score, mm.game.cover.allScore);

		int life = mm.life;
		untilWave(2);
		assertEquals(killed, mm.game.cover.allKilled);
		// The turret cannot reach row 5, so the second wave kills nothing and its leaks cost 6
		// lives.
		assertEquals(life - 6, mm.life);
	}

	@Test
	public void aTurretIsUpgradedSoldAndAimedWhileSpeedPauseAndTheBomberWork() {
		startLevel(1, 0);
		touch(680, 84); // skip tutorial
		assertEquals(WWIIDefenseMapManager.NORMAL, mm.state);
		build(0, 6, 6);
		Vector2 t = tile(6, 6);
		touch(t);
		assertEquals(WWIIDefenseMapManager.UPGRADE, mm.state);
		// The upgrade button sits 60 px left of the turret and costs 60 (250 to 190); the sell
		// button 60 px right pays back 55 (190 to 245) and frees the tile.
		touch((int) t.x - 60, (int) t.y);
		assertEquals(1, turret().level);
		assertEquals(190, mm.money, 0);
		touch(t);
		touch((int) t.x + 60, (int) t.y);
		assertNull(turret());
		assertEquals(245, mm.money, 0);
		assertEquals(0, mm.map.pass[6][6]);

		untilWave(1); // wave 2 walks row 5, on screen
		BaseEnemy e = firstEnemy();
		float x = e.x;
		frames(10, 1);
		// Average distance per frame at normal speed, compared with 2x below.
		float step = (e.x - x) / 10;
		touch(764, 358); // 2x
		x = e.x;
		frames(10, 1);
		assertEquals(2 * step, (e.x - x) / 10, 0.01f);
		// The speed button cycles through 2x, 4x and back to normal.
		touch(764, 358); // 4x
		touch(764, 358); // off
		// Waits until at least three enemies are alive, so two walking ones can be picked below.
		for (int i = 0; i < 500 && alive() < 3; i++) {
			frames(1, 20);
		}
		touch(36, 444); // pause
		x = e.x;
		frames(10, 1);
		assertEquals(x, e.x, 0);

		// Aim the rearmost of the walking enemies, then build a machine gun that reaches it and
		// the one ahead of it (it would shoot the one ahead by itself).
		BaseEnemy rear = null, next = null;
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy && !((BaseEnemy) r).die) {
				BaseEnemy b = (BaseEnemy) r;
				// Keeps the two smallest moveDistance values: rear is the one least far along and
				// next the one just ahead of it.
				if (rear == null || b.moveDistance < rear.moveDistance) {
					next = rear;
					rear = b;
				} else if (next == null || b.moveDistance < next.moveDistance) {
					next = b;
				}
			}
		}
		touch(main.convertPt2HUD(rear.x, rear.y));
		assertSame(rear, mm.aimedEnemy);
		// The column is the midpoint of the two x values over 64: x of 500 and 700 gives 1200 /
		// 128 = 9.
		build(0, (int) (rear.x + next.x) / 128, 6);
		// Unpaused; one frame is enough for the new turret to take the aimed enemy as its target.
		touch(36, 444);
		frames(1, 1);
		assertSame(rear, turret().target);

		Vector2 row = tile(10, 5);
		// Dragging the stopwatch onto row 5 calls in the bomber: three planes in the static
		// overSky list, waited on until all are gone.
		main.touchDown(764, 290, 0, 0); // stopwatch
		main.touchDragged((int) row.x, (int) row.y, 0);
		main.touchUp((int) row.x, (int) row.y, 0, 0);
		assertEquals(3, WWIIDefenseMapManager.overSky.size());
		for (int i = 0; i < 1000 && !WWIIDefenseMapManager.overSky.isEmpty(); i++) {
			frames(1, 1);
		}
		assertTrue(mm.game.cover.bomberKilled > 0);
		// The shake leaves the screen where it was.
		assertEquals(0, ApplicationAdapter.getGraphics().transx, 0);
		assertEquals(0, ApplicationAdapter.getGraphics().transy, 0);
	}

	@Test
	public void thePauseMenuRestartsAndSavesAGameThatTheCoverContinues() {
		startLevel(1, 1);
		touch(680, 84);
		build(0, 6, 6);
		untilWave(1);
		touch(100, 444); // menu
		assertEquals(WWIIDefenseMapManager.MENU, mm.state);
		// The sound button toggles, so the second tap turns sound back on.
		touch(400, 147); // sound off, then on
		assertFalse(com.brivavan.engine.Global.enableSound);
		touch(400, 147);
		touch(400, 271); // help
		assertEquals(WWIIDefenseMapManager.TUTORIAL, mm.state);
		touch(680, 84);
		touch(100, 444);
		touch(400, 209); // save
		// Taken right after the save, so they must match what continue restores.
		float money = mm.money;
		int life = mm.life;
		touch(400, 401); // resume
		assertEquals(WWIIDefenseMapManager.NORMAL, mm.state);

		touch(100, 444);
		// Restart resets the wave, the money to 300 and the turrets, but not the saved game.
		touch(400, 85); // restart
		assertEquals(0, mm.handler.wave);
		assertEquals(300, mm.money, 0);
		assertNull(turret());
		touch(100, 444);
		touch(400, 333); // main menu
		assertSame(main.game.cover, main.game.currSubSys);

		// Continue loads the save: wave 1, the same money and life, and the turret at column 6.
		WWIIDefenseCoverTest.tap(main, 400, 120); // continue
		while (SimpleGame.loadingProgress < 100) {
			main.render();
		}
		assertSame(mm, main.game.currSubSys);
		assertEquals(1, mm.handler.wave);
		assertEquals(money, mm.money, 0);
		assertEquals(life, mm.life);
		assertEquals(6, turret().xTile);
	}

	@Test
	public void theBomberIsReadyInAGameSavedBeforeAShorterCooldownWasBought() {
		startLevel(1, 0);
		touch(680, 84);
		touch(100, 444); // menu
		touch(400, 209); // save, with the bomber ready after 6000 ticks
		touch(400, 333); // main menu
		main.game.cover.shopItemsLevel[WWIIDefenseCover.BOMBER_TIME] = 1; // 5000 ticks
		WWIIDefenseCoverTest.tap(main, 400, 120); // continue
		while (SimpleGame.loadingProgress < 100) {
			main.render();
		}

		Vector2 row = tile(10, 5);
		main.touchDown(764, 290, 0, 0); // stopwatch
		main.touchDragged((int) row.x, (int) row.y, 0);
		main.touchUp((int) row.x, (int) row.y, 0, 0);
		// The bomber is still available after continuing with the shorter cooldown bought.
		assertEquals(3, WWIIDefenseMapManager.overSky.size());
	}

	@Test
	public void aWonLevelSavesItsStarsAndOpensTheNextOne() {
		startLevel(1, 0);
		// Closed first, so the assert on a new start can only pass if the win reopened it.
		main.game.cover.levelOpen[1] = false;
		touch(680, 84);
		zoomOut();
		// Fourteen machine-gun spots; the loop builds one whenever 50 money is available, until
		// all are used.
		int[][] spots = { { 6, 3 }, { 6, 4 }, { 6, 10 }, { 6, 11 }, { 9, 3 }, { 9, 10 }, { 12, 4 }, { 12, 10 }, { 15, 3 }, { 15, 10 },
				{ 18, 4 }, { 18, 10 }, { 21, 3 }, { 21, 10 } };
		int n = 0;
		for (int f = 0; f < 9000 && mm.state != WWIIDefenseMapManager.FINISH; f++) {
			// The medal screen must be confirmed, with frames around the tap, before play goes on.
			if (mm.state == WWIIDefenseMapManager.SHOW_MEDAL) {
				frames(30, 1);
				touch(400, 371); // confirm the medal
				frames(30, 1);
			} else if (n < spots.length && mm.money >= 50) {
				build(0, spots[n][0], spots[n][1]);
				n++;
			}
			frames(1, 20);
		}
		assertEquals(WWIIDefenseMapManager.FINISH, mm.state);
		assertTrue(mm.win);
		int stars = main.game.cover.stars[0];
		assertTrue(stars > 0);
		touch(400, 404); // confirm
		assertSame(main.game.cover, main.game.currSubSys);

		// A new game reads the stars and the opened level from the stored records.
		WWIIDefenseCover next = WWIIDefenseCoverTest.startGame(new WWIIDefenseDesktop()).game.cover;
		assertEquals(stars, next.stars[0]);
		assertTrue(next.levelOpen[1]);
	}

	@Test
	public void aLevelIsLostWithItsLastLife() {
		// Mode 3 starts with a single life, so the first leak loses the level.
		startLevel(3, 1); // single life
		touch(680, 84);
		assertEquals(1, mm.life);
		for (int i = 0; i < 2000 && mm.state != WWIIDefenseMapManager.FINISH; i++) {
			frames(1, 20);
		}
		assertEquals(WWIIDefenseMapManager.FINISH, mm.state);
		assertFalse(mm.win);
		frames(30, 1); // the defeat screen slides in
		touch(400, 404);
		assertSame(main.game.cover, main.game.currSubSys);
	}

	@Test
	public void enemyHpVariesAroundTheWaveTableAndALeakPastTheLastLifeLoses() {
		startLevel(1, 1);
		Enemys.EnemysBean infantry = Enemys.datas[0];
		for (float hp : mm.handler.hp) { // wave 1: infantry at 100% of the table
			// Each wave-1 hp lies within the table's hp plus or minus offsethp.
			assertTrue(hp >= infantry.hp - infantry.offsethp && hp <= infantry.hp + infantry.offsethp);
		}
		mm.life = 1;
		// Taking 2 lives with only 1 left ends the level as lost at once.
		mm.subLife((byte) 2); // a truck gets through
		assertEquals(WWIIDefenseMapManager.FINISH, mm.state);
		assertFalse(mm.win);
	}

	@Test
	public void bonusCoinsLandingTogetherAreAllCreditedInTheirOwnGame() {
		startLevel(1, 1);
		touch(680, 84);
		coin();
		coin();
		frames(40, 1);
		// Two coins raise the money from 300 to 310.
		assertEquals(310, mm.money, 0);
		coin();
		touch(100, 444);
		touch(400, 85); // restart before it is credited
		frames(40, 1);
		// The coin still on screen at restart is not credited to the restarted game, which keeps
		// its 300.
		assertEquals(300, mm.money, 0);
	}

	private static void coin() {
		// Creates a coin at screen point (400, 240) and runs it; frames then move it to where it
		// is credited.
		new PickableHUD(com.brivavan.engine.Sys.spriteRoot + "Pickable", 0, 400, 240, 24, 12, 5).execute();
	}
}
