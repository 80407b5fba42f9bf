/*
 * Robolectric tests of Texture, Animation, ParticleEffect regions and SpriteBatch on a 480 by 800
 * GlSurface, with GL calls counted by name in GL10StandIn's calls map. Before each test, an empty
 * 256 by 128 PNG written in memory becomes the texture, and the batch holds two quads.
 */
package com.norlano.engine.core.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import com.norlano.engine.core.AssetLoader;
import com.norlano.engine.core.view.GlSurface;
import device.GL10StandIn;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's drawing logic on a 256 x 128 atlas, through the GL10 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

  private final GL10StandIn gpu = new GL10StandIn();
  private final Context context = RuntimeEnvironment.getApplication();
  private final GlSurface surface = new GlSurface(context);
  private Texture texture;
  private SpriteBatch batch;

  @Before
  public void loadAtlas() throws IOException {
    surface.onSurfaceChanged(gpu.gl, 480, 800);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(256, 128, BufferedImage.TYPE_INT_ARGB), "png", png);
    // open returns the in-memory PNG for any file name, so no asset file is needed.
    AssetLoader assets = new AssetLoader(context) {
      @Override
      public InputStream open(String fileName) {
        return new ByteArrayInputStream(png.toByteArray());
      }
    };
    texture = new Texture(surface, assets, "atlas.png", true);
    batch = new SpriteBatch(surface, 2);
  }

  @Test
  public void reloadUploadsTheFileAgainIntoTheSameTexture() {
    texture.reload();

    // Two uploads in all: one when loadAtlas built the texture and one from reload.
    assertEquals(2, (int) gpu.calls.get("glTexImage2D"));
  }

  @Test
  public void animationLoopsThroughItsFramesByTime() {
    ParticleEffect a = new ParticleEffect(texture, 0, 0, 8, 8);
    ParticleEffect b = new ParticleEffect(texture, 8, 0, 8, 8);
    ParticleEffect c = new ParticleEffect(texture, 16, 0, 8, 8);
    // Each frame lasts 0.1 s and the list a, b, c, b loops every 0.4 s. So 0.45 wraps to a, and
    // 1.05 is 0.25 into the loop, which is frame 2, c.
    Animation animation = new Animation(0.1F, a, b, c, b);

    assertSame(a, animation.getFrame(0, 0));
    assertSame(b, animation.getFrame(0.15F, 0));
    assertSame(c, animation.getFrame(0.25F, 0));
    assertSame(b, animation.getFrame(0.35F, 0));
    assertSame(a, animation.getFrame(0.45F, 0));
    assertSame(c, animation.getFrame(1.05F, 0));
  }

  @Test
  public void regionCoordinatesComeFromThePixelRectangleAndTheTextureSize() {
    ParticleEffect region = new ParticleEffect(texture, 64, 32, 128, 64);
    // u and v are pixel edges divided by the texture size: 64/256 = 0.25 and 192/256 = 0.75,
    // 32/128 = 0.25 and 96/128 = 0.75.
    assertArrayEquals(new float[] {0.25F, 0.25F, 0.75F, 0.75F}, uv(region), 0);

    // A negative width cuts the same rectangle mirrored: its left edge is at 192.
    ParticleEffect mirrored = new ParticleEffect(texture, 192, 32, -128, 64);
    assertArrayEquals(new float[] {0.75F, 0.25F, 0.25F, 0.75F}, uv(mirrored), 0);
  }

  @Test
  public void drawQueuesAQuadFromItsLowerLeftCornerWithColourAndRegion() {
    ParticleEffect region = new ParticleEffect(texture, 64, 32, 128, 64);
    batch.draw(10, 20, 30, 40, 0.1F, 0.2F, 0.3F, 0.4F, region);

    // Each vertex holds x, y, four colour floats, u and v. The corners run lower left, lower
    // right, upper right, upper left, so 10 + 30 = 40 and 20 + 40 = 60, and v2 sits at the lower
    // edge.
    assertArrayEquals(new float[] {
        10, 20, 0.1F, 0.2F, 0.3F, 0.4F, 0.25F, 0.75F,
        40, 20, 0.1F, 0.2F, 0.3F, 0.4F, 0.75F, 0.75F,
        40, 60, 0.1F, 0.2F, 0.3F, 0.4F, 0.75F, 0.25F,
        10, 60, 0.1F, 0.2F, 0.3F, 0.4F, 0.25F, 0.25F}, queued(0), 0);
  }

  @Test
  public void drawRotatedTurnsCounterClockwiseAboutThePivotAndMatchesDrawAtZero() {
    ParticleEffect region = new ParticleEffect(texture, 0, 0, 16, 16);
    batch.draw(110, 220, 30, 40, 1, 1, 1, 1, region);
    batch.drawRotated(100, 200, 10, 20, 30, 40, 0, 25, 35, 1, 1, 1, 1, region);
    // At angle 0 the pivot has no effect, so the quad must match draw's quad at (100 + 10, 200 +
    // 20).
    assertArrayEquals(queued(0), queued(1), 0);
    batch.flush();

    // The same quad turned 90 degrees about (100 + 10, 200 + 0).
    batch.drawRotated(100, 200, 10, 20, 30, 40, 90, 10, 0, 1, 1, 1, 1, region);
    float[] quad = queued(0);
    // Lower left (110, 220) is 20 above the pivot (110, 200); turned a quarter counter-clockwise,
    // it lands 20 to the pivot's left at (90, 200).
    float[] expected = {90, 200, 90, 230, 50, 230, 50, 200};
    for (int i = 0; i < 4; i++) {
      assertEquals(expected[2 * i], quad[i * SpriteBatch.VERTEX_SIZE], 1e-4F);
      assertEquals(expected[2 * i + 1], quad[i * SpriteBatch.VERTEX_SIZE + 1], 1e-4F);
    }
  }

  @Test
  public void flushDrawsTheQueueInOneCallAndEmptiesIt() {
    ParticleEffect region = new ParticleEffect(texture, 0, 0, 16, 16);
    batch.setTexture(texture);
    batch.draw(0, 0, 1, 1, 1, 1, 1, 1, region);
    batch.draw(2, 0, 1, 1, 1, 1, 1, 1, region);
    batch.flush();
    assertEquals(1, draws());
    assertEquals(0, batch.count);

    batch.flush();
    // Flushing an empty queue adds no draw call.
    assertEquals(1, draws());

    // More quads follow a flush without a new setTexture; a full batch (2) flushes before a third.
    batch.draw(0, 0, 1, 1, 1, 1, 1, 1, region);
    batch.draw(0, 0, 1, 1, 1, 1, 1, 1, region);
    batch.draw(0, 0, 1, 1, 1, 1, 1, 1, region);
    // The third draw found the batch full and flushed its two quads first, so there are two draws
    // and one quad waiting.
    assertEquals(2, draws());
    assertEquals(1, batch.count);
  }

  private static float[] uv(ParticleEffect region) {
    return new float[] {region.u1, region.v1, region.u2, region.v2};
  }

  private float[] queued(int quad) {
    int start = quad * SpriteBatch.QUAD_SIZE;
    // Quad n starts at n * QUAD_SIZE, and the copy keeps later draws from changing what is
    // compared.
    return Arrays.copyOfRange(batch.vertices, start, start + SpriteBatch.QUAD_SIZE);
  }

  private int draws() {
    return gpu.calls.getOrDefault("glDrawElements", 0);
  }
}
