import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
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
import processing.event.KeyEvent;

/**
 * Runs the sketch in a real window (under Xvfb where there is no display) with the real Minim
 * player. Test code reaches the sketch's state only on its animation thread, one task a frame,
 * and hands it input as events, so that it never races the sketch.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class First_Game_Of_IZTest {
  static First_Game_Of_IZ game;
  static final LinkedBlockingQueue<FutureTask<?>> tasks = new LinkedBlockingQueue<>();

  /** Registered as the sketch's "pre" method: runs one queued task before each draw(). */
  public static class OneTaskAFrame {
    public void pre() {
      FutureTask<?> task = tasks.poll();
      if (task != null) {
        task.run();
      }
    }
  }

  @BeforeAll
  static void start() throws Exception {
    game = new First_Game_Of_IZ();
    game.registerMethod("pre", new OneTaskAFrame());
    // What First_Game_Of_IZ.main does, with the instance kept for the tests.
    PApplet.runSketch(new String[] { "First_Game_Of_IZ" }, game);
    frames(2);
  }

  static <T> T on(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    tasks.add(task);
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
      run(() -> { });
    }
  }

  /** Hands the sketch a key event for SPACE or an arrow (a coded key). */
  static void key(int action, int keyCode) throws Exception {
    char key = (char) (keyCode == ' ' ? ' ' : PApplet.CODED);
    game.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
    frames(2);
  }

  static void until(Callable<Boolean> condition) throws Exception {
    for (int i = 0; !on(condition); i++) {
      assertTrue(i < 300, "not reached in 300 frames");
    }
  }

  static void restartWithPlayerAt(float x) throws Exception {
    run(() -> {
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
      assertTrue(game.isOnPlatforms(game.player, game.platforms));
      assertEquals(3, game.player.lives);
      assertEquals(0, game.numCoins);
      assertFalse(game.isGameOver);
      assertTrue(game.music.isPlaying());
      assertEquals(0.5f, game.volumeSlider.getValue());
      assertEquals(-20, game.music.getGain(), 0.01);
    });
  }

  @Test
  void spaceAtGameOverRestartsAfterAWinOnFootAndAfterALossWhileStanding() throws Exception {
    int allCoins = on(() -> game.coins.size());
    // A win on foot: only the coin on the ground (row 38, x 875) is left, a few steps to the right.
    restartWithPlayerAt(800);
    run(() -> game.coins.removeIf(coin -> coin.center_y != 1925));
    key(KeyEvent.PRESS, PApplet.RIGHT);
    until(() -> game.isGameOver);
    key(KeyEvent.RELEASE, PApplet.RIGHT);
    run(() -> {
      assertEquals(1, game.numCoins);
      assertTrue(game.isOnPlatforms(game.player, game.platforms));
      assertFalse(game.music.isPlaying());
    });
    key(KeyEvent.PRESS, ' ');
    run(() -> {
      assertFalse(game.isGameOver);
      assertEquals(3, game.player.lives);
      assertEquals(0, game.numCoins);
      assertEquals(allCoins, game.coins.size());
      assertTrue(game.music.isPlaying());
    });

    // A loss while standing: the last life is lost walking into the spike on the ground (x 1175).
    restartWithPlayerAt(1100);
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
}
