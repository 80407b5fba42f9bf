package com.norlano.engine.core;

/**
 * The world's size for sprites placed at random over it: Screen's width and height, under the name
 * those sprites use.
 */
public class ScreenSize extends Screen {
}
