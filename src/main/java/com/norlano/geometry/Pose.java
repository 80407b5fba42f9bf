/*
 * Holds a 2D position plus a mutable heading and speed; the position object itself is never
 * replaced, only its coordinates can change.
 */
package com.norlano.geometry;

public class Pose {
    public final Vector2 position;
    public float heading;
    public float speed;

    public Pose(float x, float y, float heading, float speed) {
        this.position = new Vector2(x, y);
        this.heading = heading;
        this.speed = speed;
    }
}
