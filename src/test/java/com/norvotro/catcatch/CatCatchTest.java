/*
 * Drives the cat_catch15 sketch under JUnit one frame at a time and checks its rules: the title,
 * play and game-over stages, the cat following the finger, catching falling treats, leaping for
 * the toy, and picking treats by score. One sketch is started in start() and shared by every test,
 * so state carries from test to test. Helpers post mouse events and call step(), which waits out
 * exactly one more frame. Name-ascending order runs job1 first, while the stage is still the fresh
 * title.
 */
package com.norvotro.catcatch;

import static org.junit.Assert.*;

import java.util.concurrent.locks.LockSupport;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.MouseEvent;

import cassette.audiofiles.SoundFile;

// Runs the sketch as PApplet.main does, on a 1080x1920 screen, one frame at a time.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CatCatchTest {
  /**
   * Shared across all tests, so each test resets the fields it relies on, mostly through play().
   */
  static cat_catch15 sketch;

  @BeforeClass
  public static void start() {
    sketch = new cat_catch15();
    // draw setup() and one frame, then wait for redraw()
    sketch.noLoop();
    sketch.redraw();
    PApplet.runSketch(new String[] { "cat_catch15" }, sketch);
    waitFor(2);
    // Seeded after startup so the random choices in later frames repeat on every run.
    sketch.randomSeed(15);
  }

  static void waitFor(int frame) {
    // A 20 second deadline makes a sketch that stops drawing fail the test instead of hanging it;
    // the loop polls once a millisecond.
    long end = System.currentTimeMillis() + 20000;
    while (sketch.frameCount < frame) {
      assertTrue("no frame drawn", System.currentTimeMillis() < end);
      LockSupport.parkNanos(1000000);
    }
  }

  static void step() {
    // The frame count is read before redraw(), so a frame drawn quickly is still counted as the
    // one being waited for.
    int frame = sketch.frameCount;
    sketch.redraw();
    waitFor(frame + 1);
  }

  static void mouse(int action, int x, int y) {
    // The arguments are no native event, time 0, the action, no modifiers, the position, the left
    // button and a count of 1.
    sketch.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
  }

  static void tap() {
    mouse(MouseEvent.PRESS, 540, 900);
    mouse(MouseEvent.RELEASE, 540, 900);
  }

  // play with a still cat on the ground at x, the treat far away and not falling
  static void play(int x) {
    sketch.stage = 1;
    sketch.score = 0;
    sketch.leaping = false;
    sketch.treatCaught = false;
    sketch.toyCaught = false;
    sketch.leapScore = 0;
    sketch.catElevation = sketch.groundLevel;
    // treatKinds sets treatY to 0 to bring a new treat, so 1 keeps this parked treat in place.
    sketch.treatY = 1;
    sketch.treatX = -1000;
    sketch.treatSpeed = 0;
    sketch.catchWindow = 60;
    mouse(MouseEvent.MOVE, x, 1000);
    // Two frames let the cat settle at x with the finger no longer moving, so later tests start
    // with a still cat.
    step();
    step();
  }

  // puts a treat on a still cat's head, falling at 60 a frame
  static void drop(PImage treat, int scoreAdd, int catchWindow) {
    sketch.treat = treat;
    sketch.scoreAdd = scoreAdd;
    sketch.catchWindow = catchWindow;
    sketch.treatSpeed = 60;
    sketch.treatX = sketch.catX;
    // The treat starts level with the cat, so it meets the cat on the next frame.
    sketch.treatY = sketch.catElevation;
  }

  static void fallToBottom() {
    // Relies on treatY landing exactly on 0, with waitFor's deadline applying to each frame.
    while (sketch.treatY != 0) {
      step();
    }
  }

  @Test
  public void job1StartShowsTitle() {
    assertEquals(0, sketch.stage);
    assertEquals(1080, sketch.width);
    assertEquals(80, sketch.boxSize);
    assertEquals(-60, sketch.catJump, 0);
    assertEquals(1800, sketch.groundLevel);
  }

  @Test
  public void job2TapStartsPlay() {
    sketch.stage = 0;
    tap();
    assertEquals(1, sketch.stage);
    tap();
    step();
    assertEquals(1, sketch.stage);
  }

  @Test
  public void job3CatFollowsFinger() {
    play(300);
    assertEquals(300, sketch.catX);
    mouse(MouseEvent.MOVE, 3, 1000);
    step();
    // The cat is kept 20 from each edge: 3 becomes 20 and 1079 becomes 1060.
    assertEquals(20, sketch.catX);
    mouse(MouseEvent.MOVE, 1079, 1000);
    step();
    assertEquals(1060, sketch.catX);
  }

  @Test
  public void job4StillCatCatchesHeart() {
    play(540);
    drop(sketch.treat1, 100, 60);
    step();
    assertTrue(sketch.treatCaught);
    // A caught treat scores only once it reaches the bottom, 0 and then 100.
    assertEquals(0, sketch.score);
    fallToBottom();
    assertFalse(sketch.treatCaught);
    assertEquals(100, sketch.score);
    // a cat moving sideways misses it, and a missed heart scores nothing
    drop(sketch.treat1, 100, 60);
    // A 20 pixel move during the fall counts as moving, so the heart is missed.
    mouse(MouseEvent.MOVE, 560, 1000);
    step();
    assertFalse(sketch.treatCaught);
    fallToBottom();
    assertEquals(100, sketch.score);
  }

  @Test
  public void job5LeapCatchesToyAndLands() {
    play(540);
    sketch.toyX = 540;
    sketch.toyY = 1200;
    sketch.toySpeed = 0;
    for (int i = 1; i <= 6; i++) {
      // The finger rises 10 a frame for six frames; slowUpwardMovesDoNotLeap shows 5 a frame is
      // too slow to leap.
      mouse(MouseEvent.MOVE, 540, 1000 - 10 * i);
      step();
    }
    assertTrue(sketch.leaping);
    while (!sketch.toyCaught) {
      assertTrue(sketch.catVelocity < 0);
      step();
    }
    assertEquals(50, sketch.score);
    while (sketch.catVelocity < 0) {
      step();
    }
    // the parachute slows the fall
    assertEquals(0.9f, sketch.gravity, 0);
    while (sketch.leaping) {
      step();
    }
    assertFalse(sketch.toyCaught);
    assertEquals(50, sketch.score);
  }

  @Test
  public void job6CucumberCostsAndEndsGame() {
    int[] hisses = { 0 };
    // Counts play() calls instead of sounding, though the constructor still loads rearw.wav from
    // the sketch's data.
    sketch.reaow = new SoundFile(sketch, "rearw.wav") {
      public void play() { hisses[0]++; }
    };
    play(540);
    sketch.score = 100;
    drop(sketch.cucumber, -100, 100);
    step();
    assertTrue(sketch.treatCaught);
    assertEquals(100, sketch.score);
    fallToBottom();
    // the still cat hisses once while the caught cucumber falls; a score of 0 plays on
    assertEquals(1, hisses[0]);
    assertEquals(0, sketch.score);
    assertEquals(1, sketch.stage);
    drop(sketch.cucumber, -100, 100);
    fallToBottom();
    // 0 plus -100 goes below zero, which the test expects to end the game in stage 2.
    assertEquals(-100, sketch.score);
    assertEquals(2, sketch.stage);
  }

  @Test
  public void job7TapOnGameOverShowsTitle() {
    sketch.stage = 2;
    sketch.score = -100;
    tap();
    step();
    assertEquals(0, sketch.stage);
    assertEquals(0, sketch.score);
  }

  @Test
  public void slowUpwardMovesDoNotLeap() {
    play(540);
    for (int i = 1; i <= 20; i++) {
      mouse(MouseEvent.MOVE, 540, 1000 - 5 * i);
      step();
    }
    assertFalse(sketch.leaping);
  }

  // each kind of treat turns up, with its value, catch window and fall speed
  @Test
  public void treatKinds() {
    play(540);
    PImage[] kinds = { sketch.treat1, sketch.treat2, sketch.treat3, sketch.cucumber };
    // score, then per kind: value, window, speed; at 10000 the speed bonus is capped at 50
    int[][][] expected = {
      { { 500 }, { 100, 60, 60 }, { 20, 60, 30 }, { 10, 60, 12 }, { -100, 100, 20 } },
      { { 10000 }, { 100, 60, 90 }, { 20, 60, 70 }, { 10, 60, 60 }, { -100, 100, 60 } } };
    for (int[][] row : expected) {
      boolean[] seen = new boolean[4];
      // Sixty draws at each score with the fixed seed must bring all four kinds; a treat outside
      // the list gives index -1 and throws.
      for (int i = 0; i < 60; i++) {
        sketch.score = row[0][0];
        sketch.treatY = 0;
        step();
        int kind = java.util.Arrays.asList(kinds).indexOf(sketch.treat);
        seen[kind] = true;
        assertArrayEquals(row[kind + 1],
          new int[] { sketch.scoreAdd, sketch.catchWindow, sketch.treatSpeed });
      }
      assertArrayEquals(new boolean[] { true, true, true, true }, seen);
    }
  }

  @Test
  public void toyComesBackFromTheLeft() {
    play(540);
    sketch.toyX = 1080;
    sketch.toySpeed = 1;
    step();
    // Past the right edge, the toy comes back left of the screen with a new height and speed.
    assertTrue(sketch.toyX <= 0 && sketch.toyX > -100);
    assertTrue(sketch.toyY > 480 && sketch.toyY <= 960);
    assertTrue(sketch.toySpeed >= 6 && sketch.toySpeed < 20);
  }
}
