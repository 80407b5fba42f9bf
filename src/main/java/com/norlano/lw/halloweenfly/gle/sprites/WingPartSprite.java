/*
 * One half of a wing, hidden until setSide picks its frame and scales its position, size and tint.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

public class WingPartSprite extends FlyBase
{
	float originX, originY;
	
	public WingPartSprite(float x, float y, float width, float height, 
			ParticleEffect [] frames, 
			Random rand)
	{
		
		
		super( x, y, width, height, 0, 0, 0, 0, 0, 0, 0, frames, rand );

		originX = x;
		originY = y;
		
		this.visible = 0;
	}

	/**
	 * Spread scales only x: for originX 10, newScale 2 and spread 1.5, position.x is 30. Frame 0
	 * instead sets x to minus its half width.
	 */
	public void setSide(int newFrame, float newScale, float spread, float depth)
	{
		this.frameNo = newFrame;
		frame = frames[this.frameNo];
		depthScale = depth;

		this.drawR = curTintR * depthScale;
		this.drawG = curTintG * depthScale;
		this.drawB = curTintB * depthScale;
		position.x = originX * newScale * spread;
		position.y = originY * newScale;
		
		halfWidth = size.width * newScale * spread;
		halfHeight = size.height * newScale;

		// The left half is mirrored to the other side of the origin
		if (this.frameNo == 0)
			position.x = -halfWidth;

		this.visible = 1;
	}
	
	@Override
	public void move(float deltaTime)
	{
	}
}
