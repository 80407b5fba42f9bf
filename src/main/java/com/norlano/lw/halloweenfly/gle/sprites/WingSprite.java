/*
 * A wing built from two WingPartSprite halves kept in parts, sized by depth-layer frame scale,
 * speed, scale and a per-spawn width factor. respawn picks that factor and places the sprite;
 * updateWings, setScale and scaleWings push the resulting sizes into both halves through setSide.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

public class WingSprite extends FlyBase
{
	WingPartSprite leftHalf;
	public WingPartSprite rightHalf;
	/**
	 * Stays 0 until respawn sets it, so halves laid out before then get zero width.
	 */
	float widthScale;
	
	

	public WingSprite(float x, float y, float frameWidth, float frameHeight,
			float baseVx, float baseVy, float minSpeed,
			float maxSpeed, int layer, int poolIndex, int level,  
			ParticleEffect [] frames, Random rand, ParticleEffect [] wingFrames)
	{
		super(x, y, frameWidth, frameHeight, baseVx,  baseVy, 
			 minSpeed,  maxSpeed, layer, poolIndex, level, frames, rand);
		
		
		leftHalf = new WingPartSprite(	0, 0, 128, 330, 
	   		   			  				wingFrames, rand );
	   	rightHalf = new WingPartSprite ( frameWidth, 0, 
	   		   						     128, 330,
	   		   						     wingFrames, rand );
	
		partCount = 2;
		alpha = 1;
		
		parts = new FlyBase[partCount];
		parts[0] = leftHalf;
		parts[1] = rightHalf;
		frameNo = 0;
		frame = frames[frameNo];
		depthScale = 1;

		if (this.visible == 1)
			updateWings();
	}
	
	@Override
	public void setTint( float r, float g, float b, float dr, float dg, float db)
	{
		super.setTint( r, g, b, dr, dg, db);
		for (int i=0;i<partCount;i++) 
		{
			// Copied into each half before tinting so both halves use the parent's depth.
			parts[i].depthScale = depthScale;
			parts[i].setTint( r, g, b, dr, dg, db);
		}
	}
	
	@Override
	public void respawn(float previousX, float previousVx, float previousVy, int layer)
	{		
		super.respawn(previousX, previousVx, previousVy, layer);

		depthScale = 1;
		// widthScale is a random speed in [minSpeed, maxSpeed] divided by the current speed, so
		// faster-than-average picks give wider wings.
		widthScale = minSpeed + (maxSpeed - minSpeed) * random.nextFloat();
		// Example: minSpeed 1, maxSpeed 3 and nextFloat 0.5 give 2, and a speed of 4 makes
		// widthScale 0.5.
		widthScale /= this.speed;
		
		halfWidth *= widthScale;
		
		drawR = curTintR * depthScale;
		drawG = curTintG * depthScale;
		drawB = curTintB * depthScale;

		// Places the sprite two to three half widths before previousX so it starts off that edge.
		position.x = previousX - 2 * halfWidth - halfWidth * random.nextFloat();
	
		updateWings();
	}
	
	@Override
	public void setScale( float scale, int mode, float fixedPoint)
	{
		super.setScale( scale, mode, fixedPoint);
		
		// Read after super.setScale, so any scale it sets is included.
		float scaleY = FRAME_SCALE[this.depthLayer] * speed * this.scale;
	
		halfWidth  = size.width * widthScale * scaleY;
		halfHeight = size.height * scaleY;

		leftHalf.setSide(0, scaleY, widthScale, this.depthScale);
	   	rightHalf.setSide(1, scaleY, widthScale, this.depthScale);
	}
	
	public void updateWings()
	{
		float scaleY = FRAME_SCALE[this.depthLayer] * this.speed * scale;

		leftHalf.setSide(0, scaleY, widthScale, depthScale);
		rightHalf.setSide(1, scaleY, widthScale, depthScale);

	}
	
	public void scaleWings(float scale)
	{
		// Unlike updateWings, this omits scale, and the given factor replaces widthScale as the
		// spread.
		float scaleY = FRAME_SCALE[this.depthLayer] * this.speed;
		this.alpha = 1;
		halfWidth *= scale;

		leftHalf.setSide(0, scaleY, scale, depthScale);
		rightHalf.setSide(1, scaleY, scale, depthScale);
		
	}
	
	@Override
	public void move(float deltaTime)
	{
		
		
		// Base movement gets one tenth of the elapsed time, so the wing advances at a tenth of the
		// normal rate.
		super.move( 0.1f*deltaTime);
	}
	
	
}
