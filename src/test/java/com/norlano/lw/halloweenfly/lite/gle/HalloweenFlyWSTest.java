/*
 * Runs the live wallpaper's SceneEngine through the WallpaperSession helpers, then checks the
 * scene with SceneProbe and the GL calls on the recording gpu. Each engine test goes through
 * start(), which keeps a fixed order: attach, start the GL callbacks, make the engine visible,
 * then draw one frame. That way a scene exists before any touch or probe. A running engine picks
 * up preferences written to the shared file only when it is shown again, which showAgain does by
 * hiding and then showing it.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import com.norlano.lw.halloweenfly.engine.GameScene;
import com.norlano.lw.halloweenfly.engine.SceneProbe;
import device.GL10StandIn;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wallpaper as Android runs it: the service bound and an engine attached, the GL thread's
 * callbacks with the GL10 stand-in, the engine shown and touched.
 */
@RunWith(RobolectricTestRunner.class)
public class HalloweenFlyWSTest {

  /**
   * Counts each GL call by name; tests compare counts taken before and after an action, so the
   * frames already drawn do not matter.
   */
  private final GL10StandIn gpu = new GL10StandIn();
  /**
   * The preferences file the wallpaper reads; tests write keys here to change what the engine does
   * the next time it is shown.
   */
  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication().getSharedPreferences("com.norlano.lw.halloweenfly.lite.gle", 0);

  private HalloweenFlyWS.SceneEngine start(boolean preview) throws Exception {
    HalloweenFlyWS.SceneEngine engine = WallpaperSession.attach(preview);
    WallpaperSession.startGl(engine, gpu);
    engine.onVisibilityChanged(true);
    WallpaperSession.draw(engine, gpu, 1);
    return engine;
  }

  /**
   * Hiding and showing again is where the engine rereads its settings and restarts its frame
   * clock; drawing alone does not pick up a change, as
   * changedSettingsReachTheSceneWhenItShowsAgain shows.
   */
  private static void showAgain(HalloweenFlyWS.SceneEngine engine) {
    engine.onVisibilityChanged(false);
    engine.onVisibilityChanged(true);
  }

  @Test
  public void theChooserFindsTheWallpaperAndItsSettingsScreen() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Looks up this package's services that answer the wallpaper service action, with their
    // metadata, which WallpaperInfo parses; the first match must be HalloweenFlyWS.
    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
        new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
    WallpaperInfo info = new WallpaperInfo(context, services.get(0));
    assertEquals(HalloweenFlyWS.class.getName(), info.getServiceName());
    assertEquals(com.norlano.lw.halloweenfly.engine.Settings.class.getName(), info.getSettingsActivity());
  }

  @Test
  public void theEngineMakesTheSceneAndDrawsItsFrames() throws Exception {
    HalloweenFlyWS.SceneEngine engine = start(false);
    GameScene scene = engine.scene;
    assertNotNull(scene);
    // Taken after the first frame, so the next draw must add more than 150 draw calls of its own.
    int drawn = gpu.calls.get("glDrawElements");
    WallpaperSession.draw(engine, gpu, 1);
    assertTrue(gpu.calls.get("glDrawElements") > drawn + 30 * 5);
    // A new GL context keeps the scene and uploads its texture again.
    int uploads = gpu.calls.get("glTexImage2D");
    // assertSame checks identity, so a rebuilt scene with equal content would still fail; exactly
    // one more glTexImage2D call is allowed.
    WallpaperSession.startGl(engine, gpu);
    assertSame(scene, engine.scene);
    assertEquals(uploads + 1, (int) gpu.calls.get("glTexImage2D"));
    engine.onDestroy();
  }

  @Test
  public void aTapOnTheCountdownCharacterStartsItWithALaugh() throws Exception {
    HalloweenFlyWS.SceneEngine engine = start(false);
    // A tap at the corner misses the countdown character, so the state stays 0 and no laugh is
    // counted.
    WallpaperSession.touch(engine, MotionEvent.ACTION_DOWN, 0, 0);
    assertEquals(0, SceneProbe.countdownState(engine.scene));
    assertEquals(0, SceneProbe.laughsPlayed(engine.scene));
    // The tap point comes from the scene itself, so the hit does not depend on the surface size
    // the session uses.
    float[] at = SceneProbe.countdownOnScreen(engine.scene);
    WallpaperSession.touch(engine, MotionEvent.ACTION_DOWN, at[0], at[1]);
    assertEquals(1, SceneProbe.countdownState(engine.scene));
    assertEquals(1, SceneProbe.laughsPlayed(engine.scene));
    // a tap while the countdown runs is not a new start
    WallpaperSession.touch(engine, MotionEvent.ACTION_DOWN, at[0], at[1]);
    assertEquals(1, SceneProbe.laughsPlayed(engine.scene));
  }

  @Test
  public void onlyAPreviewTellsTheScreensThatItRan() throws Exception {
    start(false);
    assertFalse(prefs.contains("pref_previewislaunched"));
    start(true);
    assertTrue(prefs.getBoolean("pref_previewislaunched", false));
  }

  @Test
  public void changedSettingsReachTheSceneWhenItShowsAgain() throws Exception {
    HalloweenFlyWS.SceneEngine engine = start(false);
    // Untouched, each world shows its palette's own colours.
    float[] forest = {0.3019608F, 1.0F, 0.9098039F, 1.0F, 0.47F, 0.36F};
    assertArrayEquals(forest, SceneProbe.tint(engine.scene, 0), 0.01F);
    assertArrayEquals(new float[] {1.0F, 0.3019608F, 0.3529412F, 0.47F, 1.0F, 0.36F}, SceneProbe.tint(engine.scene, 1), 0.01F);
    Robolectric.buildActivity(com.norlano.lw.halloweenfly.engine.Settings.class).setup();
    prefs.edit().putInt("key_preference_scene_time", 20)
        .putBoolean("pref_key_enable_custom_forest_color", true)
        .putFloat("key_preference_world1_color", 0).putFloat("key_preference_world1_pumpkin_color", 0.5F).commit();
    // The new values are already in the file but the engine is still visible, so this frame keeps
    // the default level duration of 40.
    WallpaperSession.draw(engine, gpu, 0.1F);
    assertEquals(40, SceneProbe.levelDuration(engine.scene), 0);
    showAgain(engine);
    WallpaperSession.draw(engine, gpu, 0.1F);
    assertEquals(20, SceneProbe.levelDuration(engine.scene), 0);
    // The forest's colours turn red and cyan, keeping their strength.
    assertArrayEquals(new float[] {1, 0.3F, 0.3F, 0.36F, 1, 1}, SceneProbe.tint(engine.scene, 0), 0.01F);
    // The settings screen writes the defaults back when the switch goes off.
    prefs.edit().putBoolean("pref_key_enable_custom_forest_color", false).commit();
    // Only the switch changes here; the colour keys still hold 0 and 0.5, yet the forest tint
    // returns to its defaults.
    showAgain(engine);
    WallpaperSession.draw(engine, gpu, 0.1F);
    assertArrayEquals(forest, SceneProbe.tint(engine.scene, 0), 0.01F);
  }

  @Test
  public void trueColourChoosesTheSurfacesColourDepth() throws Exception {
    // Each attach makes a new view, which reads pref_true_color at that point; red size is 5
    // without it and 8 with it, and no showAgain is needed.
    assertEquals(5, redBits(WallpaperSession.attach(false)));
    prefs.edit().putBoolean("pref_true_color", true).commit();
    assertEquals(8, redBits(WallpaperSession.attach(false)));
  }

  private static int redBits(HalloweenFlyWS.SceneEngine engine) {
    // The view's config chooser and its red size are read through reflection by their field names,
    // as the test has no other handle on them.
    return ReflectionHelpers.getField(ReflectionHelpers.getField(engine.view, "mEGLConfigChooser"), "mRedSize");
  }

  @Test
  public void theGestureSettingChoosesWhatZooms() throws Exception {
    HalloweenFlyWS.SceneEngine engine = start(false);
    GameScene scene = engine.scene;
    // page keeps counting across the three gestures, so every offset sent is new: 0 and 0.25 under
    // drag, 0.5 and 0.75 under scroll, 1.0 and 1.25 under off, with pixel offsets 150 apart.
    int page = 0;
    for (String gesture : new String[] {"drag", "scroll", "off"}) {
      prefs.edit().putString("pref_key_gesture", gesture).commit();
      showAgain(engine);
      // Read after showAgain, so the gesture just written is in force for this round.
      float speed = SceneProbe.zoomVelocity(scene);
      WallpaperSession.touch(engine, MotionEvent.ACTION_DOWN, 100, 10);
      assertTrue(SceneProbe.zoomHeld(scene));
      WallpaperSession.touch(engine, MotionEvent.ACTION_MOVE, 50, 10);
      WallpaperSession.touch(engine, MotionEvent.ACTION_UP, 50, 10);
      assertFalse(SceneProbe.zoomHeld(scene));
      // A 50 px drag to the left slows the zoom only under drag; the gesture name is the message,
      // so a failure says which mode broke.
      assertEquals(gesture, gesture.equals("drag"), SceneProbe.zoomVelocity(scene) < speed);
      speed = SceneProbe.zoomVelocity(scene);
      for (int i = 0; i < 2; i++, page++) { // scrolling towards the right page
        engine.onOffsetsChanged(page * 0.25F, 0, 0.25F, 0, page * -150, 0);
      }
      assertEquals(gesture, gesture.equals("scroll"), SceneProbe.zoomVelocity(scene) < speed);
    }
  }

  @Test
  public void showingAgainRestartsTheFrameClock() throws Exception {
    HalloweenFlyWS.SceneEngine engine = start(false);
    WallpaperSession.touch(engine, MotionEvent.ACTION_DOWN, 100, 10);
    WallpaperSession.touch(engine, MotionEvent.ACTION_MOVE, 50, 10);
    float speed = SceneProbe.zoomVelocity(engine.scene);
    engine.onVisibilityChanged(false);
    // A minute of main-looper time passes while hidden; the equality below has no tolerance, so it
    // fails if the first frame after showing counts any of that minute.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    engine.onVisibilityChanged(true);
    WallpaperSession.draw(engine, gpu, 0.04F);
    // a first frame of no time, rather than one of a minute
    assertEquals(speed, SceneProbe.zoomVelocity(engine.scene), 0);
  }
}
