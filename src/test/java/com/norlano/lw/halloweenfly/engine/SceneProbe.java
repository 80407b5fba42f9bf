package com.norlano.lw.halloweenfly.engine;

import com.norlano.engine.core.Scene;
import com.norlano.lw.halloweenfly.lite.gle.R;
import com.norlano.lw.halloweenfly.gle.sprites.FlyBase;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the wallpaper's run and tests read of a running scene, whose fields only its package sees.
 */
public final class SceneProbe {
  private SceneProbe() {}

  /** Where the countdown character's centre is on the surface, in pixels from the top left. */
  public static float[] countdownOnScreen(GameScene scene) {
    // World to pixels. x is taken relative to the camera, divided by zoom (the world width shown)
    // and multiplied by the surface width. halfWidth / 2 reaches the middle because halfWidth
    // spans the whole sprite.
    float x = scene.view.getWidth() * (scene.countdown.position.x + scene.countdown.halfWidth / 2 - scene.cameraX) / scene.zoom;
    // y is flipped, because world y grows upward and surface y grows downward.
    float y = scene.view.getHeight() * (1 - (scene.countdown.position.y + scene.countdown.halfHeight / 2 - scene.cameraY) / scene.zoomRange);
    return new float[] {x, y};
  }

  public static int countdownState(GameScene scene) {
    return scene.countdown.state;
  }

  /** How many times the scene's sound pool played one of the two laughs. */
  public static int laughsPlayed(GameScene scene) {
    // soundPool is private. Robolectric's shadow records every playback by resource id.
    ShadowSoundPool pool = Shadow.extract(ReflectionHelpers.getField(scene, "soundPool"));
    return pool.getResourcePlaybacks(R.raw.s_wicht_laughter_1).size() + pool.getResourcePlaybacks(R.raw.s_wicht_laughter_2).size();
  }

  /** How many sprites of each lane show on screen. */
  public static int[] visiblePerLane(GameScene scene) {
    int[] shown = new int[scene.layers.size()];
    for (int lane = 0; lane < shown.length; lane++) {
      for (FlyBase sprite : scene.layers.get(lane)) {
        if (sprite.visible == 1 && sprite.position.x < Scene.worldWidth && sprite.position.x + sprite.halfWidth > 0) {
          shown[lane]++;
        }
      }
    }
    return shown;
  }

  public static float levelDuration(GameScene scene) {
    return scene.levelDuration;
  }

  /** A world's tint: its scene colour, then its pumpkin colour. */
  public static float[] tint(GameScene scene, int world) {
    // This is a copy, so a caller cannot change the scene's tint.
    return scene.currentTints.get(world).clone();
  }

  /** The zoom's speed, which the zoom gesture feeds, and whether a finger holds the zoom. */
  public static float zoomVelocity(GameScene scene) {
    return scene.velocity;
  }

  public static boolean zoomHeld(GameScene scene) {
    return scene.holdZoom;
  }

  public static float zoomLevel(GameScene scene) {
    return scene.zoomLevel;
  }
}
