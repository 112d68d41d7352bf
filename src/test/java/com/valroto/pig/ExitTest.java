/*
 * Starts the game at its menu with sound off, then walks the exit path with simulated key presses
 * and checks the screen state after each step. It proves the game loop has ended by searching
 * every thread's stack for GameCanvas.run. It captures System.out to check that the exit report
 * was logged.
 */
package com.valroto.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

import unnamed.GameManager;
import unnamed.Host;

/**
 * Sound off at the start, then the way out: the exit prompt, the exit screen, the report, the end.
 */
public class ExitTest {

  private static boolean gameLoopRuns() {
    // A thread counts as the game loop if any frame on its stack is GameCanvas.run.
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      for (StackTraceElement frame : thread.getValue()) {
        if (frame.getClassName().equals("unnamed.GameCanvas") && frame.getMethodName().equals("run")) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void soundOffStaysOffAndExitEndsTheProgramAfterTheReport() throws Exception {
    // Answering the sound prompt with the right soft key leaves sound off.
    Host.startToMenu("http://127.0.0.1:9", RIGHT_SOFT);
    GameScreen screen = (GameScreen) Host.screen();
    assertFalse(GameManager.getSound().isEnabled());
    GameMidlet.getInstance().pauseApp();
    press(FIRE);
    // Neither the pause nor the resume key may start music while sound is off.
    assertNull("no music after the pause, the sound being off", get(GameManager.getSound(), "player"));

    press(UP);
    press(FIRE);
    assertEquals(GameScreen.EXIT_PROMPT, screen.state);
    // The right soft key backs out of the exit prompt; the second try confirms with the left soft
    // key.
    press(RIGHT_SOFT);
    assertEquals("the prompt's back key", GameScreen.MENU, screen.state);
    press(FIRE);
    press(LEFT_SOFT);
    assertEquals(GameScreen.EXIT_SCREEN, screen.state);

    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // System.out is swapped to capture the report log and restored in finally, even when an
    // assertion fails.
    System.setOut(new PrintStream(log, true));
    try {
      press(LEFT_SOFT);
      assertEquals("asks before using the network to report", GameScreen.NET_PROMPT, screen.state);
      assertTrue(gameLoopRuns());
      press(LEFT_SOFT);
      // The network prompt is accepted with the left soft key; the loop then stops, and the log
      // must mention Reporter.onExit.
      waitUntil("the game loop to end", () -> !gameLoopRuns());
    } finally {
      System.setOut(out);
    }
    assertTrue(log.toString().contains("Reporter.onExit"));
  }
}
