/*
 * Drives the live sketch from JUnit through one queue: the hook registered in start() takes at
 * most one FutureTask per frame, and on, run, frames, key and click all go through it, so each
 * step blocks until the animation thread has executed it. Input goes in through postEvent and is
 * followed by empty frames so it is handled before the next check. All tests share one static
 * sketch, so each later test resets it with setup() or restartWithPlayerAt. Only the first test's
 * order is fixed, because it checks the state just after launch.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import processing.awt.PSurfaceAWT;
import processing.core.PApplet;
import processing.core.PImage;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Runs the sketch in a real window with the real Minim player. Tests reach its state only on its
 * animation thread, one task a frame, and hand it input as events, so they never race it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class First_Game_Of_IZTest {
  /**
   * One instance for the whole class; whatever a test changes stays unless a later test resets it.
   */
  static First_Game_Of_IZ game;
  /**
   * Filled by the test thread and drained in order by OneTaskAFrame on the animation thread.
   */
  static final LinkedBlockingQueue<FutureTask<?>> tasks = new LinkedBlockingQueue<>();

  /** Registered as the sketch's "pre" method: runs one queued task before each draw(). */
  public static class OneTaskAFrame {
    public void pre() {
      // poll does not block, so a frame with an empty queue simply draws; because one task is
      // taken per frame, any two queued tasks run at least one draw apart.
      FutureTask<?> task = tasks.poll();
      if (task != null) {
        task.run();
      }
    }
  }

  @BeforeAll
  static void start() throws Exception {
    game = new First_Game_Of_IZ();
    // Registered before runSketch, so the hook is in place before the first frame.
    game.registerMethod("pre", new OneTaskAFrame());
    // What First_Game_Of_IZ.main does, with the instance kept for the tests.
    PApplet.runSketch(new String[] { "First_Game_Of_IZ" }, game);
    // Returns only after the animation thread has taken two tasks, so the sketch is running.
    frames(2);
  }

  static <T> T on(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    tasks.add(task);
    // Blocks until the task has run; an exception or failed assertion inside it comes back wrapped
    // in an ExecutionException, and a sketch that stops drawing gives a TimeoutException after 20
    // seconds.
    return task.get(20, TimeUnit.SECONDS);
  }

  static void run(Runnable action) throws Exception {
    on(() -> {
      action.run();
      return null;
    });
  }

  static void frames(int n) throws Exception {
    for (int i = 0; i < n; i++) {
      // frames(n) waits for at least n draws, not exactly n, because frames can also pass while
      // the queue is empty; rates are therefore checked against frameCount.
      run(() -> { });
    }
  }

  /** Hands the sketch a key event for SPACE or an arrow (a coded key). */
  static void key(int action, int keyCode) throws Exception {
    // Processing gives coded keys the key CODED, so RIGHT is sent as (CODED, RIGHT) and SPACE as
    // (' ', ' ').
    char key = (char) (keyCode == ' ' ? ' ' : PApplet.CODED);
    // The event is only queued here; the two frames give the animation thread time to dispatch it.
    game.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
    frames(2);
  }

  static void click(int x, int y) throws Exception {
    // A press and a release at the same point; the slider takes its value and the toggle flips on
    // the press.
    game.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, PApplet.LEFT, 1));
    game.postEvent(new MouseEvent(null, 0, MouseEvent.RELEASE, 0, x, y, PApplet.LEFT, 1));
    frames(2);
  }

  /** The frames drawn so far and a value of the sketch's, read together between two frames. */
  static float[] framesAnd(Callable<Float> value) throws Exception {
    // Both values are read in the same task, so a frameCount difference between two calls gives
    // the exact number of draws between two readings.
    return on(() -> new float[] { game.frameCount, value.call() });
  }

  /** Whether the music plays in any of ten frames: Minim's player says no while it loops back. */
  static boolean playing() throws Exception {
    // Each check is a separate task, so the ten checks fall in ten different frames.
    for (int i = 0; i < 10; i++) {
      if (on(() -> game.music.isPlaying())) {
        return true;
      }
    }
    return false;
  }

  static First_Game_Of_IZ.Sprite sprite(float x, float y) {
    // Sprite is an inner class, so it is built through the sketch instance as its outer object.
    return game.new Sprite(new PImage(50, 50), 1, x, y);
  }

  static void until(Callable<Boolean> condition) throws Exception {
    // One check per frame; the test fails once 300 checks have come back false.
    for (int i = 0; !on(condition); i++) {
      assertTrue(i < 300, "not reached in 300 frames");
    }
  }

  static void restartWithPlayerAt(float x) throws Exception {
    run(() -> {
      // setup() runs inside a task, so the level is rebuilt on the animation thread, and the
      // player is moved before any frame draws.
      game.setup();
      game.player.center_x = x;
    });
    frames(2);
  }

  @Test
  @Order(1)
  void startsWithTheLevelFromMapCsvAndTheMusicPlaying() throws Exception {
    run(() -> {
      Frame frame = ((PSurfaceAWT.SmoothCanvas) game.getSurface().getNative()).getFrame();
      assertEquals("Robin's First Game", frame.getTitle());
      assertEquals(800, game.width);
      assertEquals(600, game.height);
      assertTrue(game.platforms.stream().anyMatch(p -> p instanceof First_Game_Of_IZ.MovingPlatform));
      assertTrue(game.platforms.size() > 1 && game.coins.size() > 0 && game.spikes.size() > 0);
      assertEquals(100, game.player.center_x);
      assertEquals(1950, game.player.getBottom());
      assertEquals(3, game.player.lives);
      assertEquals(0, game.numCoins);
      assertEquals(0.5f, game.volumeSlider.getValue());
      assertEquals(-20, game.music.getGain(), 0.01);
    });
    // Checked outside run, because playing() needs several frames of its own.
    assertTrue(playing());
  }

  @Test
  void spaceAtGameOverRestartsAfterAWinOnFootAndAfterALossWhileStanding() throws Exception {
    // Kept to check that the restart brings back every coin, not just the one removed.
    int allCoins = on(() -> game.coins.size());
    // A win on foot: only the coin on the ground (row 38, x 875) is left, a few steps to the right.
    restartWithPlayerAt(800);
    run(() -> game.coins.removeIf(coin -> coin.center_y != 1925));
    key(KeyEvent.PRESS, PApplet.RIGHT);
    // RIGHT stays held until the game ends, so the player walks into the coin.
    until(() -> game.isGameOver);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    run(() -> {
      assertEquals(1, game.numCoins);
      // The win happens while the player stands on the ground, not in a jump.
      assertTrue(game.isOnPlatforms(game.player, game.platforms));
    });
    assertFalse(playing());
    key(KeyEvent.PRESS, ' ');
    run(() -> {
      assertFalse(game.isGameOver);
      assertEquals(3, game.player.lives);
      assertEquals(0, game.numCoins);
      assertEquals(allCoins, game.coins.size());
    });
    assertTrue(playing());

    // A loss while standing: the last life is lost walking into the spike on the ground (x 1175).
    restartWithPlayerAt(1100);
    // With one life left, the next hit ends the game.
    run(() -> game.player.lives = 1);
    key(KeyEvent.PRESS, PApplet.RIGHT);
    until(() -> game.isGameOver);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    run(() -> {
      assertEquals(0, game.player.lives);
      assertTrue(game.isOnPlatforms(game.player, game.platforms));
    });
    key(KeyEvent.PRESS, ' ');
    run(() -> {
      assertFalse(game.isGameOver);
      assertEquals(3, game.player.lives);
    });
  }

  @Test
  void eachMapCellBecomesItsSpriteAtTheCellCenter() throws Exception {
    run(() -> {
      game.setup(); // read before any frame moves a cloud
      Map<String, PImage> images = Map.ofEntries(Map.entry("1", game.ground_grass),
          Map.entry("2", game.ground_grass_small), Map.entry("3", game.ground_sand),
          Map.entry("4", game.ground_sand_small), Map.entry("5", game.gold), Map.entry("6", game.cloud),
          Map.entry("7", game.ground_cake), Map.entry("8", game.spikeImage), Map.entry("9", game.cactus),
          Map.entry("a", game.mushroom_red), Map.entry("b", game.mushroom_brown), Map.entry("c", game.grass1));
      // Codes not listed have scale 1; a cactus ("9") is 1.5 times the base width.
      Map<String, Float> scales = Map.of("8", 2f, "9", 1.5f, "a", 3f, "b", 2.5f, "c", 3f);
      ArrayList<First_Game_Of_IZ.Sprite> all = new ArrayList<>(game.platforms);
      all.addAll(game.coins);
      all.addAll(game.spikes);
      String[] lines = game.loadStrings("map.csv");
      int cells = 0;
      for (int row = 0; row < lines.length; row++) {
        String[] codes = lines[row].split(",");
        for (int col = 0; col < codes.length; col++) {
          String code = codes[col];
          // Cell centres on a 50-pixel grid: column 2, row 3 gives x 125, y 175.
          float x = 25 + 50 * col, y = 25 + 50 * row;
          // The first sprite of any list centred on this cell, or null if there is none.
          First_Game_Of_IZ.Sprite s = all.stream().filter(p -> p.center_x == x && p.center_y == y)
              .findFirst().orElse(null);
          // Any code outside the table, such as an empty cell, must leave no sprite there.
          if (!images.containsKey(code)) {
            assertEquals(null, s);
            continue;
          }
          cells++;
          assertSame(images.get(code), s.image);
          // Width is the image width times 0.3125 times the scale: a 160-wide image gives 50 at
          // scale 1 and 100 at scale 2.
          assertEquals(s.image.width * 0.3125f * scales.getOrDefault(code, 1f), s.w, 0.001);
          assertEquals(code.equals("6"), s instanceof First_Game_Of_IZ.MovingPlatform);
          assertTrue((code.equals("5") ? game.coins : code.equals("8") ? game.spikes : game.platforms)
              .contains(s));
        }
      }
      // Every listed sprite was matched to a map cell, so the lists hold nothing beyond the map.
      assertEquals(cells, all.size());
    });
  }

  @Test
  void runsFivePixelsAFrameStopsOnReleaseAndJumpsOnlyFromAPlatform() throws Exception {
    restartWithPlayerAt(100);
    key(KeyEvent.PRESS, PApplet.RIGHT);
    float[] a = framesAnd(() -> game.player.center_x);
    frames(5);
    float[] b = framesAnd(() -> game.player.center_x);
    // Five pixels per draw: with 7 draws between the readings, x must have grown by 35.
    assertEquals(5 * (b[0] - a[0]), b[1] - a[1]);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    a = framesAnd(() -> game.player.center_x);
    frames(3);
    // Stops on release: three more frames leave x unchanged.
    assertEquals(a[1], on(() -> game.player.center_x));

    key(KeyEvent.PRESS, ' ');
    a = framesAnd(() -> game.player.change_y);
    // A jump sets a negative change_y and lifts the bottom off the ground at 1950.
    assertTrue(a[1] < 0 && on(() -> game.player.getBottom()) < 1950, "jumped: " + a[1]);
    frames(3);
    b = framesAnd(() -> game.player.change_y);
    // change_y grows by 0.6 per draw: 4 draws add 2.4.
    assertEquals(0.6f * (b[0] - a[0]), b[1] - a[1], 0.001); // gravity
    key(KeyEvent.PRESS, ' '); // in the air: no second jump
    // A second jump would make change_y negative again; a larger value shows gravity kept acting.
    assertTrue(on(() -> game.player.change_y) > b[1]);
    // Waits for the landing, so the jump's end is checked as well.
    until(() -> game.player.getBottom() == 1950 && game.player.change_y == 0);
  }

  @Test
  void playerWalksJumpsAndStandsInItsFramesCoinsCycleFourAndTheEnemyFive() throws Exception {
    restartWithPlayerAt(100);
    key(KeyEvent.PRESS, PApplet.RIGHT);
    frames(5);
    Set<PImage> player = new HashSet<>(), coin = new HashSet<>(), enemy = new HashSet<>();
    for (int i = 0; i < 15; i++) {
      run(() -> player.add(game.player.image));
    }
    // Set.of on the array holds its elements, so in 15 frames every walk frame appeared and no
    // other image did.
    assertEquals(Set.of(game.player.walkRight), player);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    frames(5);
    assertSame(game.player.standNeutral[0], on(() -> game.player.image));
    key(KeyEvent.PRESS, ' ');
    frames(5);
    assertSame(game.player.Jump[0], on(() -> game.player.image));
    for (int i = 0; i < 60; i++) {
      run(() -> {
        coin.add(game.coins.get(0).image);
        enemy.add(game.enemy.image);
      });
    }
    // Over 60 frames the coin showed all its standNeutral images and nothing else; the enemy
    // likewise showed its walkRight images.
    assertEquals(Set.of(((First_Game_Of_IZ.Coin) game.coins.get(0)).standNeutral), coin);
    assertEquals(Set.of(game.enemy.walkRight), enemy);
  }

  @Test
  void aCloudMovesOnePixelAFrameTurnsAtItsLimitAndCarriesThePlayer() throws Exception {
    First_Game_Of_IZ.MovingPlatform cloud = on(() -> {
      game.setup();
      First_Game_Of_IZ.MovingPlatform c = (First_Game_Of_IZ.MovingPlatform) game.platforms.stream()
          .filter(p -> p instanceof First_Game_Of_IZ.MovingPlatform).findFirst().get();
      // Each cloud's limits lie 300 pixels on either side of its starting centre.
      assertEquals(c.center_x - 300, c.leftLimit);
      assertEquals(c.center_x + 300, c.rightLimit);
      return c;
    });
    float[] a = framesAnd(() -> {
      // Three pixels short of the right limit, moving right at 1 per frame.
      cloud.setRight(cloud.rightLimit - 3);
      cloud.change_x = 1;
      return cloud.getRight();
    });
    frames(6);
    float[] b = framesAnd(() -> cloud.getRight());
    // Three frames out to the limit, then back 1 per frame: with 9 draws, the right edge ends at a
    // + 3 - 6.
    assertEquals(a[1] + 3 - (b[0] - a[0] - 3), b[1]); // turned after 3 frames

    run(() -> {
      game.player.center_x = cloud.center_x;
      // Stands the player on the cloud's top edge.
      game.player.setBottom(cloud.getTop());
    });
    frames(3);
    run(() -> {
      // Three frames later the player is still on the moving top and has lost no life.
      assertEquals(cloud.getTop(), game.player.getBottom());
      assertEquals(3, game.player.lives);
    });
  }

  @Test
  void theEnemyPatrolsBetween300And600AtTwoPixelsAFrame() throws Exception {
    run(() -> game.setup());
    float[] a = framesAnd(() -> {
      // Four pixels short of the right limit at 600, moving right at 2 per frame.
      game.enemy.setRight(596);
      game.enemy.change_x = 2;
      return game.enemy.getRight();
    });
    frames(5);
    float[] b = framesAnd(() -> game.enemy.getRight());
    // With 7 draws: 596 + 4 - 2 * 5 = 590.
    assertEquals(a[1] + 4 - 2 * (b[0] - a[0] - 2), b[1]); // turned after 2 frames
    a = framesAnd(() -> {
      game.enemy.setLeft(304);
      game.enemy.change_x = -2;
      return game.enemy.getLeft();
    });
    frames(5);
    b = framesAnd(() -> game.enemy.getLeft());
    // The same turn mirrored at the left limit, 300.
    assertEquals(a[1] - 4 + 2 * (b[0] - a[0] - 2), b[1]);
    // The patrol changes only x; y stays at 700.
    assertEquals(700, on(() -> game.enemy.center_y));
  }

  @Test
  void eachCoinTouchedCountsOnceAndTheLastOneWinsAndStopsTheMusic() throws Exception {
    restartWithPlayerAt(100);
    int total = on(() -> game.coins.size());
    for (int taken = 1; taken <= total; taken++) {
      run(() -> {
        // The player is put on the first coin left, and the next frame collects it.
        game.player.center_x = game.coins.get(0).center_x;
        game.player.center_y = game.coins.get(0).center_y;
      });
      frames(1);
      assertEquals(taken, on(() -> game.numCoins));
      assertEquals(total - taken, on(() -> game.coins.size()));
    }
    // Game over with lives left is a win.
    assertTrue(on(() -> game.isGameOver && game.player.lives > 0));
    assertFalse(playing());
  }

  @Test
  void theEnemyASpikeAndAFallEachCostALifeUntilNoneIsLeft() throws Exception {
    restartWithPlayerAt(100);
    run(() -> {
      // The cliff test is strict: a bottom exactly on the ground level over the gap is no fall.
      game.player.center_x = 1000;
      game.player.setBottom(1950);
      game.checkDeath();
      assertEquals(3, game.player.lives);
      // Put on the enemy: the next frame must cost a life.
      game.player.center_x = game.enemy.center_x;
      game.player.center_y = game.enemy.center_y;
    });
    frames(1);
    run(() -> {
      assertEquals(2, game.player.lives);
      // The player is sent back to the start; the 0.7 tolerance allows one frame of fall at 0.6.
      assertEquals(100, game.player.center_x);
      assertEquals(1950, game.player.getBottom(), 0.7);
      game.player.center_x = game.spikes.get(0).center_x;
      game.player.center_y = game.spikes.get(0).center_y;
    });
    frames(1);
    run(() -> {
      assertEquals(1, game.player.lives);
      game.player.center_x = 1000; // over the gap in the ground
    });
    // The player drops through the gap and loses the last life.
    until(() -> game.isGameOver);
    assertEquals(0, on(() -> game.player.lives));
  }

  @Test
  void theViewFollowsThePlayerOutOfItsMarginsAndResizingRecentresIt() throws Exception {
    restartWithPlayerAt(100);
    key(KeyEvent.PRESS, PApplet.RIGHT);
    // Sixty frames of running carry the player far enough to push the view.
    frames(60);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    run(() -> {
      // The view keeps the player's right edge 400 from its left edge, that is 400 from the right
      // edge of an 800-wide window.
      assertEquals(800 - 400, game.player.getRight() - game.view_x);
      // A resize recentres the view: view_x is the player's x minus half the new width.
      game.getSurface().setSize(1000, 700);
    });
    frames(2);
    run(() -> {
      assertEquals(game.player.center_x - 500, game.view_x);
      assertEquals(game.player.center_y - 350, game.view_y);
    });
    // At 1000 wide the slider starts at 760 and is 150 wide, so x 790 gives 30 / 150 = 0.2.
    click(1000 - 240 + 30, 30); // the slider, at the new right edge
    run(() -> {
      assertEquals(0.2f, game.volumeSlider.getValue(), 0.001);
      game.getSurface().setSize(800, 600);
    });
    frames(2);
    run(() -> {
      // scroll() is called here outside draw(), so the matrix is saved before and restored after.
      game.pushMatrix();
      game.player.center_x = game.view_x + 60 + 24 + 1; // inside the margins: no move
      game.player.center_y = game.view_y + 600 - 40 - 24 - 1;
      float x = game.view_x, y = game.view_y;
      game.scroll();
      assertTrue(x == game.view_x && y == game.view_y);
      game.player.center_x -= 4; // 3 past the left margin, 3 below the bottom one
      game.player.center_y += 4;
      game.scroll();
      assertEquals(x - 3, game.view_x);
      assertEquals(y + 3, game.view_y);
      game.player.center_y = game.view_y + 40 + 24 - 2; // 2 past the top margin
      game.scroll();
      // Three down, then two back up: y + 1.
      assertEquals(y + 1, game.view_y);
      game.popMatrix();
    });
  }

  @Test
  void theSliderSetsTheGainAndMuteHoldsItAtMinus80UntilSwitchedOff() throws Exception {
    restartWithPlayerAt(100);
    // 120 of 150 pixels gives a value of 0.8; the gain is 40 times the value minus 40, so -8 (0.5
    // gives -20, 0.2 gives -32).
    click(560 + 120, 30); // the slider spans x 560 to 710 in an 800-wide window
    assertEquals(-8, on(() -> game.music.getGain()), 0.01);
    click(730, 30); // the mute switch
    assertEquals(-80, on(() -> game.music.getGain()), 0.01);
    // While muted, the slider still changes its value but the gain stays at -80.
    click(560 + 30, 30);
    run(() -> {
      assertEquals(0.2f, game.volumeSlider.getValue(), 0.001);
      assertEquals(-80, game.music.getGain(), 0.01);
    });
    click(730, 30);
    // Switching mute off takes the gain from the slider's current value: 0.2 gives -32.
    assertEquals(-32, on(() -> game.music.getGain()), 0.01);
  }

  @Test
  void platformRulesTouchingIsNoOverlapYBeforeXAndStandingIsFoundFivePixelsBelow() {
    First_Game_Of_IZ.Sprite wall = sprite(0, 0);
    ArrayList<First_Game_Of_IZ.Sprite> walls = new ArrayList<>(java.util.List.of(wall));
    for (float[] at : new float[][] { { 50, 0 }, { -50, 0 }, { 0, 50 }, { 0, -50 } }) {
      // Sprites whose edges only touch do not overlap.
      assertFalse(game.checkCollision(sprite(at[0], at[1]), wall)); // edges touch
    }
    // An overlap of half a pixel on each axis counts as a collision.
    assertTrue(game.checkCollision(sprite(49.5f, 49.5f), wall));

    // Moving down and right onto the top left corner: y is resolved first and finds nothing, so x
    // pushes the sprite back beside the wall instead of landing it on top.
    First_Game_Of_IZ.Sprite s = sprite(-52, -52);
    s.change_x = 5;
    s.change_y = 3;
    game.resolvePlatformCollisions(s, walls);
    assertEquals(wall.getLeft(), s.getRight());
    // The collision pass adds 0.6 of gravity to change_y: 3 becomes 3.6.
    assertEquals(3.6f, s.change_y, 0.001);

    // Resting on top with change_y 0: gravity moves it into the wall, and it is pushed back onto
    // the top with change_y cleared.
    s = sprite(0, -50); // falling onto it
    game.resolvePlatformCollisions(s, walls);
    assertEquals(wall.getTop(), s.getBottom());
    assertEquals(0, s.change_y);
    // Starts one pixel below the wall, moving up at 5.
    s = sprite(0, 51); // jumping into it from below
    s.change_y = -5;
    game.resolvePlatformCollisions(s, walls);
    assertEquals(wall.getBottom(), s.getTop());
    s = sprite(52, 20); // running left into it
    s.change_x = -5;
    game.resolvePlatformCollisions(s, walls);
    assertEquals(wall.getRight(), s.getLeft());

    // The bottom is 4.9 above the wall's top, within the 5-pixel check; a gap of exactly 5 does
    // not count, and the check does not move the sprite.
    s = sprite(0, -54.9f);
    assertTrue(game.isOnPlatforms(s, walls));
    assertEquals(-54.9f, s.center_y);
    s.center_y = -55;
    assertFalse(game.isOnPlatforms(s, walls));
  }
}
