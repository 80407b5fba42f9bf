package com.norlano.engine.core;

/**
 * A view onto the world that a scene may be given; the scene here sets its projection itself.
 */
public class Camera {
}
