package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

/**
 * Draws one wing of a WingPair. reset draws a random frame, random x and y stretch and a random
 * vertical origin, stores the unscaled rest geometry, and then applies a scale factor. rescale
 * reapplies a new factor to that stored geometry, so reset must run first. setPosition writes raw
 * geometry directly, and move does nothing, so the wing moves only when its parent calls these
 * methods.
 */
public class WingSegment extends FlyBase {
	float scaleX, scaleY;
	float restX, restY, baseWidth, baseHeight;
	float originX, originY, minY, maxY;
	boolean flipped;
	
	public WingSegment(float originX, float originY, float maxY, boolean flipped, ParticleEffect[] frames, Random rgen) {
		super(originX, originY, 0f, 0f, 0f, 0f, 0f, 0f, 0, 0, 0, frames, rgen);
		this.originX = originX;
		this.originY = originY;
		// minY keeps the original originY as the lower bound for the random origin, because reset
		// overwrites originY.
		this.minY = originY;
		this.maxY = maxY;
		this.alpha = 1;
		this.flipped = flipped;
	}
	
	public void reset(float speed, float depthScale) {
		this.depthScale = depthScale;
		
		this.frameNo = (int) (2f * this.random.nextFloat());
		// The minSpeed and maxSpeed fields are reused here as the stretch range, so scaleX and
		// scaleY each fall between 0.8 and 1.2.
		this.maxSpeed = 1.2f; this.minSpeed = 0.8f;
		this.scaleX = this.minSpeed + (this.maxSpeed-this.minSpeed)*this.random.nextFloat();
		this.scaleY = this.minSpeed + (this.maxSpeed-this.minSpeed)*this.random.nextFloat();
		
		if(this.frameNo==0) {
			this.size.width = 40f;
			this.size.height = 88f;
		}
		else {
			this.size.width = 40f;
			this.size.height = 124f;
		}
		this.frame = frames[this.frameNo];
		this.originY = this.minY + (this.maxY-this.minY)*this.random.nextFloat();
		this.position.y = this.originY;
		this.halfWidth = this.size.width * this.scaleX;
		this.halfHeight = this.size.height * this.scaleY;
		
		this.position.x = 0;
		// A flipped wing sits to the left of its origin by moving back its full stretched width.
		if(this.flipped) this.position.x = -this.halfWidth;
		this.restX = this.position.x;
		this.restY = this.position.y;
		this.baseWidth = this.halfWidth;
		this.baseHeight = this.halfHeight;
		this.speed = speed;
		// Worked example: frame 0 with scaleX 1 gives a width of 40, a flipped wing gets restX
		// -40, and with originX 10 and a speed of 0.5 that gives x = 5 - 20 = -15.
		this.position.x = this.originX * this.speed + this.restX * this.speed;
		this.position.y = this.restY * this.speed;
		this.halfWidth = this.baseWidth * this.speed;
		this.halfHeight = this.baseHeight * this.speed;
		
		this.drawR = this.curTintR * depthScale;
		this.drawG = this.curTintG * depthScale;
		this.drawB = this.curTintB * depthScale;
		this.visible = 1;
	}
	
	// wings have 2 poses, select between frames 0-1
	public void setPosition(float px, float py, float w, float h, int frameNo) {
		// The values are stored as given, with no scale factor applied, unlike reset and rescale.
		this.setFrame(frameNo);
		this.position.x = px;
		this.position.y = py;
		this.halfWidth = w;
		this.halfHeight = h;
	}
	
	/**
	 * This method reads restX, restY, baseWidth and baseHeight, which only reset sets. Before the
	 * first reset they are zero, and the wing collapses to its scaled origin x.
	 */
	public void rescale(float frameScale, float depthScale) {
		this.depthScale = depthScale;
		
		this.speed = frameScale;
		this.position.x = this.originX * this.speed + this.restX * this.speed;
		this.position.y = this.restY * this.speed;
		this.halfWidth = this.baseWidth * this.speed;
		this.halfHeight = this.baseHeight * this.speed;
		
		this.drawR = this.curTintR * depthScale;
		this.drawG = this.curTintG * depthScale;
		this.drawB = this.curTintB * depthScale;
	}
	
	@Override
	public void move(float delta) {}
}
