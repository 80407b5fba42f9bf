package com.norlano.lw.halloweenfly.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.norlano.engine.core.Scene;
import com.norlano.engine.core.Screen;
import com.norlano.engine.core.view.GlSurface;
import com.norlano.lw.halloweenfly.gle.sprites.FlyBase;
import com.norlano.lw.halloweenfly.gle.sprites.Wing;
import device.GL10StandIn;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Random;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scene as the wallpaper runs it: built and laid out on a 1080 x 1920 portrait surface (GL10
 * stand-in, the app's atlas), then updated and drawn 30 times a second.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

  /**
   * One frame at 30 frames a second. step(10) runs 10 / FRAME, about 300 frames.
   */
  private static final float FRAME = 1 / 30F;
  private final GL10StandIn gpu = new GL10StandIn();
  private GameScene scene;

  @Before
  public void startScene() {
    Context context = RuntimeEnvironment.getApplication();
    GlSurface surface = new GlSurface(context);
    // The surface is created and then given its size before the scene is built, so updateLayout
    // lays out against 1080 x 1920 and not an unsized surface.
    surface.onSurfaceCreated(gpu.gl, null);
    surface.onSurfaceChanged(gpu.gl, 1080, 1920);
    scene = new GameScene(surface, null, context);
    scene.updateLayout();
  }

  private void step(float seconds) {
    // Each frame updates and then renders, in the order the wallpaper's loop uses. The float
    // division can land a hair under a whole count; step(10) still runs 300 frames.
    for (int i = 0; i < seconds / FRAME; i++) {
      scene.update(FRAME);
      scene.render(FRAME, 0);
    }
  }

  @Test
  public void lanesKeepFillingAsSpritesLeaveTheScreen() {
    // The fog bands' starting x values, kept so the end of the test can show that each band moved.
    float[] fogStart = new float[scene.flyers.length];
    for (int i = 0; i < fogStart.length; i++) {
      fogStart[i] = scene.flyers[i].position.x;
    }
    for (int seconds = 10; seconds <= 180; seconds += 10) {
      step(10);
      for (int lane = 0; lane < scene.layers.size(); lane++) {
        boolean shown = false;
        for (FlyBase sprite : scene.layers.get(lane)) {
          // A sprite counts as shown when its visible flag is 1 and its span, x to x + halfWidth,
          // overlaps 0 to worldWidth. SceneProbe.visiblePerLane uses the same rule.
          shown |= sprite.visible == 1 && sprite.position.x < Scene.worldWidth && sprite.position.x + sprite.halfWidth > 0;
          // A pooled sprite takes its lane before it is scaled, and stays on the ground.
          assertEquals(1, sprite.scale, 0);
          assertTrue(sprite.position.y <= scene.groundY && sprite.position.y > scene.groundY - 10);
        }
        assertTrue("lane " + lane + " empty after " + seconds + " s", shown);
      }
    }
    // The fog bands drift across and come round again.
    for (int i = 0; i < fogStart.length; i++) {
      assertNotEquals(fogStart[i], scene.flyers[i].position.x);
      // A fog band that has come round again never sits more than 100 past the screen's right
      // edge.
      assertTrue(scene.flyers[i].position.x <= Screen.width + 100);
    }
  }

  @Test
  public void aTapOnTheCountdownCharacterStartsIt() {
    step(1);
    tapCountdown();
    // While touch is off, even a tap right on the character leaves it idle.
    assertEquals("touch is off until the wallpaper turns it on", 0, scene.countdown.state);
    scene.setTouchEnabled(true);
    // With touch on, a tap far from the character still leaves it idle.
    scene.onTouch(0, 0);
    assertEquals(0, scene.countdown.state);
    tapCountdown();
    assertEquals(1, scene.countdown.state);
    // It flies off to the left, crosses back and spells the days left in particles, in whole
    // calendar days, where the clocks change on the way too.
    TimeZone zone = TimeZone.getDefault();
    // The default time zone is JVM-wide. The finally block restores it so later tests don't run in
    // this zone.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    try {
      step(8);
      // daysText is private, so it is read by reflection. After 8 seconds it must match the
      // calendar-day count below.
      assertEquals(daysToHalloween(), ReflectionHelpers.getField(scene.countdown, "daysText"));
    } finally {
      TimeZone.setDefault(zone);
    }
    assertEquals(3, scene.countdown.state);
    int shown = 0;
    for (FlyBase particle : scene.particles) {
      // A slowing particle fades out, from full to none.
      assertTrue(particle.visible == 0 || particle.alpha >= 0 && particle.alpha <= 1);
      shown += particle.visible;
    }
    // The digits are drawn with more than 200 live particles.
    assertTrue(shown > 200);
  }

  /** Days from today to the next 31 October, at least two digits; on the day itself, "31". */
  private static String daysToHalloween() {
    LocalDate today = LocalDate.now();
    // This date is always valid, because October has 31 days.
    LocalDate halloween = today.withMonth(10).withDayOfMonth(31);
    // Once 31 October has passed, the count runs to next year's. From 1 November that is 364 or
    // 365 days, which gives three digits.
    long days = ChronoUnit.DAYS.between(today, today.isAfter(halloween) ? halloween.plusYears(1) : halloween);
    // 21 October gives "10" and 25 October gives "06". Only the day itself gives "31".
    return days == 0 ? "31" : String.format("%02d", days);
  }

  private void tapCountdown() {
    float[] at = SceneProbe.countdownOnScreen(scene);
    scene.onTouch(at[0], at[1]);
  }

  @Test
  public void theZoomGestureReachesTheOrbitAndBack() {
    // A large negative scroll step zooms out. Ten seconds is enough to reach the orbit (phase 1)
    // with tiltScale at its 0.2 floor. The positive step below reverses it.
    scene.setScrollStep(-3000);
    step(10);
    assertEquals(1, scene.phase);
    assertEquals(0.2F, scene.tiltScale, 0);
    assertEquals("the character rides the turning world", 11, scene.countdown.state);
    scene.setScrollStep(3000);
    step(10);
    assertEquals(0, scene.phase);
    assertEquals(1, scene.tiltScale, 0);
    // Coming back from the orbit leaves the character in state 4 or state 0, depending on where
    // its flight was.
    assertTrue("the character is back on its own flight", scene.countdown.state == 4 || scene.countdown.state == 0);
  }

  @Test
  public void theFreeBuildStaysOnItsFirstWorld() {
    assertTrue(scene.isFreeVersion);
    // A paid build switches worlds after one to two level durations.
    scene.setLevelDuration(1);
    // Ninety seconds is many durations of 1, so a paid build would have switched worlds by now.
    step(90);
    assertEquals(0, scene.currentLevel);
    // The orbit turns on to the second world and ends there; the free build comes back to the first.
    scene.setScrollStep(-3000);
    step(10);
    scene.level.age = -110;
    step(1);
    assertEquals(0, scene.currentLevel);
    scene.setScrollStep(3000);
    step(10);
    assertEquals(0, scene.currentLevel);
    assertEquals(0, scene.phase);
  }

  @Test
  public void respawnChainsLeftAlongTheLaneAndMoveHidesPastTheRightEdge() {
    // A fixed seed makes the random gap the same on every run.
    Random random = new Random(1);
    FlyBase previous = new FlyBase(0, 200, 72, 84, 20, 72, 0.9F, 1.1F, 1, 4, 0, scene.tombFrames, random);
    FlyBase sprite = new FlyBase(0, 200, 72, 84, 20, 72, 0.9F, 1.1F, 4, 4, 0, scene.tombFrames, random);
    previous.position.x = -500;
    sprite.respawn(previous.position.x, previous.vx, previous.vy, 1);
    // Its right edge keeps the previous sprite's gap, plus up to its own random extra.
    float right = sprite.position.x + sprite.halfWidth;
    assertTrue(right <= -500 - previous.vx && right > -500 - previous.vx - sprite.vy);
    assertEquals(200, sprite.position.y, 0);
    // A chain starts just off the left edge.
    sprite.respawn(0, 0, 0, 1);
    // With no previous sprite, the sprite starts 100 beyond its own width off the left edge.
    assertEquals(-sprite.halfWidth - 100, sprite.position.x, 1e-3F);
    sprite.move(1);
    assertEquals(1, sprite.visible);
    sprite.position.x = Screen.width + 99;
    // 99 past the right edge plus a tenth of a second of motion is enough to hide it.
    sprite.move(0.1F);
    assertEquals(0, sprite.visible);
    // setY raises it from its ground line, and a scale about a point scales x about that point.
    sprite.setY(30);
    assertEquals(230, sprite.position.y, 0);
    sprite.position.x = 612;
    sprite.setScale(0.5F, 1, 512);
    // Scaling by 0.5 about 512 gives 512 + (612 - 512) * 0.5 = 562.
    assertEquals(562, sprite.position.x, 1e-3F);
  }

  @Test
  public void towerBalconiesStandAcrossTheTowerAndUpItsHeight() {
    // The turning world's four towers in their fixed layouts, and a lane tower laid out at random.
    FlyBase[] sprites = scene.level.sprites;
    FlyBase laneTower = scene.level1Sprites[0];
    for (FlyBase tower : new FlyBase[] {sprites[4], sprites[8], sprites[18], sprites[19], laneTower}) {
      // Part 0 is not a balcony; balconies are parts 1 and up.
      for (int i = 1; i < tower.partCount; i++) {
        FlyBase balcony = tower.parts[i];
        if (balcony.visible == 1) {
          // The balcony overlaps the tower horizontally, and its base lies between the tower's
          // foot and its top (halfHeight).
          assertTrue(balcony.position.x < tower.halfWidth && balcony.position.x + balcony.halfWidth > 0);
          assertTrue(balcony.position.y >= 0 && balcony.position.y < tower.halfHeight);
          // Only the lanes draw the pieces standing on a balcony.
          for (int j = 0; tower == laneTower && j < balcony.partCount; j++) {
            FlyBase piece = balcony.parts[j];
            assertTrue(piece.visible == 0 || piece.position.x >= 0 && piece.position.x < balcony.halfWidth && piece.position.y >= 0);
          }
        }
      }
    }
  }

  @Test
  public void aPartTurnsWithItsParentAboutItsOwnCornerOrAboutItsPivot() {
    FlyBase parent = new FlyBase(0, 0, 10, 10, 0, 0, 1, 1, 0, 0, 0, scene.eyeLeftFrames, new Random(1));
    // The parent is turned by 90 degrees: the joint angle comes out as 90 + 90 = 180.
    parent.age = 90;
    Wing eye = new Wing(10, 20, 28, 20, 0, 0, 1, 1, 4, 5, 0, scene.eyeLeftFrames, new Random(1));
    eye.setRotation(90);
    eye.setFrame(0, 2);
    // The offset scaled to (20, 40), turned by the eye's own 90 degrees; the eye pivots there.
    assertEquals(-40, eye.position.x, 1e-4F);
    assertEquals(20, eye.position.y, 1e-4F);
    // Turning (-40, 20) by the parent's further 90 degrees gives (-20, -40).
    scene.updateJoint(parent, eye);
    assertEquals(-20, scene.jointX, 1e-4F);
    assertEquals(-40, scene.jointY, 1e-4F);
    assertEquals(180, scene.jointAngle, 0);
    // Pivoting elsewhere, only the pivot offset turns with the parent, and the angles subtract.
    eye.pivotX = 10;
    eye.pivotY = 0;
    scene.updateJoint(parent, eye);
    assertEquals(-50, scene.jointX, 1e-4F);
    assertEquals(30, scene.jointY, 1e-4F);
    // The eye's 90 minus the parent's 90 gives 0.
    assertEquals(0, scene.jointAngle, 0);
  }
}
