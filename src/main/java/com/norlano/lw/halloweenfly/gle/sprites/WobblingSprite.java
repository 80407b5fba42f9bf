package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

/**
 * Draws a sprite placed at its start position scaled by the caller's factor, with a pivot set as a
 * fraction of its scaled size. attach picks a frame, places the sprite, shows it and randomises
 * its swing. move then drives age back and forth, and each time age reaches the current limit a
 * new random limit is drawn. updatePosition re-places and recolours the sprite without changing
 * its visibility or its swing.
 */
public class WobblingSprite extends FlyBase {
	float startX, startY, offsetX, offsetY;
	float swingSpeed = 5f, period; 
	
	public WobblingSprite(float startX, float startY, float width, float height, float baseVx, float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex, int level, ParticleEffect[] frames, Random rgen) {
		super(startX, startY, width, height, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, frames, rgen);
		this.startX = startX;
		this.startY = startY;
	}
	
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void attach(int frameNo, float scale, float depthScale) {
		this.frameNo = frameNo;
		this.frame = frames[this.frameNo];
		this.position.x = this.startX*scale;
		this.position.y = this.startY*scale;
		this.halfWidth = this.size.width*scale;
		this.halfHeight = this.size.height*scale;
		this.pivotX = this.position.x + this.halfWidth*this.offsetX;
		this.pivotY = this.position.y + this.halfHeight*this.offsetY;
		this.drawR = this.curTintR * depthScale;
		this.drawG = this.curTintG * depthScale;
		this.drawB = this.curTintB * depthScale;
		// attach stores depthScale, but updatePosition only uses it for colour and does not keep
		// it.
		this.depthScale = depthScale;
		this.visible = 1;
		
		// The swing speed ranges from 4 to 6.5, and the first limit falls between 10 and 20.
		this.swingSpeed = 5*(0.8f+0.5f*this.random.nextFloat());
		this.period = 10 + this.random.nextFloat()*10;
		// The starting age is drawn uniformly from -period to period, so attached sprites start at
		// different points of their swing.
		this.age = this.period*(2*this.random.nextFloat()-1);
	}
	
	public void updatePosition(float scale, float depthScale) {
		this.position.x = this.startX*scale;
		this.position.y = this.startY*scale;
		this.halfWidth = this.size.width*scale;
		this.halfHeight = this.size.height*scale;
		this.pivotX = this.position.x + this.halfWidth*this.offsetX;
		this.pivotY = this.position.y + this.halfHeight*this.offsetY;
		this.drawR = this.curTintR * depthScale;
		this.drawG = this.curTintG * depthScale;
		this.drawB = this.curTintB * depthScale;
	}
	
	@Override
	public void move(float delta) {
		this.age += swingSpeed*delta;
		// At each bound a new limit from 10 to 20 is drawn and age jumps to it. The swing
		// therefore covers a different width each time.
		if(this.age>=this.period) {
			this.period = 10 + this.random.nextFloat()*10;
			this.age = this.period;
			swingSpeed = -swingSpeed;
		}
		if(this.age<=-this.period) {
			this.period = 10 + this.random.nextFloat()*10;
			this.age = -this.period;
			swingSpeed = -swingSpeed;
		}
	}
}
