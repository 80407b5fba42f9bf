/*
 * Mutable launch origin plus mode flags, read by every Flyer that shares it.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

public class SpawnPoint {
	
	public float x;
	public float y;
	
	public boolean mirrored = false;
	public boolean frozen = false;
	public boolean rising = false;
	public float baseY, spanWidth;
}
