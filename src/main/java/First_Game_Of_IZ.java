/*
 * A side-scrolling platformer built as a Processing sketch. setup loads images and music and reads
 * the tile map from a CSV into lists of platforms, coins and spikes; draw then runs every frame:
 * it scrolls the camera, draws everything and, while the game is not over, moves the player with
 * gravity and collisions, animates sprites, collects coins and checks for death. Every Sprite
 * keeps a center point, a per-frame velocity and a scaled size, and all collision tests are
 * axis-aligned box overlaps on those edges. Key handlers set the player's velocity, and space
 * restarts by calling setup again, which rebuilds the level but keeps the music player. ControlP5
 * calls the volume and mute methods by the names of the slider and toggle.
 */
import controlP5.ControlP5;
import controlP5.Slider;
import controlP5.Toggle;

import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

public class First_Game_Of_IZ extends PApplet {

  Minim minim;
  AudioPlayer music;

  static final float MOVE_SPEED = 5.0f;
  static final float SPRITE_SCALE = 0.3125f;
  /**
   * Grid spacing of the map: the CSV cell in column c and row r becomes a sprite centered at (25 +
   * 50c, 25 + 50r).
   */
  static final float SPRITE_SIZE = 50.0f;
  /**
   * Added to the vertical speed every frame in resolvePlatformCollisions; a jump that starts at
   * -14 rises until the speed reaches zero after about 24 frames (14 / 0.6 ≈ 23.3).
   */
  static final float GRAVITY = 0.6f;
  static final float JUMP_SPEED = 14.0f;

  static final float WIDTH = 800.0f;
  static final float HEIGHT = 2000.0f;

  /**
   * A player whose bottom edge goes below this line loses a life, and a respawn puts the player's
   * bottom back on it.
   */
  static final float GROUND_LEVEL = 1950.0f;

  /**
   * scroll keeps the player this far inside the window edges; in an 800-wide window the right
   * boundary sits at view_x + 400, so the view follows once the player passes the middle.
   */
  static final float RIGHT_MARGIN = 400.0f;
  static final float LEFT_MARGIN = 60.0f;
  static final float VERTICAL_MARGIN = 40.0f;

  final int RIGHT_FACING = 1;
  final int LEFT_FACING = -1;
  final int NEUTRAL_FACING = 0;

  Player player;
  Enemy enemy;

  PImage ground_grass, ground_grass_small;
  PImage ground_sand, ground_sand_small;
  PImage cloud, ground_cake;

  PImage cactus, grass1, mushroom_brown, mushroom_red;

  PImage gold, wingMan;

  ArrayList<Spike> spikes;
  PImage spikeImage;

  ArrayList<Sprite> platforms;
  ArrayList<Sprite> coins;

  /**
   * Set when the last life is lost or every coin is collected; it stops movement in draw and lets
   * space restart.
   */
  boolean isGameOver;
  int numCoins;

  /**
   * World coordinates of the window's top-left corner; draw translates by their negatives, and the
   * on-screen text adds them back so it stays fixed in the window.
   */
  float view_x, view_y;

  ControlP5 cp5;
  Slider volumeSlider;
  Toggle muteButton;
  boolean isMuted = false;

  /**
   * Window size seen on the previous frame, compared in draw to detect a resize.
   */
  int lastWidth, lastHeight;

  @Override
  public void settings() {
    // Starting window size; setup makes the window resizable, and draw repositions the controls
    // from the current width on every frame.
    size(800, 600);
  }

  @Override
  public void setup() {
    // Images are drawn centered on the given point, which matches the center-based coordinates
    // Sprite uses.
    imageMode(CENTER);

    // setup runs again on restart, so the audio engine and an existing music player are kept, and
    // the music is only restarted if a win has paused it.
    if (music == null) {
      minim = new Minim(this);
      music = minim.loadFile("backgroundmusic.mp3");
      music.loop();
    } else if (!music.isPlaying()) {
      music.rewind();
      music.loop();
    }

    surface.setTitle("Robin's First Game");
    surface.setResizable(true);

    // Restart calls setup again, so the previous ControlP5 instance is disposed before a new one
    // and its controls are created.
    if (cp5 != null) {
      cp5.dispose();
    }
    cp5 = new ControlP5(this);

    int padding = 20;

    // Its value goes to volume(), which maps 0..1 onto -40..0 dB; the default 0.5 gives -20 dB.
    volumeSlider = cp5.addSlider("volume")
      .setPosition(width - 240, padding)
      .setSize(150, 20)
      .setRange(0, 1)
      .setValue(0.5f);

    muteButton = cp5.addToggle("mute")
      .setPosition(width - 80, padding)
      .setSize(60, 20)
      .setValue(false)
      .setMode(ControlP5.SWITCH);

    PImage playerImage = loadImage("bunny1_ready.png");
    player = new Player(playerImage, 0.3f);
    player.center_x = SPRITE_SIZE * 2;
    player.center_y = GROUND_LEVEL;

    platforms = new ArrayList<Sprite>();
    coins = new ArrayList<Sprite>();

    lastWidth = width;
    lastHeight = height;

    gold = loadImage("gold1.png");
    wingMan = loadImage("wingMan1.png");

    ground_grass = loadImage("ground_grass.png");
    ground_grass_small = loadImage("ground_grass_small.png");

    ground_sand = loadImage("ground_sand.png");
    ground_sand_small = loadImage("ground_sand_small.png");

    cloud = loadImage("cloud.png");

    ground_cake = loadImage("ground_cake.png");

    cactus = loadImage("cactus.png");

    mushroom_red = loadImage("mushroom_red.png");
    grass1 = loadImage("grass1.png");

    mushroom_brown = loadImage("mushroom_brown.png");

    spikes = new ArrayList<Spike>();
    spikeImage = loadImage("spike.png");

    enemy = new Enemy(wingMan, SPRITE_SCALE, 300f, 600f);
    enemy.center_x = 300f;
    enemy.center_y = 700f;

    // coins was created empty just above and is filled only by createPlatforms below, so this
    // resets the collected count to zero.
    numCoins = coins.size();

    isGameOver = false;

    view_x = 0;
    view_y = 0;

    // Must run after the images above are loaded, because it hands those PImage fields to the
    // sprites it creates.
    createPlatforms("map.csv");
  }

  @Override
  public void draw() {
    background(135, 206, 235);

    // Until popMatrix, drawing happens in world coordinates under the scroll translation.
    pushMatrix();

    scroll();

    // After a resize the view jumps so the player is centered; scroll has already translated for
    // this frame, so the new view takes effect on the next frame.
    if (width != lastWidth || height != lastHeight) {
      recenterView();
      lastWidth = width;
      lastHeight = height;
    }

    // Drawing happens before updating, so each frame shows positions from the previous update.
    displayAll();

    if (!isGameOver) {
      updateAll();
      collectCoins();
      checkDeath();
    }

    popMatrix();

    // Controls are repositioned every frame against the current width so they stay at the
    // top-right after a resize.
    int padding = 20;
    volumeSlider.setPosition(width - 240, padding);
    muteButton.setPosition(width - 80, padding);

    resetMatrix();

    cp5.draw();
  }

  public void recenterView() {
    // Puts the player in the middle of the window; for example, a player at (100, 1950) in an
    // 800x600 window gives a view of (-300, 1650).
    view_x = player.center_x - (width / 2);
    view_y = player.center_y - (height / 2);
  }

  /**
   * Each cell code turns into a sprite. Codes 1–4, 7, 9 and a–c become static entries in
   * platforms, so decorations such as the cactus and the mushrooms are solid too. Code 5 goes to
   * coins, 6 adds a moving cloud to platforms, 8 goes to spikes, and any other value, including an
   * empty cell, leaves the cell blank.
   */
  public void createPlatforms(String filename) {
    String[] lines;
    String[] values;

    lines = loadStrings(filename);

    for (int row = 0; row < lines.length; row++) {
      values = split(lines[row], ",");

      for (int col = 0; col < values.length; col++) {
        Sprite s = null;

        float x = SPRITE_SIZE * 0.5f + SPRITE_SIZE * col;
        float y = SPRITE_SIZE * 0.5f + SPRITE_SIZE * row;

        if (values[col].equals("1")) {
          s = new Sprite(ground_grass, SPRITE_SCALE);
        } else if (values[col].equals("2")) {
          s = new Sprite(ground_grass_small, SPRITE_SCALE);
        } else if (values[col].equals("3")) {
          s = new Sprite(ground_sand, SPRITE_SCALE);
        } else if (values[col].equals("4")) {
          s = new Sprite(ground_sand_small, SPRITE_SCALE);
        } else if (values[col].equals("5")) {
          Coin coin = new Coin(gold, SPRITE_SCALE);
          coin.center_x = x;
          coin.center_y = y;
          coins.add(coin);
        } else if (values[col].equals("6")) {
          // The cloud travels up to 300 px either side of its cell; for column 3 the center is
          // 175, so its limits are -125 and 475.
          float leftLimit = x - 300f;
          float rightLimit = x + 300f;
          float speed = 1.0f;
          MovingPlatform mp = new MovingPlatform(cloud, SPRITE_SCALE, x, y, leftLimit, rightLimit, speed);
          platforms.add(mp);
        } else if (values[col].equals("7")) {
          s = new Sprite(ground_cake, SPRITE_SCALE);
        } else if (values[col].equals("8")) {
          Spike spike = new Spike(spikeImage, SPRITE_SCALE * 2f);
          spike.center_x = x;
          spike.center_y = y;
          spikes.add(spike);
        } else if (values[col].equals("9")) {
          s = new Sprite(cactus, SPRITE_SCALE * 1.5f);
        } else if (values[col].equals("a")) {
          s = new Sprite(mushroom_red, SPRITE_SCALE * 3f);
        } else if (values[col].equals("b")) {
          s = new Sprite(mushroom_brown, SPRITE_SCALE * 2.5f);
        } else if (values[col].equals("c")) {
          s = new Sprite(grass1, SPRITE_SCALE * 3f);
        }

        if (s != null) {
          s.center_x = x;
          s.center_y = y;
          platforms.add(s);
        }
      }
    }
  }

  /**
   * Called by the volume slider. While muted the gain stays at -80; the slider value is applied
   * again when mute is turned off, because mute reads it back.
   */
  public void volume(float v) {
    if (!isMuted) {
      music.setGain(map(v, 0, 1, -40, 0));
    }
  }

  public void mute(boolean muted) {
    isMuted = muted;
    if (isMuted) {
      music.setGain(-80);
    } else {
      float v = volumeSlider.getValue();
      music.setGain(map(v, 0, 1, -40, 0));
    }
  }

  public void updateAll() {
    // The player moves through resolvePlatformCollisions instead of Sprite.update, so gravity and
    // wall pushback are applied.
    player.updateAnimation();
    resolvePlatformCollisions(player, platforms);

    // The cast holds because createPlatforms adds only Coin objects to coins.
    for (Sprite coin : coins) {
      ((AnimatedSprite) coin).updateAnimation();
    }

    // Moving clouds shift after the player has been resolved against them, and nothing here moves
    // the player with a cloud.
    for (Sprite platform : platforms) {
      if (platform instanceof MovingPlatform) {
        platform.update();
      }
    }

    enemy.update();
    enemy.updateAnimation();
  }

  public void checkDeath() {
    // Each of the three conditions costs one life on each frame it holds. A respawn resets only
    // the player's position, leaving change_x and change_y as they were.
    boolean collideEnemy = checkCollision(player, enemy);
    boolean fallOffCliff = player.getBottom() > GROUND_LEVEL;
    // spikes is copied into an ArrayList<Sprite> because checkCollisionList takes that type and
    // Java generics are invariant.
    boolean hitSpike = checkCollisionList(player, new ArrayList<Sprite>(spikes)).size() > 0;

    if (collideEnemy || fallOffCliff || hitSpike) {
      player.lives--;
      if (player.lives < 1) {
        isGameOver = true;
      } else {
        player.center_x = SPRITE_SIZE * 2;
        player.setBottom(GROUND_LEVEL);
      }
    }
  }

  public void collectCoins() {
    // Coins are removed from coins while the loop walks the separate result list, so the loop is
    // not disturbed. A map without any 5 cells ends the game as a win on the first update.
    ArrayList<Sprite> coin_list = checkCollisionList(player, coins);

    for (Sprite coin : coin_list) {
      numCoins++;
      coins.remove(coin);
    }

    if (coins.size() == 0) {
      isGameOver = true;
    }
  }

  public void displayAll() {
    // Later draws cover earlier ones, so the player and the enemy appear above the tiles.
    for (Sprite platform : platforms) {
      platform.display();
    }

    for (Sprite coin : coins) {
      coin.display();
    }

    for (Spike spike : spikes) {
      spike.display();
    }

    player.display();
    enemy.display();

    fill(255, 0, 0);
    textSize(32);
    text("Coins: " + numCoins, view_x + 50, view_y + 50);
    text("Lives: " + player.lives, view_x + 50, view_y + 100);

    // The outcome is decided by remaining lives. A win pauses the music, which setup restarts on
    // the next run.
    if (isGameOver) {
      fill(0, 0, 255);
      text("GAME OVER!", view_x + width / 2 - 100, view_y + height / 2);
      if (player.lives == 0) {
        text("You lose!", view_x + width / 2 - 100, view_y + height / 2 + 50);
        isGameOver = true;
      } else {
        text("You win!", view_x + width / 2 - 100, view_y + height / 2 + 50);
        music.pause();
      }
      text("Press SPACE to restart!", view_x + width / 2 - 100, view_y + height / 2 + 100);
    }
  }

  /**
   * Edges that only touch do not count as overlap because the tests use <= and >=. A sprite whose
   * bottom equals a platform's top is therefore not colliding with it, which is why isOnPlatforms
   * probes 5 px lower.
   */
  public boolean checkCollision(Sprite s1, Sprite s2) {
    boolean noXOverlap = s1.getRight() <= s2.getLeft() || s1.getLeft() >= s2.getRight();
    boolean noYOverlap = s1.getBottom() <= s2.getTop() || s1.getTop() >= s2.getBottom();

    return !(noXOverlap || noYOverlap);
  }

  /**
   * Results keep the order of the input list; resolvePlatformCollisions acts only on the first
   * one.
   */
  public ArrayList<Sprite> checkCollisionList(Sprite s, ArrayList<Sprite> list) {
    ArrayList<Sprite> collision_list = new ArrayList<Sprite>();

    for (Sprite p : list) {
      if (checkCollision(s, p)) {
        collision_list.add(p);
      }
    }

    return collision_list;
  }

  @Override
  public void keyPressed() {
    // Restart takes priority over jumping, and space only jumps while a platform lies within 5 px
    // below the player.
    if (isGameOver && keyCode == ' ') {
      setup();
    } else if (keyCode == RIGHT) {
      player.change_x = MOVE_SPEED;
    } else if (keyCode == LEFT) {
      player.change_x = -MOVE_SPEED;
    } else if (keyCode == ' ' && isOnPlatforms(player, platforms)) {
      player.change_y = -JUMP_SPEED;
    }
  }

  @Override
  public void keyReleased() {
    // Releasing either arrow stops all horizontal motion. The updateAnimation call counts as an
    // animation frame, so direction and images are re-chosen only when the frame count reaches a
    // multiple of 5.
    if (keyCode == RIGHT || keyCode == LEFT) {
      player.change_x = 0;
      player.direction = NEUTRAL_FACING;
      player.updateAnimation();
    }
  }

  /**
   * The vertical and horizontal moves are applied and resolved one after the other, so the overlap
   * is pushed out along the axis that caused it. For example, falling at 3 px per frame into a
   * platform whose top is at 1000 sets the bottom to 1000 and the vertical speed to 0. The
   * horizontal speed is not zeroed, so a held arrow keeps pressing against a wall on every frame.
   */
  public void resolvePlatformCollisions(Sprite s, ArrayList<Sprite> walls) {
    s.change_y += GRAVITY;

    s.center_y += s.change_y;
    ArrayList<Sprite> col_list = checkCollisionList(s, walls);
    if (col_list.size() > 0) {
      Sprite collided = col_list.get(0);
      if (s.change_y > 0) {
        s.setBottom(collided.getTop());
      } else if (s.change_y < 0) {
        s.setTop(collided.getBottom());
      }
      s.change_y = 0;
    }

    s.center_x += s.change_x;
    col_list = checkCollisionList(s, walls);
    if (col_list.size() > 0) {
      Sprite collided = col_list.get(0);
      if (s.change_x > 0) {
        s.setRight(collided.getLeft());
      } else if (s.change_x < 0) {
        s.setLeft(collided.getRight());
      }
    }
  }

  public boolean isOnPlatforms(Sprite s, ArrayList<Sprite> walls) {
    // Probes 5 px down and then restores the position, so the sprite ends up unmoved.
    s.center_y += 5;
    ArrayList<Sprite> col_list = checkCollisionList(s, walls);
    s.center_y -= 5;
    if (col_list.size() > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Moves the view just far enough to keep the player inside the margins. With width 800 and
   * view_x 0 the right boundary is 400, so a player whose right edge is at 420 shifts view_x to
   * 20.
   */
  public void scroll() {
    float left_boundary = view_x + LEFT_MARGIN;
    if (player.getLeft() < left_boundary) {
      view_x -= left_boundary - player.getLeft();
    }

    float right_boundary = view_x + width - RIGHT_MARGIN;
    if (player.getRight() > right_boundary) {
      view_x += player.getRight() - right_boundary;
    }

    float top_boundary = view_y + VERTICAL_MARGIN;
    if (player.getTop() < top_boundary) {
      view_y -= top_boundary - player.getTop();
    }

    float bottom_boundary = view_y + height - VERTICAL_MARGIN;
    if (player.getBottom() > bottom_boundary) {
      view_y += player.getBottom() - bottom_boundary;
    }

    translate(-view_x, -view_y);
  }

  /**
   * Base drawable object with a center point, a velocity and a size of w by h. The size is
   * computed once from the constructing image and its scale, and setters place an edge by moving
   * the center half a size away.
   */
  public class Sprite {
    PImage image;
    float center_x, center_y;
    float change_x, change_y;
    float w, h;

    public Sprite(String filename, float scale, float x, float y) {
      this.image = loadImage(filename);
      this.w = image.width * scale;
      this.h = image.height * scale;
      this.center_x = x;
      this.center_y = y;
      this.change_x = 0;
      this.change_y = 0;
    }

    public Sprite(String filename, float scale) {
      this(filename, scale, 0, 0);
    }

    public Sprite(PImage img, float scale) {
      this.image = img;
      this.w = image.width * scale;
      this.h = image.height * scale;
      this.center_x = 0;
      this.center_y = 0;
      this.change_x = 0;
      this.change_y = 0;
    }

    public Sprite(PImage img, float scale, float x, float y) {
      this.image = img;
      this.w = image.width * scale;
      this.h = image.height * scale;
      this.center_x = x;
      this.center_y = y;
      this.change_x = 0;
      this.change_y = 0;
    }

    public void display() {
      // Draws at the stored w by h, so images swapped in later by AnimatedSprite are stretched to
      // the first image's size.
      image(image, center_x, center_y, w, h);
    }

    public void update() {
      center_x += change_x;
      center_y += change_y;
    }

    public void setLeft(float left) {
      // For example, with w 20, a left edge of 90 gives center_x 100.
      center_x = left + (w / 2);
    }

    public float getLeft() {
      return center_x - (w / 2);
    }

    public void setRight(float right) {
      center_x = right - (w / 2);
    }

    public float getRight() {
      return center_x + (w / 2);
    }

    public void setTop(float top) {
      center_y = top + (h / 2);
    }

    public float getTop() {
      return center_y - (h / 2);
    }

    public void setBottom(float bottom) {
      center_y = bottom - (h / 2);
    }

    public float getBottom() {
      return center_y + (h / 2);
    }
  }

  /**
   * Every fifth updateAnimation call picks a direction from change_x, the image set for it, and
   * the next frame in that set. index is shared across sets and wraps when a set is shorter.
   */
  public class AnimatedSprite extends Sprite {
    PImage[] currentImages;
    PImage[] standNeutral;
    PImage[] walkRight;
    PImage[] walkLeft;
    int direction = NEUTRAL_FACING;
    int index = 0;
    int frame = 0;

    public AnimatedSprite(PImage img, float scale) {
      super(img, scale);
    }

    public void updateAnimation() {
      frame++;

      if (frame % 5 == 0) {
        selectDirection();
        selectCurrentImages();
        advanceToNextImage();
      }
    }

    public void selectDirection() {
      if (change_x > 0) {
        direction = RIGHT_FACING;
      } else if (change_x < 0) {
        direction = LEFT_FACING;
      } else {
        direction = NEUTRAL_FACING;
      }
    }

    public void selectCurrentImages() {
      if (direction == RIGHT_FACING) {
        currentImages = walkRight;
      } else if (direction == LEFT_FACING) {
        currentImages = walkLeft;
      } else if (direction == NEUTRAL_FACING) {
        currentImages = standNeutral;
      }
    }

    public void advanceToNextImage() {
      // Sets that are never filled, such as standNeutral on Enemy, leave the current image
      // unchanged.
      if (currentImages != null && currentImages.length > 0) {
        index += 1;
        if (index >= currentImages.length) {
          index = 0;
        }
        image = currentImages[index];
      }
    }
  }

  /**
   * Player that shows the jump frames whenever no platform lies just below it, and otherwise shows
   * the walking or standing frames chosen by direction. It also keeps the life count read by
   * checkDeath and displayAll.
   */
  public class Player extends AnimatedSprite {
    boolean onPlatform;
    boolean inPlace;

    PImage[] Jump;

    int lives = 3;

    public Player(PImage img, float scale) {
      super(img, scale);
      direction = RIGHT_FACING;
      inPlace = true;

      standNeutral = new PImage[1];
      standNeutral[0] = loadImage("bunny1_ready.png");

      walkRight = new PImage[2];
      walkRight[0] = loadImage("bunny1_walk1.png");
      walkRight[1] = loadImage("bunny1_walk2.png");

      walkLeft = new PImage[2];
      walkLeft[0] = loadImage("bunny1_walk1.png");
      walkLeft[1] = loadImage("bunny1_walk2.png");

      Jump = new PImage[1];
      Jump[0] = loadImage("bunny1_jump.png");

      currentImages = standNeutral;
    }

    @Override
    public void updateAnimation() {
      // Refreshed on every call, even though images are chosen only on every fifth frame.
      onPlatform = isOnPlatforms(this, platforms);
      inPlace = change_x == 0 && change_y == 0;
      super.updateAnimation();
    }

    @Override
    public void selectCurrentImages() {
      if (!onPlatform) {
        currentImages = Jump;
      } else if (direction == RIGHT_FACING) {
        currentImages = walkRight;
      } else if (direction == LEFT_FACING) {
        currentImages = walkLeft;
      } else if (direction == NEUTRAL_FACING) {
        currentImages = standNeutral;
      }
    }
  }

  /**
   * Cycles through four gold frames, one frame change every five updates, so a full cycle takes 20
   * calls.
   */
  public class Coin extends AnimatedSprite {
    public Coin(PImage img, float scale) {
      super(img, scale);
      standNeutral = new PImage[4];
      standNeutral[0] = loadImage("gold1.png");
      standNeutral[1] = loadImage("gold2.png");
      standNeutral[2] = loadImage("gold3.png");
      standNeutral[3] = loadImage("gold4.png");
      currentImages = standNeutral;
    }
  }

  /**
   * Kept as its own type so spikes live in a separate list: checkDeath checks them, and they are
   * not solid ground.
   */
  public class Spike extends Sprite {
    public Spike(PImage img, float scale) {
      super(img, scale);
    }
  }

  /**
   * Moves horizontally and reverses when either edge reaches its limit, so the box stays between
   * leftLimit and rightLimit.
   */
  public class MovingPlatform extends Sprite {
    float leftLimit;
    float rightLimit;
    float speed;

    public MovingPlatform(PImage img, float scale, float x, float y, float leftLimit, float rightLimit, float speed) {
      super(img, scale, x, y);
      this.leftLimit = leftLimit;
      this.rightLimit = rightLimit;
      this.speed = speed;
      this.change_x = speed;
    }

    @Override
    public void update() {
      center_x += change_x;
      if (center_x - (w / 2) <= leftLimit || center_x + (w / 2) >= rightLimit) {
        change_x *= -1;
      }
    }
  }

  public class Enemy extends AnimatedSprite {
    float boundaryLeft, boundaryRight;
    int direction;

    public Enemy(PImage img, float scale, float bLeft, float bRight) {
      super(img, scale);

      walkLeft = new PImage[5];
      walkLeft[0] = loadImage("wingMan1.png");
      walkLeft[1] = loadImage("wingMan2.png");
      walkLeft[2] = loadImage("wingMan3.png");
      walkLeft[3] = loadImage("wingMan4.png");
      walkLeft[4] = loadImage("wingMan5.png");

      walkRight = new PImage[5];
      walkRight[0] = loadImage("wingMan1.png");
      walkRight[1] = loadImage("wingMan2.png");
      walkRight[2] = loadImage("wingMan3.png");
      walkRight[3] = loadImage("wingMan4.png");
      walkRight[4] = loadImage("wingMan5.png");

      currentImages = walkRight;
      direction = RIGHT_FACING;

      boundaryLeft = bLeft;
      boundaryRight = bRight;
      change_x = 2.0f;
    }

    /**
     * After moving, the enemy is clamped back onto the boundary it crossed and its speed is
     * reversed, so it cannot drift past either bound.
     */
    @Override
    public void update() {
      super.update();
      if (getLeft() <= boundaryLeft) {
        setLeft(boundaryLeft);
        change_x *= -1;
      } else if (getRight() >= boundaryRight) {
        setRight(boundaryRight);
        change_x *= -1;
      }
    }
  }

  @Override
  public void stop() {
    music.close();
    minim.stop();
    super.stop();
  }

  public static void main(String[] passedArgs) {
    // The sketch class name is passed to PApplet.main, and any command-line arguments are appended
    // after it.
    String[] appletArgs = new String[] { "First_Game_Of_IZ" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
