/*
 * Composite sprite made of one Creature head and ten FlyWingSet parts, five flagged true and five
 * false, all kept in the parts array. The group forwards tint, depth scale and scale changes to
 * every part and scatters them into a random arrangement on respawn. In move it advances itself
 * and then each part. setLayout instead freezes the group's own motion, gives the head a fixed
 * pose and gives chosen wing sets fixed positions for layouts 0 to 3.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class ObstacleGroup extends FlyBase {

	Creature head;
	FlyWingSet[] topObstacles;
	FlyWingSet[] bottomObstacles;
	
	public ObstacleGroup(float x, float y, float hw, float hh,
			float baseVx, float baseVy,
			float minSpeed, float maxSpeed,
			int layer, int poolIndex, int level, 
			ParticleEffect[] aFrames, Random aRand,
			ParticleEffect[] aSmallFlyerFrames,
			ParticleEffect[] pCreature_frames, ParticleEffect[] pTail_frames,
			ParticleEffect[] pBody_frames, ParticleEffect[] pWing_frames,
			ParticleEffect[] pHead_frames, ParticleEffect[] pEye_frames) {
		
		super(x, y, hw, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, aFrames, aRand);
		
		head = new Creature(-7, 340f, 72, 72, 0, 72, 0.9f, 1.1f, 4, 2, level, pCreature_frames, random,
				pTail_frames, pBody_frames, pWing_frames, pHead_frames, pEye_frames);
		
	    // The head's state is saved once here, before any scatter or pose change, and setScale
	    // later calls restore on it each time the scale changes.
	    head.saveState();
	    
	    
	    
	    // Top and bottom sets at the same index get the same second and third arguments and differ
	    // only in the first argument and the flag.
	    topObstacles = new FlyWingSet[5];
	    topObstacles[0] = new FlyWingSet(6, 5, 70, true, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    topObstacles[1] = new FlyWingSet(6, 105, 160, true, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    topObstacles[2] = new FlyWingSet(6, 190, 230, true, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    topObstacles[3] = new FlyWingSet(6, 250, 280, true, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    topObstacles[4] = new FlyWingSet(6, 285, 330, true, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);

	    bottomObstacles = new FlyWingSet[5];
	    bottomObstacles[0] = new FlyWingSet(54, 5, 70, false, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    bottomObstacles[1] = new FlyWingSet(54, 105, 160, false, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    bottomObstacles[2] = new FlyWingSet(54, 190, 230, false, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    bottomObstacles[3] = new FlyWingSet(54, 250, 280, false, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);
	    bottomObstacles[4] = new FlyWingSet(54, 285, 330, false, aSmallFlyerFrames,aRand,
				pCreature_frames, pTail_frames, pBody_frames, pWing_frames,
				pHead_frames, pEye_frames);

	    
	    // Eleven parts: the head at index 0, top sets at 1 to 5 and bottom sets at 6 to 10;
	    // setTint and move walk them in this order.
	    partCount = 11;
	    alpha = 1;
	    parts = new FlyBase[partCount];
	    
	    parts[0] = head;
	    parts[1] = topObstacles[0];
	    parts[2] = topObstacles[1];
	    parts[3] = topObstacles[2];
	    parts[4] = topObstacles[3];
	    parts[5] = topObstacles[4];
	    parts[6] = bottomObstacles[0];
	    parts[7] = bottomObstacles[1];
	    parts[8] = bottomObstacles[2];
	    parts[9] = bottomObstacles[3];
	    parts[10] = bottomObstacles[4];
	    
	    stopped = false;
	    
	    // visible comes from the base constructor; when that leaves the group hidden, the first
	    // scatter waits for respawn.
	    if (visible == 1) {
	    	scatter();
	    }
	}

	/**
	 * Set only by setLayout and not cleared again in this class; once true, move skips the group's
	 * own motion but still moves every part.
	 */
	boolean stopped;
	
	@Override
	public void setTint(float r, float g, float b, 
			float ar, float ag, float ab) {
		super.setTint(r, g, b, ar, ag, ab);
		for (int i = 0; i < partCount; i++) {
			// Each part gets the group's depthScale before its own tint is applied.
			parts[i].depthScale = this.depthScale;
			parts[i].setTint(r, g, b, ar, ag, ab);
		}
	}

	@Override
	public void respawn(float previousX, float previousVx, float previousVy, int layer) {
		super.respawn(previousX, previousVx, previousVy, layer);

		// Picks a frame index from 0 to length-1; with three frames, nextFloat 0.7 gives (int)2.1
		// = 2.
		this.frameNo = (int)(this.frames.length*random.nextFloat());
		this.frame = this.frames[this.frameNo];
		
		scatter();
	}
	
	@Override
	public void setScale(float scale, int mode, float fixedPoint) {
		super.setScale(scale, mode, fixedPoint);
		// Same product scatter uses; the loop indexes bottomObstacles by topObstacles.length,
		// relying on both arrays holding five sets.
		float scaledScale = (FRAME_SCALE[depthLayer]*speed)*super.scale;
		head.restore(scaledScale, this.depthScale);
		for (int i = 0; i < topObstacles.length; i++) {
			topObstacles[i].update(scaledScale, this.depthScale);
			bottomObstacles[i].update(scaledScale, this.depthScale);
		}
	}
	
	public void setLayout(int l) {
		stopped = true;
		
		// Every wing set is hidden and the head reset to speed 1 and angle 0 first, so each layout
		// starts from the same base whatever scatter did; values of l other than 0 to 3 leave only
		// the head, with no pose call.
		for (int i = 0; i < topObstacles.length; i++) {
			topObstacles[i].visible = 0;
		}
		for (int i = 0; i < bottomObstacles.length; i++) {
			bottomObstacles[i].visible = 0;
		}

		head.visible = 1;
		head.speed = 1;
		head.setAngle(0);
		
		if (l == 0) {
			head.setPose(speed, 1.0f,
					this.depthScale, // z
					3, // pose
					3, // animation
					false);

			// Layout 0 positions three sets, layouts 1 and 3 seven and layout 2 eight; the others
			// keep the visible value of 0 set above.
			topObstacles[3].placeAt(-3.4220636f, 63.06721f, 9.113813f, 4.1406f, 2);
			bottomObstacles[2].placeAt(8.41311f, 41.65191f, 9.471305f, 5.2620435f, 0);
			bottomObstacles[3].placeAt(7.517729f, 54.39386f, 8.335367f, 4.4985347f, 0);

		}

		if (l == 1) {
			head.setPose(speed, 1.0f,
					this.depthScale, // z
					4, // pose
					4, // animation
					false);

			topObstacles[0].placeAt(-2.4026136f, 8.501266f, 4.8f, 4.8f, 3);
			topObstacles[1].placeAt(-0.76048577f, 31.870016f, 4.8f, 4.8f, 3);

			topObstacles[2].placeAt(-10.3754635f, 59.472477f, 16.35461f, 7.110973f, 2);
			topObstacles[3].placeAt(-4.4747405f, 76.35049f, 11.63991f, 6.4493833f, 2);
			topObstacles[4].placeAt(3.3849964f, 90.86341f, 4.8f, 4.8f, 3);

			bottomObstacles[0].placeAt(15.563049f, 9.064306f, 19.508776f, 11.853643f, 0);
			bottomObstacles[3].placeAt(10.828603f, 76.43913f, 11.797907f, 6.917588f, 0);

		}

		else if (l == 2) {
			head.setPose(speed, 1.0f,
					this.depthScale, // z
					5, // pose
					5, // animation
					false);

			topObstacles[0].placeAt(-3.2135673f, 11.191543f, 6.4f, 6.4f, 3);
			topObstacles[1].placeAt(-21.162722f, 48.072075f, 26.94076f, 11.5449705f, 2);
			topObstacles[2].placeAt(-11.84395f, 83.76852f, 20.130386f, 10.52757f, 2);

			bottomObstacles[0].placeAt(20.397503f, 17.11246f, 6.4f, 6.4f, 1);
			bottomObstacles[1].placeAt(18.563322f, 43.214275f, 6.4f, 6.4f, 1);
			bottomObstacles[2].placeAt(16.023748f, 79.35436f, 6.4f, 6.4f, 1);
			bottomObstacles[3].placeAt(14.178022f, 105.620445f, 6.4f, 6.4f, 1);
			bottomObstacles[4].placeAt(13.357367f, 117.29903f, 13.514556f, 6.720534f, 0);

		}
		
		else if (l == 3) {
			head.setPose(speed, 1.0f,
					this.depthScale, // z
					3, // pose
					1, // animation
					false);
			

			topObstacles[0].placeAt(-15.759092f, 2.7289758f, 17.630857f, 9.381459f, 2);
			topObstacles[1].placeAt(-14.543119f, 30.844473f, 18.39057f, 8.259312f, 2);
			topObstacles[4].placeAt(-3.5951765f, 88.11635f, 11.467135f, 6.0761127f, 2);

			bottomObstacles[0].placeAt(14.490455f, 8.958909f, 4.48f, 4.48f, 1);
			bottomObstacles[1].placeAt(12.203725f, 41.50084f, 17.404078f, 7.889839f, 0);
			bottomObstacles[2].placeAt(11.361313f, 53.489006f, 4.48f, 4.48f, 1);
			bottomObstacles[3].placeAt(9.899674f, 74.289246f, 11.791897f, 6.038198f, 0);

		}

	}

	public void scatter() {
		
		float scaledScale = (FRAME_SCALE[depthLayer]*speed)*super.scale;
		
		// Tilts the head by a random angle in [-15, 15) before arranging it at the current scale.
		head.setAngle(30*(random.nextFloat()-0.5f));
		head.arrange(scaledScale, this.depthScale);
		
		// With probability 0.8 the head is hidden; otherwise it keeps whatever visibility arrange
		// left.
		if (random.nextFloat() < 0.8f) {
			head.visible = 0;
		}
		
		for (int i = 0; i < topObstacles.length; i++) {
			// Top and bottom sets at each index are randomized with the same scale and depth.
			topObstacles[i].randomize(scaledScale, this.depthScale);
			bottomObstacles[i].randomize(scaledScale, this.depthScale);
		}

	}

	@Override
	public void move(float delta) {
		if (this.stopped == false) {
			super.move(delta);
		}
		
		// Parts move even while stopped, so sets placed by setLayout still get their move calls.
		for (int i = 0; i < partCount; i++) {
			parts[i].move(delta);
		}		

	}

}
