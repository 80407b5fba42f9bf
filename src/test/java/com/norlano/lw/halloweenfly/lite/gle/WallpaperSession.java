package com.norlano.lw.halloweenfly.lite.gle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.norlano.lw.halloweenfly.engine.GameScene;
import com.norlano.lw.halloweenfly.engine.SceneProbe;
import device.GL10StandIn;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test (no *Test suffix): the wallpaper's start under Robolectric, which {@code AppLauncher}
 * runs when -Dactivity= names a wallpaper service. It plays the wallpaper manager's part (bind the
 * service, attach an engine, which Android then creates with its surface; show it; touch it) and the
 * GL thread's part, since no EGL can run here: the renderer's callbacks with the GL10 stand-in, at
 * 30 frames a second. The tests attach and draw the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperSession {
  private static final String PREFS = "com.norlano.lw.halloweenfly.lite.gle";
  /**
   * 33 ms a frame gives about 30 frames a second; draw truncates, so 3 seconds is (int) (3000 /
   * 33) = 90 frames.
   */
  private static final long FRAME_MS = 33;

  /**
   * Binds the service and attaches an engine as the wallpaper manager does, for the home screen or
   * for a preview: Android then creates the engine and its surface, at the display's size.
   */
  public static HalloweenFlyWS.SceneEngine attach(boolean preview) throws Exception {
    // GLSurfaceView's own GL thread starts as on a phone, and ends at its first EGL call.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println(thread.getName() + " ended: " + e));
    HalloweenFlyWS service = Robolectric.buildService(HalloweenFlyWS.class).create().get();
    // A one-element array, so the anonymous connection can hand the engine back to this method.
    IWallpaperEngine[] attached = new IWallpaperEngine[1];
    IWallpaperConnection connection = new IWallpaperConnection.Stub() {
      @Override
      public void attachEngine(IWallpaperEngine engine, int displayId) {
        attached[0] = engine;
      }

      @Override
      public void engineShown(IWallpaperEngine engine) {}

      @Override
      public ParcelFileDescriptor setWallpaper(String name) {
        // No wallpaper file is set through this connection.
        return null;
      }

      @Override
      public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {}

      @Override
      public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {}
    };
    // Preview flag as given, requested size 0 by 0, empty padding, default display, home-screen
    // wallpaper.
    IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
        .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 0, 0, new Rect(),
            Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
    // The engine is made and passed to attachEngine as the main looper runs; before this idle
    // attached[0] can still be null.
    shadowOf(Looper.getMainLooper()).idle();
    // The connection receives the binder-side wrapper; the SceneEngine itself is in its mEngine
    // field.
    return ReflectionHelpers.getField(attached[0], "mEngine");
  }

  /** Sets this app's live wallpaper, as the wallpaper chooser does. */
  public static void setOurWallpaper() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
    WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, HalloweenFlyWS.class));
  }

  /** The GL thread's start: the GL surface is created, then sized as the engine's surface. */
  public static void startGl(HalloweenFlyWS.SceneEngine engine, GL10StandIn gpu) {
    // The GL surface takes the engine surface's size, so the scene lays out for the display's
    // width and height.
    Rect frame = engine.getSurfaceHolder().getSurfaceFrame();
    // Created before changed, the order a GL thread calls them in.
    engine.surface.onSurfaceCreated(gpu.gl, null);
    engine.surface.onSurfaceChanged(gpu.gl, frame.width(), frame.height());
  }

  /** The GL thread's frames, while the clock runs on. */
  public static int draw(HalloweenFlyWS.SceneEngine engine, GL10StandIn gpu, float seconds) {
    // 2 seconds gives 2000 / 33 = 60.6, so 60 frames; below 33 ms nothing is drawn.
    int frames = (int) (seconds * 1000 / FRAME_MS);
    for (int i = 0; i < frames; i++) {
      // Moves the main looper's clock 33 ms before each frame, so posted work that is due runs and
      // the scene sees time pass.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
      engine.surface.onDrawFrame(gpu.gl);
    }
    return frames;
  }

  public static void touch(HalloweenFlyWS.SceneEngine engine, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now, with no meta state; the event is recycled once the
    // engine has handled it.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    engine.onTouchEvent(event);
    event.recycle();
  }

  /** Starts the wallpaper's preview, taps the countdown character, drags, and tells what the scene did. */
  @Test
  public void run() throws Exception {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
    System.out.println("prefs " + PREFS + " before: " + new TreeMap<>(prefs.getAll()));
    HalloweenFlyWS.SceneEngine engine = attach(true);
    Rect frame = engine.getSurfaceHolder().getSurfaceFrame();
    System.out.println("engine attached as a preview: Android created it and its " + frame.width() + "x" + frame.height()
        + " surface");
    int[] quads = new int[1];
    GL10StandIn gpu = new GL10StandIn() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getName().equals("glDrawElements")) {
          // args[1] is the index count; six indices make one quad of two triangles, so a count of
          // 12 adds 2.
          quads[0] += (Integer) args[1] / 6;
        }
        return super.invoke(proxy, method, args);
      }
    };
    startGl(engine, gpu);
    GameScene scene = engine.scene;
    // Shown only after the GL surface exists, as on the home screen.
    engine.onVisibilityChanged(true);
    int frames = draw(engine, gpu, 3);
    System.out.println("GL surface created and changed, scene made; engine visible; settings read: gesture "
        + engine.gesture + ", scene time " + SceneProbe.levelDuration(scene) + " s, forest tint "
        + Arrays.toString(SceneProbe.tint(scene, 0)));

    float[] at = SceneProbe.countdownOnScreen(scene);
    System.out.println("tap on the countdown character at (" + at[0] + ", " + at[1] + "): state "
        + SceneProbe.countdownState(scene));
    touch(engine, MotionEvent.ACTION_DOWN, at[0], at[1]);
    touch(engine, MotionEvent.ACTION_UP, at[0], at[1]);
    frames += draw(engine, gpu, 2);
    System.out.println("  -> state " + SceneProbe.countdownState(scene) + ", laughs played: " + SceneProbe.laughsPlayed(scene));

    // Starts at 90% of the width at mid height; ten moves of 8% end at 0.9 − 10 × 0.08 = 10% of
    // the width.
    float x = frame.width() * 0.9F;
    float y = frame.height() * 0.5F;
    touch(engine, MotionEvent.ACTION_DOWN, x, y);
    for (int i = 0; i < 10; i++) {
      x -= frame.width() * 0.08F;
      touch(engine, MotionEvent.ACTION_MOVE, x, y);
    }
    touch(engine, MotionEvent.ACTION_UP, x, y);
    System.out.println("drag leftwards: zoom " + SceneProbe.zoomLevel(scene) + ", zoom speed "
        + SceneProbe.zoomVelocity(scene));
    frames += draw(engine, gpu, 5);
    System.out.println("  -> zoom " + SceneProbe.zoomLevel(scene));

    System.out.println("frames drawn: " + frames + ", draw calls (glDrawElements): " + gpu.calls.get("glDrawElements")
        + ", quads submitted: " + quads[0]);
    System.out.println("visible sprites per lane: " + Arrays.toString(SceneProbe.visiblePerLane(scene)));
    System.out.println("countdown state: " + SceneProbe.countdownState(scene));
    engine.onVisibilityChanged(false);
    System.out.println("prefs " + PREFS + " after: " + new TreeMap<>(prefs.getAll()));
  }
}
