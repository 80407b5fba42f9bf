package com.norlano.engine.graphics.sprite;

import com.norlano.geometry.Vector2;

/**
 * A thing in the world: where it is, how fast it goes and how big it is, in world units.
 */
public class Sprite {
    public final Vector2 position;
    public final Vector2 velocity = new Vector2();
    public final Size size;

    /**
     * The final fields keep their objects for the sprite's life. Move or resize it by changing
     * their fields.
     */
    public Sprite(float x, float y, float width, float height) {
        position = new Vector2(x, y);
        size = new Size(width, height);
    }

    public static class Size {
        public float width;
        public float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
