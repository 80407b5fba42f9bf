/*
 * Mutable 2D float vector whose set and add change it in place and return the same object, so
 * calls can be chained.
 */
package com.norlano.geometry;

public class Vector2 {
    public static float degToRad = 0.017453294F;
    public static float radToDeg = 57.295776F;
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }
}
