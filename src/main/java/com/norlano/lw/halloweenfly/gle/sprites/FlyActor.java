/*
 * Builds a fly from two wings, a body, a head and ten orbiting sprites, and animates them on each
 * move call. parts holds the four body pieces at indices 0 to 3 and the orbiters at 4 to 13. move
 * fires random wing and body timers, bobs an offset that becomes the body pieces' alpha, swings a
 * flap phase back and forth, and places each orbiter on a circle with a height driven by that
 * phase.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.geometry.Vector2;
import java.util.Random;

public class FlyActor extends FlyBase
{
	
	/**
	 * Starts at 0, so the first move call with a positive deltaTime already releases wings.
	 */
	float wingTimer;

	float bodyTimer;
	/**
	 * While positive, bobbing is frozen and this counts down; bobbing resumes once it drops below
	 * 0.
	 */
	float pauseTimer = 0;

	/**
	 * Grows by deltaTime once per orbiter, so by ten times deltaTime per move call.
	 */
	float orbitAngle = 0;
	
	float flapPhase, flapSpeed;

	int leftWingFrameCount;

	OrbitSprite[] orbiters;

	Wing leftWing, rightWing;
	Flutter body;
	Pivot head;

	int bodyFrameCount;
	float bobStep;
	float bobVelocity;
	float bobOffset;
	
	
	public FlyActor(float x, float y, float frameWidth,
			float frameHeight, ParticleEffect [] points, 
			Random random,
		
			ParticleEffect [] leftWingFrames, 
			ParticleEffect [] rightWingFrames, 
			ParticleEffect [] bodyFrames, 
			ParticleEffect [] headFrames, 
			ParticleEffect [] orbiterFrames)
	{
		super( x, y, frameWidth, frameHeight,
			 0, 0, 1, 1, 0, 0, 0, points, random );

		leftWing = new Wing(5 + -5 + 4, 25 + 5,
							28, 20, 0, 0, 2, 2, 4, 5,
							level, leftWingFrames, this.random);

		rightWing = new Wing(32 + -5 + 4, 25 + 5,
						            28, 20, 0, 0, 2, 2, 4, 5, 
						            level, rightWingFrames, this.random);

		body = new Flutter(5 + -5 + 4, 3 + 5,
						   56, 30, 0, 0, 2, 2, 4, 5, level, bodyFrames, this.random);

		this.head = new Pivot(25 + -5 + 4, 21 + 5,
						   16, 16, 0, 0, 2, 2, 4, 5, level, headFrames, this.random);

		// Spawn 10 orbiter sprites

		orbiters = new OrbitSprite[10];
		for (int i=0;i<orbiters.length;i++)
		{
			
			float newX = 0,
			      newY = 0;
			      
			float degrees = 15;
			
			degrees+=36*i;
	
			// Rotate the point (0, -114) by the orbiter's angle
			float angle = degrees * Vector2.degToRad;
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			// Rotating (0, -114) gives x = 114·sin and y = -114·cos; orbiter 0 starts at 15
			// degrees and the ten are spaced 36 degrees apart.
			newX = newX * cos - -114 * sin;
			newY = newY * sin +  -114 * cos;
			
			orbiters[i] = new OrbitSprite(newX, newY, 42, 55, orbiterFrames, random);

			orbiters[i].layout(0.5f, 1);

			orbiters[i].age = degrees + 180;
		}
		
		flapPhase = 1;
		flapSpeed = 1;

		partCount = 10 + 4;

		parts = new FlyBase[partCount];
		parts[0] = leftWing;
		parts[1] = rightWing;
		parts[2] = body;
		parts[3] = this.head;
		
		for (int i=0;i<orbiters.length;i++) 
		{
			parts[i+4] = orbiters[i];
		}
		
		leftWing.setFrame(2, 2);
		rightWing.setFrame(2, 2);
		
		body.setFrame(2, 2);		
		this.head.setFrame( 0, 2);

		leftWingFrameCount = leftWing.frameCount();
		bodyFrameCount = body.frameCount();

		bobStep = 0.05f;
		bobVelocity = bobStep;
		bobOffset = 0;

		alpha = 1;
	}
	
	
	@Override
	public void setTint( float r, float g, float b, float dr, float dg, float db)
	{
		super.setTint( r, g, b, dr, dg, db );
		
		// Wings, body and head take only dr, dg, db, while orbiters get the full tint.
		leftWing.setColor(dr, dg, db);
		rightWing.setColor(dr, dg, db);
		body.setColor(dr, dg, db);
		head.setColor(dr, dg, db);

		for (int i=0;i<orbiters.length;i++)
		{
			orbiters[i].setTint(r, g, b, dr, dg, db);
		}

	}
	

	@Override
	public void move(float deltaTime)
	{

		wingTimer -= deltaTime;
		if (wingTimer < 0)
		{
			// Randomly lash the wings
			if (random.nextFloat() < 0.5f) leftWing.release();
			
			if (random.nextFloat() < 0.5f) rightWing.release();

			wingTimer = 0.5f + 3*random.nextFloat();
		}

		bodyTimer -= deltaTime;
		if (bodyTimer < 0)
		{
			// Randomly flutter the body
			body.startSwing();

			bodyTimer = 4 + 4*random.nextFloat();
		}

		if (pauseTimer < 0)
		{
			bobOffset += bobVelocity * deltaTime;
		}
		else
		{
			pauseTimer -= deltaTime;
		}

		// bobOffset bounces between 0 and this layer's FRAME_SCALE at 0.05 per unit time, pausing
		// 5 to 10 units at each end.
		if (bobOffset > 1 *  FRAME_SCALE[this.depthLayer] )
		{
			bobOffset = 1 *  FRAME_SCALE[this.depthLayer] ;
			bobVelocity = -bobStep;
			pauseTimer = 5 + random.nextFloat() * 5 ;
		}
		else
		if (bobOffset < 0 *  FRAME_SCALE[this.depthLayer] )
		{
			bobOffset = 0 *  FRAME_SCALE[this.depthLayer] ;
			bobVelocity = bobStep;
			pauseTimer = 5 + random.nextFloat() * 5;
		}
		

		// With 14 parts and 10 orbiters this covers only indices 0 to 3, so i<4 always holds and
		// orbiters are not moved here.
		for (int i=0;i<parts.length-orbiters.length;i++)
		{		
			parts[i].move(deltaTime);
			if (i<4)	parts[i].alpha = bobOffset;
			if (this.visible == 0)
			{
				parts[i].visible = 0;
			}
		}


		flapPhase += flapSpeed * deltaTime;
		
		if (flapPhase > 1)
		{
			flapPhase = 1;
			flapSpeed = -Math.abs(flapSpeed);
		}
		if (flapPhase < 0 )
		{
			flapPhase = 0;
			flapSpeed = Math.abs(flapSpeed);
		}
		
		
		// Each piece ranges from 16.5 to 44 (55 × 0.3 to 55 × 0.8); even orbiters use one and odd
		// ones the other, so they stretch in opposite phase.
		float wingPiece1 = 55 * ( 0.3f + 0.5f * flapPhase );
		float wingPiece2 = 55 * ( 0.3f + 0.5f * (1-flapPhase) );
		
		for (int i=0;i<orbiters.length;i++)
		{
			orbitAngle += 1 * deltaTime;
			float degrees = orbitAngle + 36*i;
			float angle = degrees * Vector2.degToRad;
			
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			orbiters[i].position.x = 0 * cos - -104 * sin;
			orbiters[i].position.y = 0 * sin +  -104 * cos;
			
			// Reset to 55 before layout so the pivot comes from a fixed height; the flap value
			// replaces it afterwards.
			orbiters[i].halfHeight = 55;
			orbiters[i].layout(0.5f, 1);
			orbiters[i].age = degrees + 180;

			if (i%2 == 0)
			{
				orbiters[i].halfHeight = wingPiece1;
			}
			else
			{
				orbiters[i].halfHeight = wingPiece2;
			}
			
		}
	}
	

}
