package com.norlano.lw.halloweenfly.lite.gle;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.norlano.engine.core.view.GlSurface;
import com.norlano.lw.halloweenfly.engine.GameScene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live wallpaper: each Engine runs a GameScene on a GL thread that draws into the Engine's
 * surface. The settings screens' values are read from the prefs file named after the package.
 */
public class HalloweenFlyWS extends WallpaperService {

	/**
	 * Each world's scene colour and pumpkin colour, each with its default: the palette's own hue,
	 * which the settings screen writes back when the world's custom colour switch goes off.
	 */
	static final int[][] WORLD_COLOR_KEYS = {
			{R.string.key_preference_world1_color,
					R.string.key_preference_world1_color_defaultvalue, R.string.key_preference_world1_pumpkin_color,
					R.string.key_preference_world1_pumpkin_color_defaultvalue},
			{R.string.key_preference_world2_color,
					R.string.key_preference_world2_color_defaultvalue, R.string.key_preference_world2_pumpkin_color,
					R.string.key_preference_world2_pumpkin_color_defaultvalue},
			{R.string.key_preference_world3_color,
					R.string.key_preference_world3_color_defaultvalue, R.string.key_preference_world3_pumpkin_color,
					R.string.key_preference_world3_pumpkin_color_defaultvalue}};

	@Override
	public Engine onCreateEngine() {
		// Each engine has its own scene and GL thread; a preview and the home screen do not share
		// one.
		return new SceneEngine();
	}

	class SceneEngine extends Engine {
		SharedPreferences prefs;
		WallpaperGlView view;
		GameScene scene;
		/**
		 * Set when the wallpaper shows again: the next frame re-reads the settings and restarts
		 * the frame clock, so a long pause is not one long frame.
		 */
		volatile boolean resumed;
		long lastFrame;
		String gesture;
		float lastX;
		/**
		 * MIN_VALUE marks that no offset has been seen yet, so the first onOffsetsChanged only
		 * records the position.
		 */
		int lastXPixels = Integer.MIN_VALUE;

		/**
		 * Runs on the GL thread: it makes the scene once and hands it each frame.
		 */
		final GlSurface surface = new GlSurface(HalloweenFlyWS.this) {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				super.onSurfaceCreated(gl, config);
				// onSurfaceCreated runs again after the GL context is lost; the scene is kept, but
				// its old texture names died with that context.
				if (scene == null) {
					scene = new GameScene(this, null, HalloweenFlyWS.this);
					scene.setTouchEnabled(true);
				} else {
					// a new GL context: the same texture is uploaded again
					scene.loadTextures();
				}
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				super.onSurfaceChanged(gl, width, height);
				// The scene exists here, because onSurfaceCreated always comes first on the GL
				// thread.
				scene.updateLayout();
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				super.onDrawFrame(gl);
				long now = SystemClock.uptimeMillis();
				// volatile because onVisibilityChanged sets it on another thread and it is read
				// here.
				if (resumed) {
					resumed = false;
					lastFrame = now;
					applySettings();
				}
				// Milliseconds to seconds: 16 ms gives a delta of 0.016.
				float delta = (now - lastFrame) / 1000.0F;
				lastFrame = now;
				scene.update(delta);
				scene.render(delta, 0.0F);
			}
		};

		/**
		 * A GLSurfaceView whose GL thread draws into the wallpaper's surface instead of a window's.
		 */
		class WallpaperGlView extends GLSurfaceView {
			WallpaperGlView() {
				super(HalloweenFlyWS.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void destroy() {
				onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// The same file the settings screens write.
			prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			if (isPreview()) {
				// the screens that opened the preview read this on return
				prefs.edit().putBoolean("pref_previewislaunched", true).commit();
			}
			setTouchEventsEnabled(true);
			view = new WallpaperGlView();
			// The config has to be chosen before setRenderer, so a change to pref_true_color
			// applies only to a new engine.
			if (prefs.getBoolean("pref_true_color", false)) {
				view.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			} else {
				// 16-bit colour, with no alpha, depth or stencil.
				view.setEGLConfigChooser(5, 6, 5, 0, 0, 0);
			}
			// setRenderer starts the GL thread.
			view.setRenderer(surface);
		}

		/**
		 * On the GL thread, since the scene's setters are not synchronised.
		 */
		void applySettings() {
			// The defaults are parsed from string resources; a resource that is not a number
			// throws NumberFormatException.
			scene.setLevelDuration(prefs.getInt(getString(R.string.key_preference_scene_time),
					Integer.valueOf(getString(R.string.key_preference_scene_time_defaultvalue))));
			scene.setDuration(prefs.getInt(getString(R.string.key_preference_countdown_timer),
					Integer.valueOf(getString(R.string.key_preference_countdown_timer_defaultvalue))));
			for (int world = 0; world < WORLD_COLOR_KEYS.length; world++) {
				int[] keys = WORLD_COLOR_KEYS[world];
				scene.setTintHue(world, hue(keys[0], keys[1]));
				scene.setSecondaryTintHue(world, hue(keys[2], keys[3]));
			}
		}

		/**
		 * A colour setting is a position on the colour wheel from 0 to 1; the scene takes hues
		 * from 0 to 201 for the same turn.
		 */
		int hue(int key, int defaultKey) {
			float unit = prefs.getFloat(getString(key), Float.valueOf(getString(defaultKey)));
			// Example: 0.5 gives 100.5, which rounds to 101; 1.0 gives 201.
			return Math.round(unit * 201.0F);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Re-read each time the wallpaper shows, so a gesture chosen in the settings
				// applies on return.
				gesture = prefs.getString(getString(R.string.pref_key_gesture), "drag");
				resumed = true;
				view.onResume();
			} else {
				view.onPause();
				if (scene != null) {
					// scene is still null if the GL thread has not yet made one.
					scene.stopSounds();
				}
			}
		}

		/**
		 * A tap reaches the scene where it lands; while a finger is down the zoom holds, and with
		 * the drag gesture a sideways drag zooms (leftwards out).
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// Touches that arrive before the GL thread has made the scene are dropped.
			if (scene == null) {
				return;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scene.onTouch(event.getX(), event.getY());
				scene.setHoldZoom(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if ("drag".equals(gesture)) {
					// The step is the pixel distance since the last event. Example: x going from
					// 300 to 280 gives -20, which zooms out.
					scene.setScrollStep(event.getX() - lastX);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scene.setHoldZoom(false);
				break;
			}
			// Updated on every event, including DOWN, so the first MOVE measures from the touch
			// point.
			lastX = event.getX();
		}

		/**
		 * With the scroll gesture, scrolling the home screen zooms: towards the right page out.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			if (scene != null && "scroll".equals(gesture) && lastXPixels != Integer.MIN_VALUE) {
				// Example: going from offset 0 to -540 gives a step of -540, which zooms out.
				scene.setScrollStep(xPixelOffset - lastXPixels);
			}
			lastXPixels = xPixelOffset;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Detaching stops the GL thread.
			view.destroy();
			if (scene != null) {
				scene.releaseSounds();
			}
		}
	}
}
