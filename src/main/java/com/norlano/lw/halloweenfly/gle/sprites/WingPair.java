package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

/**
 * Pairs a left and a right WingSegment as the two parts of one sprite, with the left one flipped.
 * updateWings, run at construction when visible and on every respawn, randomises both wings at the
 * current scale. setScale rescales them from the values stored by that reset. setPose overwrites
 * both wings with one of four fixed geometries, and a later setScale recomputes the wings from the
 * reset values, which replaces the pose.
 */
public class WingPair extends FlyBase {
	WingSegment leftWing, rightWing;
	public WingPair(float startX, float startY, float width, float height, float baseVx, float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex, int level, ParticleEffect[] frames, Random rgen, ParticleEffect[] leftFrames, ParticleEffect[] rightFrames) {
		super(startX, startY, width, height, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, frames, rgen);
		this.leftWing = new WingSegment(10, 64, 128, true, leftFrames, this.random);
		this.rightWing = new WingSegment(18, 64, 128, false, rightFrames, this.random);
		this.partCount = 2;
		this.alpha = 1;
		this.parts = new FlyBase[this.partCount];
		this.parts[0] = this.leftWing;
		this.parts[1] = this.rightWing;
		if(this.visible==1) this.updateWings();
	}
	
	@Override
	public void setTint(float curR, float curG, float curB, float tintR, float tintG, float tintB) {
		super.setTint(curR, curG, curB, tintR, tintG, tintB);
		
		for(int index=0;index<this.partCount;index++) {
			// Each wing gets the pair's depthScale before its tint is applied, so both wings match
			// the pair's depth.
			this.parts[index].depthScale = this.depthScale;
			this.parts[index].setTint(curR, curG, curB, tintR, tintG, tintB);
		}
	}
	
	@Override
	public void respawn(float previousX, float previousVx, float previousVy, int layer) {
		super.respawn(previousX, previousVx, previousVy, layer);
		this.frameNo = (int) (this.frames.length * this.random.nextFloat());
		this.frame = frames[this.frameNo];
		this.updateWings();
	}
	
	@Override
	public void setScale(float scale, int mode, float fixedPoint) {
		super.setScale(scale, mode, fixedPoint);
		// This is the same product of frame scale, speed and scale that updateWings passes, so a
		// rescale keeps the wings in proportion to their last reset.
		float totalScale = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
		this.leftWing.rescale(totalScale, this.depthScale);
		this.rightWing.rescale(totalScale, this.depthScale);
	}
	
	public void setPose(int poseId) {
		// Pose ids 0 to 3 each set fixed positions, sizes and frames for both wings, and any other
		// id leaves the wings unchanged.
		if(poseId==0) {
			this.leftWing.setPosition( -20.066137f, 43.52885f, 26.066137f, 48.574482f, 0);
			this.rightWing.setPosition( 10.8f      , 55.064316f, 23.886503f, 73.9649f, 1);
		}
		if(poseId==1) {
			this.leftWing.setPosition( -9.0078335f, 21.657818f, 11.5078335f, 32.04333f, 1);
			this.rightWing.setPosition( 4.5f, 24.343124f, 9.76788f, 36.04975f, 1);
		}
		if(poseId==2) {
			this.leftWing.setPosition( -7.998828f, 18.549677f, 10.498828f, 20.113495f, 0);
			this.rightWing.setPosition( 4.5f, 17.691631f, 9.364514f, 22.329477f, 0);
		}
		if(poseId==3) {
			this.leftWing.setPosition( -10.23635f, 37.42571f, 13.73635f, 50.628918f, 1);
			this.rightWing.setPosition( 6.2999997f, 37.919083f, 13.051831f, 36.035915f, 0);
		}
	}
	
	public void updateWings() {
		// The factor is passed as the wing's speed, which each WingSegment uses as its scale
		// multiplier.
		float frameScale = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
		this.leftWing.reset(frameScale, this.depthScale);
		this.rightWing.reset(frameScale, this.depthScale);
	}
}
