package com.norlano.lw.halloweenfly.lite.gle.tools;

import android.service.wallpaper.WallpaperService;
import com.norlano.lw.halloweenfly.lite.gle.WallpaperSession;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the app" from the command line under Robolectric: a plain main() that runs the
 * Robolectric-runner class {@link LaunchSession} through JUnitCore (Robolectric needs its runner to
 * build the sandbox class loader, the Android environment and the Application). A wallpaper service
 * named in -Dactivity= starts in {@link WallpaperSession} instead.
 *
 * <pre>mvn -q test-compile exec:exec@run-app [-Dapp.activity=...] [-Dapp.click=id,id...]</pre>
 */
public final class AppLauncher {
  public static void main(String[] args) throws ClassNotFoundException {
    String started = System.getProperty("activity");
    // initialize is false, so only the type is checked and no static initializer of the named
    // class runs; a name not on the class path throws.
    boolean wallpaper = started != null
        && WallpaperService.class.isAssignableFrom(Class.forName(started, false, AppLauncher.class.getClassLoader()));
    Result result = new JUnitCore().run(wallpaper ? WallpaperSession.class : LaunchSession.class);
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    // Exit code 0 only when the session had no failure; System.exit also ends any threads still
    // running.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
