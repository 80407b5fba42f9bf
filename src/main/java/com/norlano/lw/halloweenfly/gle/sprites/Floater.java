/*
 * Background sprite placed at a random screen spot with one of three frames and sizes. Its alpha
 * cycles through a hold, a fade-down, a fade-up and back. move drives the cycle from timeLeft, and
 * the closing remap keeps alpha between 0.3 and 1, so the sprite dims rather than vanishing.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.ScreenSize;
import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class Floater extends FlyBase {

	float fadeTime;
	float lifeTime;
	float timeLeft;

	public static boolean portraitLayout = true;
	
	public Floater(float x, float y, float hw, float hh, 
			ParticleEffect[] aFrames, Random aRand
			) {
		super(x, y, hw, hh, 0, 0, 1, 1, 0, 0, 0, aFrames, aRand);

		fadeTime = 0f;
		lifeTime = 0f;
		timeLeft = 0f;
		
		position.x = random.nextFloat()*ScreenSize.width;
		position.y = random.nextFloat()*ScreenSize.height;

		float rand = random.nextFloat();
		float f = 8*(1+0.5f*random.nextFloat());
		frameNo = 2;
		if (rand < 0.1f) {
			frameNo = 0;
			f = 24*(1-0.25f*random.nextFloat());
		} else if (rand < 0.2f) {
			frameNo = 1;
			f = 16*(1-0.3f*random.nextFloat());
		}
		frame = frames[frameNo];
		
		halfHeight = f;
		halfWidth = f;
		
		fadeTime = 0.1f+0.1f*random.nextFloat();
		lifeTime = 0.5f+0.7f*random.nextFloat();
		timeLeft = lifeTime;
		
		// Starts each floater at a random point of its cycle, between -2*fadeTime and lifeTime, so
		// a crowd blinks out of step.
		timeLeft = random.nextFloat()*(2*fadeTime+lifeTime);
		timeLeft = timeLeft-2*fadeTime;
		
		alpha = 1f;
	}
	
	
	
	@Override
	public void move(float delta) {
		
		timeLeft -= delta;
		
		if (timeLeft < 0) {
			
			if (timeLeft > -fadeTime) {
				alpha = (fadeTime+timeLeft)/fadeTime;
				if (alpha < 0) {
					alpha = 0;
				}
			}
			else {
				alpha = -(fadeTime+timeLeft)/fadeTime;
				if (alpha >= 1) {
					alpha = 1;
					timeLeft = lifeTime;
				}
			}
		}

		alpha = (alpha*0.7f)+0.3f;
	}

}
