package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

/**
 * Draws a sprite that stays fixed at its start position scaled by the caller's factor. It stays
 * hidden until updatePosition first places it and sets its draw colour to the current tint
 * darkened by depthScale. move does nothing, so the sprite changes only through updatePosition.
 */
public class StaticSprite extends FlyBase {
	float startX, startY;
	public StaticSprite(float startX, float startY, float width, float height, float baseVx, float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex, int level, ParticleEffect[] frames, Random rgen) {
		super(startX, startY, width, height, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, frames, rgen);
		this.startX = startX;
		this.startY = startY;
		this.frameNo = 0;
		this.frame = frames[this.frameNo];
		// The sprite starts hidden, and the only place shown here that makes it visible is
		// updatePosition.
		this.visible = 0;
	}
	
	public void updatePosition(float scale, float depthScale) {
		this.position.x = this.startX*scale;
		this.position.y = this.startY*scale;
		this.halfWidth = this.size.width*scale;
		this.halfHeight = this.size.height*scale;
		this.visible = 1;
		this.drawR = this.curTintR * depthScale;
		this.drawG = this.curTintG * depthScale;
		this.drawB = this.curTintB * depthScale;
	}
	@Override
	public void move(float delta) {
		
	}
}
