/*
 * Shared mutable tally that a Flyer raises when hidden and lowers when launched.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

public class ActiveCounter {
	public int count = 0;
	
	public ActiveCounter() {
		count = 0;
	}
}
