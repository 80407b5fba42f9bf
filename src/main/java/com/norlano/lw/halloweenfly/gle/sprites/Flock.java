/*
 * Builds a composite sprite from a left wing, a right wing, a tail, a body and seven Butterfly
 * segments, all held in the inherited parts array with those four pieces first. The segments are
 * laid out from one of five preset formations, each stored as per-segment arrays of x, y, scale,
 * angle and flip. randomFormation picks a formation at random, both on construction when the
 * sprite is visible and on respawn. setFormation applies one of two fixed layouts and stops the
 * flock's own drift. Each move counts down random flap and tail timers, bounces a phase that
 * becomes the alpha of the first four parts, and moves every part.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.ArrayList;
import java.util.Random;

public class Flock extends FlyBase {
	//preset formations, one entry per segment
	float[] formation1X = new float[] { 10, 35, 62, 50, 50, 58, 100};
	float[] formation1Y = new float[] { 50, 80, 95, 120, 140, 145, 110};
	float[] formation1Scale = new float[] {0.4f, 0.75f, 0.6f, 0.25f, 0.25f, 0.25f, 0.33f};
	float[] formation1Angle = new float[] {45, -35, 38, 80, 45, 10, -100};
	boolean[] formation1Flip = new boolean[] {false, false, false, false, false, false, false};
	
	float[] formation2X = new float[] { 5, 15, 38, -7, 0, 55, 56};
	float[] formation2Y = new float[] { 53, 80, 115, 80, 95, 130, 65};
	float[] formation2Scale = new float[] {0.5f, 0.8f, 0.4f, 0.3f, 0.28f, 0.45f, 0.37f};
	float[] formation2Angle = new float[] {30, -15, 43, 50, 0, -25, -60};
	boolean[] formation2Flip = new boolean[] {false, false, false, false, false, false, false};
	
	float[] formation3X = new float[] { 8, 0, 17, -5, 30, 60, 46};
	float[] formation3Y = new float[] { 40, 60, 135, 124, 153, 50, 80};
	float[] formation3Scale = new float[] {0.5f, 0.85f, 0.5f, 0.3f, 0.38f, 0.35f, 0.4f};
	float[] formation3Angle = new float[] {60, 20, -43, 30, -10, -70, -50};
	boolean[] formation3Flip = new boolean[] {false, false, false, false, false, false, false};
	
	float[] formation4X = new float[] { -27, 0, -20, 0, 25, 75, 52};
	float[] formation4Y = new float[] { 90, 50, 115, 122, 80, 76, 65};
	float[] formation4Scale = new float[] {0.35f, 0.8f, 0.35f, 0.5f, 0.65f, 0.35f, 0.45f};
	float[] formation4Angle = new float[] {65, 40, 20, -30, -20, -15, -50};
	boolean[] formation4Flip = new boolean[] {false, false, false, false, false, false, false};
	
	float[] formation5X = new float[] { 15, 25, 52, 6, 85, 70, 56};
	float[] formation5Y = new float[] { 67, 84, 119, 80, 120, 130, 65};
	float[] formation5Scale = new float[] {0.4f, 0.85f, 0.4f, 0.3f, 0.4f, 0.4f, 0.37f};
	float[] formation5Angle = new float[] {20, -25, 30, 50, -60, -19, -60};
	boolean[] formation5Flip = new boolean[] {false, false, false, false, false, false, false};
	
	/**
	 * These lists are filled in the constructor in formation order, so index 0 holds formation 1
	 * and index 4 holds formation 5.
	 */
	ArrayList<float[]> formationXs = new ArrayList<float[]>();
	ArrayList<float[]> formationYs = new ArrayList<float[]>();
	ArrayList<float[]> formationScales = new ArrayList<float[]>();
	ArrayList<float[]> formationAngles = new ArrayList<float[]>();
	ArrayList<boolean[]> formationFlips = new ArrayList<boolean[]>();
	
	Wing wingLeft, wingRight;
	Flutter tail;
	Pivot body;
	Butterfly[] segments;
	
	int wingFrameCount, tailFrameCount;
	float baseSpeed, currentSpeed;
	/**
	 * phase bounces between fractions of the depth layer's frame scale and is copied into the
	 * alpha of the first four parts; flapTimer and tailTimer count down to the next random flap
	 * and tail swing.
	 */
	float phase, flapTimer, tailTimer;
	/**
	 * posing stays true until setFormation runs, and only while it is true does move apply the
	 * base class movement to the flock itself.
	 */
	boolean posing, finished;
	public Flock(float x, float y, float width, float height, float baseVx, float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex, int level, ParticleEffect[] trails, Random rgen, ParticleEffect[] wingLeftTrails, ParticleEffect[] wingRightTrails, ParticleEffect[] flutterTrails, ParticleEffect[] pivotTrails, ParticleEffect[] rocksTrails) {
		super(x, y, width, height, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, trails, rgen);
		this.formationXs.add(this.formation1X); this.formationXs.add(this.formation2X); this.formationXs.add(this.formation3X);
		this.formationXs.add(this.formation4X); this.formationXs.add(this.formation5X); 
		this.formationYs.add(this.formation1Y); this.formationYs.add(this.formation2Y); this.formationYs.add(this.formation3Y);
		this.formationYs.add(this.formation4Y); this.formationYs.add(this.formation5Y);
		this.formationScales.add(this.formation1Scale); this.formationScales.add(this.formation2Scale); this.formationScales.add(this.formation3Scale);
		this.formationScales.add(this.formation4Scale); this.formationScales.add(this.formation5Scale); 
		this.formationAngles.add(this.formation1Angle); this.formationAngles.add(this.formation2Angle); this.formationAngles.add(this.formation3Angle);
		this.formationAngles.add(this.formation4Angle); this.formationAngles.add(this.formation5Angle);
		this.formationFlips.add(this.formation1Flip); this.formationFlips.add(this.formation2Flip); this.formationFlips.add(this.formation3Flip);
		this.formationFlips.add(this.formation4Flip); this.formationFlips.add(this.formation5Flip);
		
		this.wingLeft = new Wing(5+4+4, 25+18, 28, 20, 0, 0, 1, 1, 4, 5, level, wingLeftTrails, this.random);
		this.wingRight = new Wing(32+4+4, 25+18, 28, 20, 0, 0, 1, 1, 4, 5, level, wingRightTrails, this.random);
		this.tail = new Flutter(5+4+4, 3+18, 56, 30, 0, 0, 1, 1, 4, 5, level, flutterTrails, this.random);
		this.body = new Pivot(25+4+4, 21+18, 16, 16, 0, 0, 1, 1, 4, 5, level, pivotTrails, this.random);
		this.segments = new Butterfly[7];
		for(int index=0;index<segments.length;index++) this.segments[index] = new Butterfly(0, 0, 80, 90, trails, rgen, wingLeftTrails, wingRightTrails, flutterTrails, pivotTrails, rocksTrails);
		// The order of parts matters, because move treats indices 0 to 3 as the wings, tail and
		// body and applies the phase alpha to them alone.
		this.partCount = 4 + this.segments.length;
		this.parts = new FlyBase[this.partCount];
		this.parts[0] = this.wingLeft;
		this.parts[1] = this.wingRight;
		this.parts[2] = this.tail;
		this.parts[3] = this.body;
		for(int index=0;index<this.segments.length;index++) this.parts[index+4] = this.segments[index];
		
		// The frame counts are cached before randomFormation runs, because it draws a random wing
		// pose below wingFrameCount.
		this.wingFrameCount = this.wingLeft.frameCount();
		this.tailFrameCount = this.tail.frameCount();
		if(this.visible==1) this.randomFormation();
		this.phase = 1;
		this.alpha = 1;
		this.posing = true;
		this.finished = false;
	}
	
	@Override
	public void setTint(float curR, float curG, float curB, float tintR, float tintG, float tintB) {
		super.setTint(curR, curG, curB, tintR, tintG, tintB);
		this.wingLeft.setColor(tintR, tintG, tintB);
		this.wingRight.setColor(tintR, tintG, tintB);
		this.tail.setColor(tintR, tintG, tintB);
		this.body.setColor(tintR, tintG, tintB);
		// The four single pieces only take the target tint colour, while each segment receives
		// both the current and the target tint so it can handle them itself.
		for(int index=0;index<this.segments.length;index++) this.segments[index].setTint(curR, curG, curB, tintR, tintG, tintB);
	}
	
	@Override
	public void respawn(float previousX, float previousVx, float previousVy, int layer) {
		super.respawn(previousX, previousVx, previousVy, layer);
		// The product of frames.length and a float in [0, 1) truncates to a valid index from 0 to
		// frames.length - 1.
		this.frameNo = (int) (this.frames.length * this.random.nextFloat());
		this.frame = frames[this.frameNo];
		this.randomFormation();
		// Roughly 30% of respawns show the wings and tail. The other 70% hide them together with
		// the body.
		if(this.random.nextFloat()<0.3f) {
			this.wingLeft.visible = 1;
			this.wingRight.visible = 1;
			this.tail.visible = 1;
		}
		else {
			this.wingLeft.visible = 0;
			this.wingRight.visible = 0;
			this.tail.visible = 0;
			this.body.visible = 0;
		}
		// The timers start at random offsets, up to 3 for flapping and up to 4 for the tail, so
		// respawned flocks do not flap in step.
		this.flapTimer = 3*this.random.nextFloat();
		this.tailTimer = 4*this.random.nextFloat();
	}
	
	@Override
	public void setScale(float scale, int mode, float fixedPoint) {
		super.setScale(scale, mode, fixedPoint);
		//rescale all parts
		float frameScale = FRAME_SCALE[this.depthLayer] * this.speed;
		float totalScale = frameScale * this.scale;
		// The left wing's current frame is reused for the right wing and the tail, so all three
		// keep the same pose at the new scale.
		int frameNo = this.wingLeft.frameNo;
		if(this.wingLeft.visible==1) {
			this.wingLeft.setFrame(frameNo, totalScale);
			this.wingRight.setFrame(frameNo, totalScale);
			this.tail.setFrame(frameNo, totalScale);
			// A pose above frame 2 shows the body at frame 1, and any lower pose stops it. The
			// same rule recurs in setFormation and randomFormation.
			if(frameNo>2) this.body.setFrame(1, totalScale);
			else this.body.stop();
		}
		for(int index=0;index<this.segments.length;index++) this.segments[index].updateIdle(totalScale, this.depthScale);
	}
	
	//select one of two preset formations
	public void setFormation(int index) {
		// The defaults give the layout for any index other than 1: wing frame 3, variants starting
		// at 3, and formation 3 at list index 2. Index 1 switches to frame 5, variants starting at
		// 1, and formation 1.
		int frameNo = 3, variant = 3, formationIndex = 2;
		// Clearing posing makes move stop calling super.move, so the flock holds its place while
		// its parts keep animating.
		this.posing = false;
		
		if(index==1) {
			frameNo = 5;
			variant = 1;
			formationIndex = 0;
		}
		
		float frameScale = FRAME_SCALE[this.depthLayer] * this.speed;
		float totalScale = frameScale * this.scale;
		
		this.wingLeft.setFrame(frameNo, totalScale);
		this.wingRight.setFrame(frameNo, totalScale);
		this.tail.setFrame(frameNo, totalScale);
		if(frameNo>2) this.body.setFrame(1, totalScale);
		else this.body.stop();
		
		for(int jndex=0;jndex<this.segments.length;jndex++) {
			this.segments[jndex].setPosition(this.formationXs.get(formationIndex)[jndex], this.formationYs.get(formationIndex)[jndex], this.formationScales.get(formationIndex)[jndex]);
			this.segments[jndex].setRotation(this.formationAngles.get(formationIndex)[jndex]);
			if(!this.formationFlips.get(formationIndex)[jndex]) this.segments[jndex].pause();
			else this.segments[jndex].resume();
			this.segments[jndex].spawnWithFrame(totalScale, this.depthScale, variant);
			// The variant cycles modulo 6. Starting at 1, the seven segments get 1, 2, 3, 4, 5, 0,
			// 1, and starting at 3 they get 3, 4, 5, 0, 1, 2, 3.
			variant = (variant+1)%6;
			this.segments[jndex].visible = 1;
			this.segments[jndex].extendWings();
		}
		
		// baseSpeed ranges from 0.6 to 0.78 times the layer's frame scale. For example, with a
		// frame scale of 1 and a random value of 0.5, it is 0.6 × 1.15 = 0.69.
		this.baseSpeed = 0.6f * (1+0.3f*this.random.nextFloat()) * FRAME_SCALE[this.depthLayer];
		this.currentSpeed = this.baseSpeed;
	}
	
	public void randomFormation() {
		float frameScale = FRAME_SCALE[this.depthLayer] * this.speed;
		float totalScale = frameScale * this.scale;
		// Truncation picks a wing pose from 0 to wingFrameCount - 1, and all three moving pieces
		// share it.
		int frameNo = (int) (this.wingFrameCount * this.random.nextFloat());
		this.wingLeft.setFrame(frameNo, totalScale);
		this.wingRight.setFrame(frameNo, totalScale);
		this.tail.setFrame(frameNo, totalScale);
		if(frameNo>2) this.body.setFrame(1, totalScale);
		else this.body.stop();
		
		// The product of 5 and a float in [0, 1) truncates to 0 through 4, matching the five
		// entries in each formation list.
		int formationIndex = (int) (5 * this.random.nextFloat());
		for(int jndex=0;jndex<this.segments.length;jndex++) {
			// Only segments that have a formation entry are positioned. A segment past that length
			// is still spawned, but it is hidden again below.
			if(jndex<this.formation1X.length) {
				this.segments[jndex].setPosition(this.formationXs.get(formationIndex)[jndex], this.formationYs.get(formationIndex)[jndex], this.formationScales.get(formationIndex)[jndex]);
				this.segments[jndex].setRotation(this.formationAngles.get(formationIndex)[jndex]);
				if(!this.formationFlips.get(formationIndex)[jndex]) this.segments[jndex].pause();
				else this.segments[jndex].resume();
			}
			this.segments[jndex].spawn(totalScale, this.depthScale);
			this.segments[jndex].visible = 1;
			
			if(jndex>=this.formation1X.length) this.segments[jndex].visible = 0;
		}
		
		this.baseSpeed = 0.6f * (1+0.3f*this.random.nextFloat()) * FRAME_SCALE[this.depthLayer];
		this.currentSpeed = this.baseSpeed;
	}
	
	@Override
	public void move(float delta) {
		// Once setFormation has cleared posing, the flock stops moving as a whole, but the rest of
		// this method still animates its parts.
		if(this.posing) super.move(delta);
		//flap wings and waggle tail randomly
		this.flapTimer -= delta;
		if(this.flapTimer<0) {
			// Each wing is released on its own with a 50% chance, so one wing, both wings or
			// neither may flap at each tick. The next check comes 0.5 to 3.5 time units later.
			if(this.random.nextFloat()<0.5f) this.wingLeft.release();
			if(this.random.nextFloat()<0.5f) this.wingRight.release();
			this.flapTimer = 0.5f + 3*this.random.nextFloat();
		}
		this.tailTimer -= delta;
		if(this.tailTimer<0) {
			this.tail.startSwing();
			// The tail swings again after 4 to 8 time units.
			this.tailTimer = 4+4*this.random.nextFloat();
		}
		//bounce the phase between 0.4 and 1 of the frame scale
		this.phase += this.currentSpeed * delta;
		// The phase is clamped and the speed reversed at each bound. For example, with a frame
		// scale of 1 and a speed of 0.69, a phase of 0.98 plus 0.05 gives 1.03, which is clamped
		// to 1, and the phase then falls toward 0.4.
		if(this.phase > 1f*FRAME_SCALE[this.depthLayer]) {
			this.phase = 1*FRAME_SCALE[this.depthLayer];
			this.currentSpeed = -this.baseSpeed;
		}
		else if(this.phase < 0.4f*FRAME_SCALE[this.depthLayer]) {
			this.phase = 0.4f*FRAME_SCALE[this.depthLayer];
			this.currentSpeed = this.baseSpeed;
		}
		//move all parts; the first four take the phase as alpha
		for(int index=0;index<this.partCount;index++) {
			this.parts[index].move(delta);
			if(index<4) this.parts[index].alpha = this.phase;
			// Once the flock is hidden, every part is hidden too on each move, whatever visibility
			// the part had.
			if(this.visible==0) this.parts[index].visible = 0;
		}
	}
}
