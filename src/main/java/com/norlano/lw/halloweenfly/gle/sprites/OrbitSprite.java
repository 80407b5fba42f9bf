/*
 * A sprite whose move does nothing, so its owner sets position directly and calls layout to derive
 * the pivot.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

public class OrbitSprite extends FlyBase
{
	float orbitRadius = 5,
		  startX3;
		  
	public float startY;

	public OrbitSprite(float newX,
			float newY,
			float frameWidth, float frameHeight,
			ParticleEffect [] points,
			Random rand)
	{
		super(newX, newY, frameWidth, frameHeight, 0, 0, 1, 1, 0, 0, 0, points, rand);
	
		this.startX3 = newX;
		this.startY = newY;
		
		this.visible = 1;
	}

	@Override
	public void move(float deltaTime)
	{
	}

	public void layout(float x, float y)
	{
		// With (0.5, 1) the pivot is half a half-width right of and one half-height below
		// position.
		pivotX = position.x + halfWidth * x;
		pivotY =  position.y + halfHeight * y;
	}
}
