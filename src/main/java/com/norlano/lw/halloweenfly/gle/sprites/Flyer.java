/*
 * Sprite that waits hidden at a shared SpawnPoint until launch or relaunch shows it, then flies,
 * fades and hides itself again. Every hide, including the one in the constructor, raises the
 * shared ActiveCounter, and every launch or relaunch lowers it, so the count tracks flyers ready
 * to go. move has two modes. The normal mode damps x, adds gravity unless the spawn is rising, and
 * resets to the spawn when slow. The stalled mode, taken when launch finds the spawn frozen, damps
 * both axes and hides by overall speed.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class Flyer extends FlyBase {

    float launchScale;
    boolean mirrored;
	boolean stalled = false;
	public SpawnPoint spawn;
	public ActiveCounter counter;
	float gravity;
	float launchSpeed;
	float rangeY;
	float topSpeed;
	float baseSpeed;
	
	public Flyer(float x, float y, float hw, float hh, float baseVx, float baseVy, float minSpeed, float maxSpeed,
			int layer, int poolIndex, int level, ParticleEffect[] aFrames, Random aRand,
			ActiveCounter aCounter, SpawnPoint aSpawn
			) {
		super(x, y, hw, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, aFrames, aRand);

		spawn = aSpawn;
		counter = aCounter;
		gravity = 20;
		visible = 0;
        
		launchSpeed = 350f;
		rangeY = 100f;
		
		velocity.set(
			      launchSpeed*(1+0.25f*random.nextFloat()), 
		       rangeY*(random.nextFloat()-0.5f));
		position.x = spawn.x;
		position.y = spawn.y;
		
        drawR = 1;
        drawG = 1;
        drawB = 1;

        frameNo = 1;
        if (random.nextFloat() < 0.25) {
        	frameNo = 0;
        }
        frame = frames[frameNo];
        
        // f in [1,2) sets a half-size of 8 to 16 and the top speed, and speed starts at a fifth of
        // it so move can grow the sprite.
        float f = 1+random.nextFloat();
        halfWidth = 8*(f);
        halfHeight = 8*(f);
        
        speed = f;
        topSpeed = speed;
    	baseSpeed = speed;
    	speed = topSpeed/5f;
    	
    	counter.count++;		
		
    	visible = 0;

	}

	public void launch(float s, float x, float y) {
        velocity.set(
  			  launchSpeed/10*(random.nextFloat()*0.25f+1), 
	          launchSpeed/10*(random.nextFloat()*0.25f+1));

		// Speed is 350/42, about 8.3, times [1,1.25), in a uniform direction, which sits around
		// the stalled-mode fade band of 6 to 9 unscaled units.
		float speedRadius = launchSpeed/42*(random.nextFloat()*0.25f+1);
		float speedAngle = 6.28f * random.nextFloat();
		velocity.x = (float)(speedRadius * Math.cos(speedAngle));
		
		velocity.y = (float)(speedRadius * Math.sin(speedAngle));

		if (spawn.mirrored) {
			velocity.x = -velocity.x;
		}
		mirrored = spawn.mirrored;
		
		launchScale = s;
		
		position.x = x;
		position.y = y;
		alpha = 1;
        
        topSpeed = baseSpeed;
        
        topSpeed *= s;
        speed = topSpeed/100f;
        
        speed = 0;
        
		halfWidth = speed*8;
		halfHeight = speed*8;
		
		visible = 1;
		
		counter.count--;
		
		// Only launch can enter stalled mode, and only while the spawn is frozen; relaunch always
		// clears it.
		stalled = spawn.frozen;
	}
	
	@Override
	public void setTint(float r, float g, float b, float ar, float ag, float ab) {
		super.setTint(r, g, b, ar, ag, ab);
		
		// Frame 0 stays drawn in untinted white whatever tint the base applied.
		if (frameNo == 0) {
	        drawR = 1;
	        drawG = 1;
	        drawB = 1;
		}
	}
	
	public void relaunch(float launchScale) {
		// A frozen spawn leaves both the flyer and the counter untouched.
		if (spawn.frozen) {
			return;
		}
		
		velocity.set(launchSpeed*(1+0.25f*random.nextFloat()), rangeY*(random.nextFloat()-0.5f));
		if (spawn.rising) {
			// A rising spawn always gets a negative y velocity of magnitude 150 or more.
			velocity.y = -Math.abs(velocity.y)-150;
		}
		if (spawn.mirrored) {
			velocity.x = -velocity.x;
		}
		mirrored = spawn.mirrored;
		this.launchScale = launchScale;
		
		position.x = spawn.x+(random.nextFloat()-0.5f)*5;
		position.y = spawn.y+(random.nextFloat()-0.5f)*5;
		alpha = 1;
        
        topSpeed = baseSpeed;
        
        topSpeed *= launchScale;
        speed = topSpeed/5f;
        
        visible = 1;
		
		counter.count--;
		
		stalled = false;
	}
	
	@Override
	public void move(float delta) {
		if (visible != 0) {
			if (stalled == false) {
				// Size trails speed by one step: speed climbs by topSpeed/10 from topSpeed/5, so
				// it reaches topSpeed after eight frames.
				if (speed < topSpeed) {
					halfWidth = speed*8;
					halfHeight = speed*8;
					speed += topSpeed/10;
				}
				
				position.x += velocity.x*delta*this.launchScale;
				// x velocity decays at rate 1 per second regardless of launchScale, so from 350 it
				// drops under 100 in roughly 1.25 seconds.
				velocity.x += (-velocity.x*1.0f)*delta;
				
				position.y += velocity.y*delta*this.launchScale;
				if (spawn.rising == false) {
					velocity.y += gravity*delta;
				}
				
				float threshold = 250f;
				float lowThreshold = 200;
				
				if (spawn.rising == false) {
					threshold = 150f;
					lowThreshold = 100;
				}
				if (Math.abs(velocity.x) < threshold) {
					// Alpha falls over the 50 units above lowThreshold; for a non-rising spawn,
					// |vx| = 125 gives (125-100)*0.02 = 0.5.
					alpha = (Math.abs(velocity.x)-lowThreshold)*0.02f;
				}

				if (Math.abs(velocity.x) <= lowThreshold) {
					velocity.set(
						      launchSpeed*(1+0.25f*random.nextFloat()), 
					       rangeY*(random.nextFloat()-0.5f));
					// Hiding here also re-arms velocity and position at the spawn, matching the
					// constructor's setup, before the count goes back up.
					position.x = spawn.x+(random.nextFloat()-0.5f)*5;
					position.y = spawn.y+(random.nextFloat()-0.5f)*5;
					alpha = 1;
			        visible = 0;
					counter.count++;
				}
			}
			else {
				float xMove = 0, yMove = 0;
				if (speed < topSpeed) {
					halfWidth = speed*8;
					halfHeight = speed*8;
					
					float oldSpeed = speed;
					
					speed += 5*delta;
					
					// Moves the sprite back by half of each half-size increase, since halfWidth
					// grows by 8 per unit of speed.
					xMove = 4*(speed-oldSpeed);
					yMove = 4*(speed-oldSpeed);
				}
				
				position.x += velocity.x*delta*this.launchScale;
				position.x -= xMove;
				// Both axes decay at rate 0.5 per second, so an unscaled speed of 9 takes about
				// 0.8 seconds to reach 6.
				velocity.x += (velocity.x*-0.5f)*delta;
				
				position.y += velocity.y*delta*this.launchScale;
				position.y -= yMove;
				velocity.y += (velocity.y*-0.5f)*delta;
				
				float mag = (float)Math.sqrt(
						velocity.x*velocity.x + 
						velocity.y*velocity.y);
				
				mag *= this.launchScale;
				
				float lowThreshold = 6*this.launchScale;
				float threshold = 9*this.launchScale;
				
				if (mag < threshold) {
					// Fades as the scaled speed drops from 9 to 6 times launchScale, then hides at 6.
					alpha = (mag-lowThreshold)/(3*this.launchScale);
				}

				if (mag <= lowThreshold) {
			        visible = 0;
					counter.count++;
				}
			}
	
		}		
	}

}
