package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

/**
 * Draws a bat inside an anchor sprite that takes its frame and colouring from the anchor's
 * colorIndex and, for odd indices, mirrors its position and pivot within the anchor's width. move
 * swings age back and forth between -amplitude and amplitude at swingSpeed, and the value is left
 * for other code to read. updatePosition must be given the current scale and depth, and it ends by
 * refreshing the shading.
 */
public class FlyingBat extends FlyBase {
	float startX, startY, offsetX, offsetY;
	float swingSpeed = 5f, amplitude;
	CountdownSprite anchor;
	public FlyingBat(float x, float y, float width, float height, ParticleEffect[] trails, Random rgen, CountdownSprite anchor) {
		super(x, y, width, height, 0f, 0f, 0f, 0f, 0, 0, 0, trails, rgen);
		this.startX = x;
		this.startY = y;
		this.anchor = anchor;
		// These values override the field initialiser, so age swings between -20 and 20 at 60
		// units per unit of delta.
		this.swingSpeed = 60;
		this.amplitude = 20;
		this.age = 0;
	}
	
	public void setPose(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	@Override
	public void setTint(float curR, float curG, float curB, float tintR, float tintG, float tintB) {
		this.curTintR = curR;
		this.curTintG = curG;
		this.curTintB = curB;
		this.tintR = tintR;
		this.tintG = tintG;
		this.tintB = tintB;
	}
	
	public void updateShading() {
		// colorIndex doubles as the frame index, so the anchor's colour indices must stay within
		// the bounds of this bat's frames array.
		frameNo = anchor.colorIndex;
		frame = frames[frameNo];
		
		// Colour indices 0 and 1 use the current tint darkened by depthScale. Any higher index
		// draws the bat at full white.
		if(anchor.colorIndex < 2) {
			this.drawR = this.curTintR * this.depthScale;
			this.drawG = this.curTintG * this.depthScale;
			this.drawB = this.curTintB * this.depthScale;
		}
		else {
			this.drawR = 1;
			this.drawG = 1;
			this.drawB = 1;
		}
	}
	
	public void updatePosition(float scale, float depthScale) {
		// odd color indices mirror the bat inside the anchor
		if(anchor.colorIndex%2==0) {
			this.position.x = this.startX*scale;
		}
		else {
			// Mirrors across the anchor width, e.g. anchor 100, bat 20, startX 10 gives 70 before
			// scaling.
			this.position.x = (this.anchor.size.width-this.size.width-this.startX)*scale;
		}
		this.position.y = this.startY*scale;
		this.halfWidth = this.size.width*scale;
		this.halfHeight = this.size.height*scale;
		if(anchor.colorIndex%2==0) {
			// pivotX and pivotY hold a pivot point inside the sprite, offset as a fraction of
			// its scaled size.
			this.pivotX = this.position.x + this.halfWidth*this.offsetX;
			this.pivotY = this.position.y + this.halfHeight*this.offsetY;
		}
		else {
			// Mirrored bats flip the pivot fraction as well, so an offsetX of 0.25 puts the pivot
			// 75% of the way across the scaled width.
			this.pivotX = this.position.x + this.halfWidth*(1-this.offsetX);
			this.pivotY = this.position.y + this.halfHeight*(1-this.offsetY);
		}
		// depthScale is stored before updateShading runs, because that method reads it for the
		// darkened colours.
		this.depthScale = depthScale;
		this.updateShading();
	}
	
	@Override
	public void move(float delta) {
		this.age += swingSpeed*delta;
		// For example, an age of 19 plus 60 × 0.05 gives 22, which is clamped to 20, and the swing
		// then turns negative.
		if(this.age>=amplitude) {
			this.age = amplitude;
			swingSpeed = -Math.abs(swingSpeed);
		}
		if(this.age<=-amplitude) {
			this.age = -amplitude;
			swingSpeed = Math.abs(swingSpeed);
		}
	}
}
