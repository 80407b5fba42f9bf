/*
 * Builds and animates one layered scene. The constructor creates a fixed set of sprite groups at
 * hard-coded positions and lists every member once in sprites, in drawing order with the player
 * last. It also keeps two clouds and a banner in the inherited parts array. Each move call counts
 * age down and pushes it through setAngle, which advances every group. The same call fires timed
 * cloud releases and banner swings, copies a ping-ponging speedFactor into the parts, and steps
 * the groups that move themselves. setTint, setLevelTint and setDayProgress are separate colour
 * and brightness entry points, and setSpeedScale rescales the level using the offset last stored
 * by setY.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import java.util.Random;

public class Level extends FlyBase {
    /**
     * originX and originY keep the constructor's px and py so that the constructor and
     * setSpeedScale can recompute position from the same anchor; scrollOffset is written only by
     * setY and is added to y only when setSpeedScale sees a changed scale.
     */
    float originX, originY, scrollOffset = 0;
    /**
     * The current value of the ping-pong run in move, copied into each part's depthScale; it
     * starts at 1 and is then held between 0.4 and 1.0 times FRAME_SCALE[depthLayer].
     */
    float speedFactor;
    /**
     * Signed rate per unit of delta, always either +baseSpeed or -baseSpeed; move flips the sign
     * whenever speedFactor hits a bound.
     */
    float currentSpeed;
    /**
     * Magnitude drawn in randomizeParts, between 0.6 and 0.78 times FRAME_SCALE[depthLayer].
     */
    float baseSpeed;
    /**
     * Set once to speed in the constructor.
     */
    float phase;
    /**
     * Product of depthScale and pulse, recomputed only by setDayProgress.
     */
    float scaledAlpha;
    /**
     * Countdowns in delta units for cloud releases and banner swings; both start at a random value
     * in [0, 8).
     */
    float cloudTimer, ghostTimer;
    /**
     * cloudSlots is cloudLeft's frame count and bounds the random frame index in randomizeParts;
     * bannerSlots holds the banner's frame count.
     */
    int cloudSlots, bannerSlots;
    boolean started;
    /**
     * When true, setDayProgress ignores its arguments and forces pulse to 1.
     */
    public boolean paused;
    /**
     * The clouds and banner also sit in parts, which is how move steps them; the player is not in
     * parts and is reached through setTint, setAngle, randomizeParts, setSpeedScale and the last
     * slot of sprites.
     */
    Wing cloudLeft, cloudRight;
    Flutter banner;
    TailSwing player;
    /**
     * Brightness factor from setDayProgress, always between 0.2 and 1 for f in [0, 1].
     */
    public float pulse;

    /**
     * Group array sizes are fixed in the constructor, and setLevelTint and move use literal index
     * bounds that match these sizes, so resizing a group means updating those bounds and the
     * sprites layout together.
     */
    PairedLimbs[] pumpkins;

    ObstacleGroup[] candles;
    WingSprite[] trees;

    TriLimbs[] ghosts;

    /**
     * These four groups are plain FlyBase members; lanterns, imps and coins are split across the
     * three tint layers by index range in setLevelTint.
     */
    FlyBase[] lanterns;
    FlyBase[] imps;
    FlyBase[] skulls;
    FlyBase[] coins;

    FlyBase[] hills;


    FlyTwinWing[] bats;

    FlyHeadTail[] goblins;

    Flock[] cauldrons;

    WingPair[] poles;

    FlyBase[] crates;

    /**
     * Platforms are advanced and moved but are not part of any setLevelTint layer.
     */
    WingFlap[] platforms;

    // all scene sprites in drawing order; the player is the last one
    public FlyBase[] sprites;

    /**
     * 65 slots: the 64 group members listed at the end of the constructor plus the player.
     */
    public int spriteCount;

    /**
     * The first thirteen parameters go to the superclass, and each effect array is handed to the
     * children that use it; the many arrays let each sprite kind own its own particle effects.
     */
    public Level(float px, float py, float width, float height, float vx, float vy, float minSpeed, float maxSpeed, int layer, int poolIndex, int frames,
                 ParticleEffect[] explosionEffects, Random random,
                 ParticleEffect[] cloudEffectL, ParticleEffect[] cloudEffectR, ParticleEffect[] swingEffect,
                 ParticleEffect[] playerEffects,
                 ParticleEffect[] pumpkinEffects, ParticleEffect[] burstEffects,
                 ParticleEffect[] ghostEffects, ParticleEffect[] soulEffects,
                 ParticleEffect[] candleEffects, ParticleEffect[] sparkEffects, ParticleEffect[] debrisEffects, ParticleEffect[] jetEffects, ParticleEffect[] fireballEffects, ParticleEffect[] fireEffects,
                 ParticleEffect[] treeEffects, ParticleEffect[] hitEffects,
                 ParticleEffect[] obstructionEffects,
                 ParticleEffect[] lightSourceEffects, ParticleEffect[] spriteEffects,
                 ParticleEffect[] s1Effects, ParticleEffect[] s2Effects, ParticleEffect[] s3Effects, ParticleEffect[] s4Effects, ParticleEffect[] s5Effects,
                 ParticleEffect[] doorEffects, ParticleEffect[] doorHitEffects,
                 ParticleEffect[] wingEffects, ParticleEffect[] headEffects,
                 ParticleEffect[] cauldronEffects,
                 ParticleEffect[] poleEffects, ParticleEffect[] poleTopEffects, ParticleEffect[] poleBaseEffects,
                 ParticleEffect[] platformEffects
    ) {
        super(px, py, width, height, vx, vy, minSpeed, maxSpeed, layer, poolIndex, frames, explosionEffects, random);
        originX = px;
        originY = py;
        scrollOffset = 0;

        // Every child coordinate is a fixed design value shifted left by half the level width and
        // up by half its height; with width 360 and height 300, cloudLeft lands at (52 - 180, 150
        // - 150) = (-128, 0).
        cloudLeft = new Wing(52 - width / 2, 150 - height / 2, 110, 74, 0, 0, 1, 1, 4, 5, frames, cloudEffectL, this.random);
        cloudRight = new Wing(193 - width / 2, 154 - height / 2, 110, 74, 0, 0, 1, 1, 4, 5, frames, cloudEffectR, this.random);
        banner = new Flutter(42 - width / 2, 32 - height / 2, 284, 108, 0, 0, 1, 1, 4, 5, frames, swingEffect, this.random);
        player = new TailSwing(170 - width / 2, 240 - height / 2, 72, 78, 0, 0, 1, 1, 4, 5, frames, playerEffects, this.random);
        // Exactly three children go into parts, and move iterates partCount of them, so the count
        // and the array must stay in step.
        partCount = 3;
        parts = new FlyBase[partCount];
        parts[0] = cloudLeft;
        parts[1] = cloudRight;
        parts[2] = banner;
        // Only the two clouds get this damping; the banner and player keep their own.
        cloudLeft.damping = 0.16f;
        cloudRight.damping = 0.16f;
        // sprites is allocated here, but its entries are filled only after all groups exist, with
        // slot spriteCount - 1 reserved for the player.
        spriteCount = 65;
        sprites = new FlyBase[spriteCount];
        pumpkins = new PairedLimbs[4];
        // Each group member follows the same recipe: construct at a fixed offset with equal min
        // and max values, then set start time, frame or pose, and depthScale. Pumpkins are the
        // only group built with 0 in the frames position and with the constructor's random
        // argument instead of this.random.
        pumpkins[0] = new PairedLimbs(110 - width / 2, 245 - height / 2, 128, 128, 0, 0, 0.73f * 0.9f, 0.73f * 0.9f, 0, 0, 0, pumpkinEffects, random, burstEffects);
        pumpkins[0].setStartTime(7 + 2.41f);
        pumpkins[0].setFrame(0);
        pumpkins[0].depthScale = 0.6f * 0.9f;
        pumpkins[0].alpha = 1;
        pumpkins[1] = new PairedLimbs(73 - width / 2, 238 - height / 2, 128, 128, 0, 0, 0.4f * 0.9f, 0.4f * 0.9f, 0, 0, 0, pumpkinEffects, random, burstEffects);
        pumpkins[1].setStartTime(18);
        pumpkins[1].setFrame(1);
        pumpkins[1].depthScale = 0.4f * 0.9f;
        pumpkins[1].alpha = 1;
        pumpkins[2] = new PairedLimbs(38 - width / 2, 182 - height / 2, 128, 128, 0, 0, 0.54f * 0.9f, 0.54f * 0.9f, 0, 0, 0, pumpkinEffects, random, burstEffects);
        pumpkins[2].setStartTime(50);
        pumpkins[2].setFrame(2);
        pumpkins[2].depthScale = 0.5f * 0.9f;
        pumpkins[2].alpha = 1;
        pumpkins[3] = new PairedLimbs(18 - width / 2, 116 - height / 2, 128, 128, 0, 0, 0.6f * 0.9f, 0.6f * 0.9f, 0, 0, 0, pumpkinEffects, random, burstEffects);
        pumpkins[3].setStartTime(78);
        pumpkins[3].setFrame(0);
        pumpkins[3].depthScale = 0.54f * 0.9f;
        pumpkins[3].alpha = 1;
        candles = new ObstacleGroup[4];
        // Candles share size 64x377 and a vy of 512, and each gets a layout index equal to its
        // array index.
        candles[0] = new ObstacleGroup(45 - width / 2, 90 - height / 2, 64, 377, 0, 512, 0.21f, 0.21f, 0, 0, frames, ghostEffects, this.random,
                soulEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        candles[0].setStartTime(+100);
        candles[0].setFrame(0);
        candles[0].depthScale = 0.35f;
        candles[0].setLayout(0);
        candles[1] = new ObstacleGroup(53 - width / 2, 35 - height / 2, 64, 377, 0, 512, 0.3f, 0.3f, 0, 0, frames, ghostEffects, this.random,
                soulEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        candles[1].setStartTime(+130);
        candles[1].setFrame(0);
        candles[1].depthScale = 0.7f;
        candles[1].setLayout(1);
        candles[2] = new ObstacleGroup(180 - width / 2, 15 - height / 2, 64, 377, 0, 512, 0.4f, 0.4f, 0, 0, frames, ghostEffects, this.random,
                soulEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        candles[2].setStartTime(+180);
        candles[2].setFrame(0);
        candles[2].depthScale = 0.79f;
        candles[2].setLayout(2);
        candles[3] = new ObstacleGroup(245 - width / 2, 30 - height / 2, 64, 377, 0, 512, 0.28f, 0.28f, 0, 0, frames, ghostEffects, this.random,
                soulEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        // Across the groups, every member placed at design x of 225 or more gets a negative start
        // time, while those at 180 or less get zero or a positive one.
        candles[3].setStartTime(-160);
        candles[3].setFrame(0);
        candles[3].depthScale = 0.5f;
        candles[3].setLayout(3);
        trees = new WingSprite[5];
        trees[0] = new WingSprite(33 - width / 2, 65 - height / 2, 160, 355, 0, 0, 0.152f * 0.9f, 0.152f * 0.9f, 0, 0, frames, treeEffects, this.random, hitEffects);
        trees[0].setStartTime(120);
        trees[0].setFrame(0);
        trees[0].depthScale = 0.45f * 0.9f;
        // All trees use a wing scale of 1 except trees[2], which uses 1.2.
        trees[0].scaleWings(1);
        trees[1] = new WingSprite(115 - width / 2, 30 - height / 2, 170, 355, 0, 0, 0.258f * 0.9f, 0.258f * 0.9f, 0, 0, frames, treeEffects, this.random, hitEffects);
        trees[1].setStartTime(155);
        trees[1].setFrame(0);
        trees[1].depthScale = 0.6f * 0.9f;
        trees[1].scaleWings(1);
        trees[2] = new WingSprite(160 - width / 2, 16 - height / 2, 160, 355, 0, 0, 0.13f * 0.9f, 0.13f * 0.9f, 0, 0, frames, treeEffects, this.random, hitEffects);
        trees[2].setStartTime(173);
        trees[2].setFrame(0);
        trees[2].depthScale = 0.38f * 0.9f;
        trees[2].scaleWings(1.2f);
        trees[3] = new WingSprite(225 - width / 2, 30 - height / 2, 160, 355, 0, 0, 0.26f * 0.9f, 0.26f * 0.9f, 0, 0, frames, treeEffects, this.random, hitEffects);
        trees[3].setStartTime(-173);
        trees[3].setFrame(0);
        trees[3].depthScale = 0.6f * 0.9f;
        trees[3].scaleWings(1);
        trees[4] = new WingSprite(268 - width / 2, 37 - height / 2, 160, 355, 0, 0, 0.13f * 0.9f, 0.13f * 0.9f, 0, 0, frames, treeEffects, this.random, hitEffects);
        trees[4].setStartTime(-160);
        trees[4].setFrame(0);
        trees[4].depthScale = 0.38f * 0.9f;
        trees[4].scaleWings(1);
        ghosts = new TriLimbs[4];
        // Ghosts are configured with a pose index instead of a frame; poles and cauldrons below
        // follow the same pattern with setPose and setFormation.
        ghosts[0] = new TriLimbs(240 - width / 2, 237 - height / 2, 128, 64, 0, 0, 0.57f * 0.9f, 0.57f * 0.9f, 0, 0, frames, obstructionEffects, this.random, lightSourceEffects, spriteEffects);
        ghosts[0].setStartTime(-15);
        ghosts[0].depthScale = 0.6f * 0.9f;
        ghosts[0].setPose(1);
        ghosts[1] = new TriLimbs(325 - width / 2, 223 - height / 2, 128, 64, 0, 0, 0.35f * 0.9f, 0.35f * 0.9f, 0, 0, frames, obstructionEffects, this.random, lightSourceEffects, spriteEffects);
        ghosts[1].setStartTime(-50);
        ghosts[1].depthScale = 0.4f * 0.9f;
        ghosts[1].setPose(2);
        ghosts[2] = new TriLimbs(340 - width / 2, 180 - height / 2, 128, 64, 0, 0, 0.47f * 0.9f, 0.47f * 0.9f, 0, 0, frames, obstructionEffects, this.random, lightSourceEffects, spriteEffects);
        ghosts[2].setStartTime(-90);
        ghosts[2].depthScale = 0.55f * 0.9f;
        ghosts[2].setPose(0);
        ghosts[3] = new TriLimbs(330 - width / 2, 80 - height / 2, 128, 64, 0, 0, 0.43f * 0.9f, 0.43f * 0.9f, 0, 0, frames, obstructionEffects, this.random, lightSourceEffects, spriteEffects);
        ghosts[3].setStartTime(-137);
        ghosts[3].depthScale = 0.52f * 0.9f;
        ghosts[3].setPose(0);
        // All eleven lanterns share s1Effects, a 72x84 size and a vy of 4 * 16 = 64, and differ
        // only in position, scale, start time, frame and depthScale.
        lanterns = new FlyBase[11];
        lanterns[0] = new FlyBase(140 - width / 2, 264 - height / 2, 72, 84, 0, 4 * 16, 0.65f, 0.65f, 0, 0, frames, s1Effects, this.random);
        lanterns[0].setStartTime(10);
        lanterns[0].setFrame(4);
        lanterns[0].depthScale = 1.0f;
        lanterns[1] = new FlyBase(120 - width / 2, 254 - height / 2, 72, 84, 0, 4 * 16, 0.5f, 0.5f, 0, 0, frames, s1Effects, this.random);
        lanterns[1].setStartTime(0);
        lanterns[1].setFrame(4);
        lanterns[1].depthScale = 0.95f;
        lanterns[2] = new FlyBase(92 - width / 2, 242 - height / 2, 72, 84, 0, 4 * 16, 0.65f, 0.65f, 0, 0, frames, s1Effects, this.random);
        lanterns[2].setStartTime(15);
        lanterns[2].setFrame(2);
        lanterns[2].depthScale = 1.0f;
        lanterns[3] = new FlyBase(20 - width / 2, 109 - height / 2, 72, 84, 0, 4 * 16, 0.65f, 0.65f, 0, 0, frames, s1Effects, this.random);
        lanterns[3].setStartTime(100);
        lanterns[3].setFrame(1);
        lanterns[3].depthScale = 1.0f;
        lanterns[4] = new FlyBase(20 - width / 2, 90 - height / 2, 72, 84, 0, 4 * 16, 0.55f, 0.55f, 0, 0, frames, s1Effects, this.random);
        lanterns[4].setStartTime(100);
        lanterns[4].setFrame(0);
        lanterns[4].depthScale = 0.9f;
        lanterns[5] = new FlyBase(80 - width / 2, 27 - height / 2, 72, 84, 0, 4 * 16, 0.6f, 0.6f, 0, 0, frames, s1Effects, this.random);
        lanterns[5].setStartTime(160);
        lanterns[5].setFrame(4);
        lanterns[5].depthScale = 1.0f;
        lanterns[6] = new FlyBase(240 - width / 2, 33 - height / 2, 72, 84, 0, 4 * 16, 0.57f, 0.57f, 0, 0, frames, s1Effects, this.random);
        lanterns[6].setStartTime(-160);
        lanterns[6].setFrame(5);
        lanterns[6].depthScale = 1.0f;
        lanterns[7] = new FlyBase(340 - width / 2, 84 - height / 2, 72, 84, 0, 4 * 16, 0.57f, 0.57f, 0, 0, frames, s1Effects, this.random);
        lanterns[7].setStartTime(-134);
        lanterns[7].setFrame(1);
        lanterns[7].depthScale = 1.0f;
        lanterns[8] = new FlyBase(350 - width / 2, 94 - height / 2, 72, 84, 0, 4 * 16, 0.57f, 0.57f, 0, 0, frames, s1Effects, this.random);
        lanterns[8].setStartTime(-114);
        lanterns[8].setFrame(2);
        lanterns[8].depthScale = 1.0f;
        lanterns[9] = new FlyBase(337 - width / 2, 100 - height / 2, 72, 84, 0, 4 * 16, 0.4f, 0.4f, 0, 0, frames, s1Effects, this.random);
        lanterns[9].setStartTime(-70);
        lanterns[9].setFrame(0);
        lanterns[9].depthScale = 0.85f;
        lanterns[10] = new FlyBase(335 - width / 2, 223 - height / 2, 72, 84, 0, 4 * 16, 0.45f, 0.45f, 0, 0, frames, s1Effects, this.random);
        lanterns[10].setStartTime(-70);
        lanterns[10].setFrame(3);
        lanterns[10].depthScale = 1.0f;
        imps = new FlyBase[4];
        imps[0] = new FlyBase(10 - width / 2, 135 - height / 2, 72, 88, 0, 4 * 16, 0.35f, 0.35f, 0, 0, frames, s3Effects, this.random);
        imps[0].setStartTime(85);
        imps[0].setFrame(0);
        imps[0].depthScale = 0.9f;
        imps[1] = new FlyBase(90 - width / 2, 23 - height / 2, 72, 88, 0, 4 * 16, 0.35f, 0.35f, 0, 0, frames, s3Effects, this.random);
        imps[1].setStartTime(160);
        imps[1].setFrame(1);
        imps[1].depthScale = 0.9f;
        imps[2] = new FlyBase(108 - width / 2, 25 - height / 2, 72, 88, 0, 4 * 16, 0.35f, 0.35f, 0, 0, frames, s3Effects, this.random);
        imps[2].setStartTime(190);
        imps[2].setFrame(0);
        imps[2].depthScale = 0.9f;
        imps[3] = new FlyBase(343 - width / 2, 200 - height / 2, 72, 88, 0, 4 * 16, 0.35f, 0.35f, 0, 0, frames, s3Effects, this.random);
        imps[3].setStartTime(-80);
        imps[3].setFrame(1);
        imps[3].depthScale = 0.9f;
        skulls = new FlyBase[3];
        skulls[0] = new FlyBase(60 - width / 2, 240 - height / 2, 64, 42, 0, 4 * 16, 0.8f, 0.8f, 0, 0, frames, s4Effects, this.random);
        skulls[0].setStartTime(20);
        skulls[0].setFrame(0);
        skulls[0].depthScale = 1.0f;
        skulls[1] = new FlyBase(25 - width / 2, 200 - height / 2, 64, 42, 0, 4 * 16, 0.8f, 0.8f, 0, 0, frames, s4Effects, this.random);
        skulls[1].setStartTime(35);
        skulls[1].setFrame(3);
        skulls[1].depthScale = 1.0f;
        skulls[2] = new FlyBase(20 - width / 2, 90 - height / 2, 64, 42, 0, 4 * 16, 0.8f, 0.8f, 0, 0, frames, s4Effects, this.random);
        skulls[2].setStartTime(90);
        skulls[2].setFrame(2);
        skulls[2].depthScale = 1.0f;
        coins = new FlyBase[7];
        coins[0] = new FlyBase(163 - width / 2, 269 - height / 2, 16, 8, 0, 4 * 16, 0.8f, 0.8f, 0, 0, frames, s5Effects, this.random);
        coins[0].setStartTime(10);
        coins[0].setFrame(0);
        coins[0].depthScale = 1.0f;
        coins[1] = new FlyBase(86 - width / 2, 253 - height / 2, 16, 8, 0, 4 * 16, 0.8f, 0.8f, 0, 0, frames, s5Effects, this.random);
        coins[1].setStartTime(15);
        coins[1].setFrame(1);
        coins[1].depthScale = 1.0f;
        coins[2] = new FlyBase(10 - width / 2, 155 - height / 2, 16, 8, 0, 4 * 16, 1.0f, 1.0f, 0, 0, frames, s5Effects, this.random);
        coins[2].setStartTime(75);
        coins[2].setFrame(2);
        coins[2].depthScale = 1.0f;
        coins[3] = new FlyBase(140 - width / 2, 12 - height / 2, 16, 8, 0, 4 * 16, 1.0f, 1.0f, 0, 0, frames, s5Effects, this.random);
        coins[3].setStartTime(150);
        coins[3].setFrame(3);
        coins[3].depthScale = 1.0f;
        coins[4] = new FlyBase(280 - width / 2, 22 - height / 2, 16, 8, 0, 4 * 16, 1.0f, 1.0f, 0, 0, frames, s5Effects, this.random);
        coins[4].setStartTime(-160);
        coins[4].setFrame(1);
        coins[4].depthScale = 1.0f;
        coins[5] = new FlyBase(352 - width / 2, 120 - height / 2, 16, 8, 0, 4 * 16, 0.9f, 0.9f, 0, 0, frames, s5Effects, this.random);
        coins[5].setStartTime(-100);
        coins[5].setFrame(0);
        coins[5].depthScale = 1.0f;
        coins[6] = new FlyBase(325 - width / 2, 228 - height / 2, 16, 8, 0, 4 * 16, 0.9f, 0.9f, 0, 0, frames, s5Effects, this.random);
        coins[6].setStartTime(-30);
        coins[6].setFrame(1);
        coins[6].depthScale = 1.0f;
        hills = new FlyBase[2];
        // Hills use a height of 3 * 80 = 240 and share doorEffects.
        hills[0] = new FlyBase(40 - width / 2, 190 - height / 2, 184, 3 * 80, 0, 4 * 16, 0.6f, 0.6f, 0, 0, frames, doorEffects, this.random);
        hills[0].setStartTime(50);
        hills[0].setFrame(3);
        hills[0].depthScale = 1.0f;
        hills[1] = new FlyBase(10 - width / 2, 110 - height / 2, 184, 3 * 80, 0, 4 * 16, 0.4f, 0.4f, 0, 0, frames, doorEffects, this.random);
        hills[1].setStartTime(85);
        hills[1].setFrame(0);
        hills[1].depthScale = 0.8f;
        bats = new FlyTwinWing[1];
        // bats and goblins each hold one member; launch(0) is called at construction, and move
        // later steps each of them by index 0.
        bats[0] = new FlyTwinWing(20 - width / 2, 180 - height / 2, 20, 48, 64, 64, 0.7f, 0.7f, 0, 0, frames,
                doorHitEffects, this.random, wingEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        bats[0].setStartTime(60);
        bats[0].depthScale = 1.0f;
        bats[0].launch(0);
        goblins = new FlyHeadTail[1];
        goblins[0] = new FlyHeadTail(140 - width / 2, 15 - height / 2, 20, 48, 64, 64, 0.7f, 0.7f, 0, 0, frames,
                doorHitEffects, this.random, wingEffects, headEffects, candleEffects, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        goblins[0].setStartTime(180);
        goblins[0].depthScale = 1.0f;
        goblins[0].launch(0);
        cauldrons = new Flock[2];
        cauldrons[0] = new Flock(320 - width / 2, 50 - height / 2, 2 * 40, 3 * 30, 64, 64, 0.6f, 0.6f, 0, 0, frames,
                cauldronEffects, this.random, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        cauldrons[0].setStartTime(-140);
        cauldrons[0].depthScale = 1.0f;
        cauldrons[0].setFormation(0);
        cauldrons[1] = new Flock(280 - width / 2, 250 - height / 2, 2 * 40, 3 * 30, 64, 64, 0.6f, 0.6f, 0, 0, frames,
                cauldronEffects, this.random, sparkEffects, debrisEffects, jetEffects, fireballEffects, fireEffects);
        cauldrons[1].setStartTime(-30);
        cauldrons[1].depthScale = 1.0f;
        cauldrons[1].setFormation(1);
        poles = new WingPair[4];
        poles[0] = new WingPair(340 - width / 2, 150 - height / 2, 30, 256, 64, 64, 0.6f, 0.6f, 0, 0, frames,
                poleEffects, this.random, poleTopEffects, poleBaseEffects);
        poles[0].setStartTime(-90);
        poles[0].depthScale = 1.0f;
        poles[0].setPose(0);
        poles[1] = new WingPair(260 - width / 2, 250 - height / 2, 30, 256, 64, 64, 0.25f, 0.25f, 0, 0, frames,
                poleEffects, this.random, poleTopEffects, poleBaseEffects);
        poles[1].setStartTime(-15);
        poles[1].depthScale = 0.8f;
        poles[1].setPose(1);
        poles[2] = new WingPair(290 - width / 2, 30 - height / 2, 30, 256, 64, 64, 0.25f, 0.25f, 0, 0, frames,
                poleEffects, this.random, poleTopEffects, poleBaseEffects);
        poles[2].setStartTime(-170);
        poles[2].depthScale = 0.8f;
        poles[2].setPose(2);
        poles[3] = new WingPair(345 - width / 2, 100 - height / 2, 30, 256, 64, 64, 0.35f, 0.35f, 0, 0, frames,
                poleEffects, this.random, poleTopEffects, poleBaseEffects);
        poles[3].setStartTime(-105);
        poles[3].depthScale = 0.7f;
        poles[3].setPose(3);
        crates = new FlyBase[4];
        crates[0] = new FlyBase(27 - width / 2, 60 - height / 2, 64, 32, 0, 4 * 16, 0.7f, 0.7f, 0, 0, frames, s2Effects, this.random);
        crates[0].setStartTime(+110);
        crates[0].setFrame(0);
        crates[0].depthScale = 1;
        crates[1] = new FlyBase(218 - width / 2, 12 - height / 2, 64, 32, 0, 4 * 16, 0.7f, 0.7f, 0, 0, frames, s2Effects, this.random);
        crates[1].setStartTime(+180);
        crates[1].setFrame(1);
        crates[1].depthScale = 1;
        crates[2] = new FlyBase(350 - width / 2, 190 - height / 2, 64, 32, 0, 4 * 16, 0.7f, 0.7f, 0, 0, frames, s2Effects, this.random);
        crates[2].setStartTime(-90);
        crates[2].setFrame(2);
        crates[2].depthScale = 1;
        crates[3] = new FlyBase(250 - width / 2, 260 - height / 2, 64, 32, 0, 4 * 16, 0.7f, 0.7f, 0, 0, frames, s2Effects, this.random);
        crates[3].setStartTime(-10);
        crates[3].setFrame(3);
        crates[3].depthScale = 1;

        platforms = new WingFlap[8];
        // All eight platforms are built with identical constructor arguments, so their real
        // placement and size come from the position, halfWidth and halfHeight assignments that
        // follow; each ends with stop(0).
        platforms[0] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[0].position.x = 75 - width / 2;
        platforms[0].position.y = 20 - height / 2;
        platforms[0].halfWidth = 80;
        platforms[0].halfHeight = 20;
        platforms[0].setStartTime(+130);
        platforms[0].setFrame(0);
        platforms[0].depthScale = 1;
        platforms[0].stop(0);
        platforms[1] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[1].position.x = 0 - width / 2;
        platforms[1].position.y = 140 - height / 2;
        platforms[1].halfWidth = 80;
        platforms[1].halfHeight = 20;
        platforms[1].setStartTime(+50);
        platforms[1].setFrame(0);
        platforms[1].depthScale = 1;
        platforms[1].stop(0);
        platforms[2] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[2].position.x = 90 - width / 2;
        platforms[2].position.y = 250 - height / 2;
        platforms[2].halfWidth = 80;
        platforms[2].halfHeight = 20;
        platforms[2].setStartTime(+10);
        platforms[2].setFrame(0);
        platforms[2].depthScale = 1;
        platforms[2].stop(0);
        platforms[3] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[3].position.x = 25 - width / 2;
        platforms[3].position.y = 170 - height / 2;
        platforms[3].halfWidth = 80;
        platforms[3].halfHeight = 20;
        platforms[3].setStartTime(+65);
        platforms[3].setFrame(0);
        platforms[3].depthScale = 1;
        platforms[3].stop(0);
        platforms[4] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[4].position.x = 20 - width / 2;
        platforms[4].position.y = 80 - height / 2;
        platforms[4].halfWidth = 80;
        platforms[4].halfHeight = 20;
        platforms[4].setStartTime(+100);
        platforms[4].setFrame(0);
        platforms[4].depthScale = 1;
        platforms[4].stop(0);
        platforms[5] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[5].position.x = 180 - width / 2;
        platforms[5].position.y = 15 - height / 2;
        platforms[5].halfWidth = 80;
        platforms[5].halfHeight = 20;
        platforms[5].setStartTime(+170);
        platforms[5].setFrame(0);
        platforms[5].depthScale = 1;
        platforms[5].stop(0);
        platforms[6] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[6].position.x = 250 - width / 2;
        platforms[6].position.y = 25 - height / 2;
        platforms[6].halfWidth = 80;
        platforms[6].halfHeight = 20;
        platforms[6].setStartTime(-170);
        platforms[6].setFrame(0);
        platforms[6].depthScale = 1;
        platforms[6].stop(0);
        platforms[7] = new WingFlap(30 - width / 2, 30 - height / 2, 256, 32, 0, 0, 0.5f, 0.5f, 0, 0, frames, platformEffects, this.random);
        platforms[7].position.x = 300 - width / 2;
        platforms[7].position.y = 25 - height / 2;
        platforms[7].halfWidth = 80;
        platforms[7].halfHeight = 20;
        platforms[7].setStartTime(-180);
        platforms[7].setFrame(0);
        platforms[7].depthScale = 1;
        platforms[7].stop(0);

        // Drawing order interleaves the groups, for example platforms[2] at 26 and poles[3] at 27
        // between lanterns. Each of the 64 members appears exactly once, so adding a member means
        // raising spriteCount and inserting it here.
        sprites[0] = pumpkins[1];
        sprites[1] = pumpkins[0];
        sprites[2] = pumpkins[2];
        sprites[3] = pumpkins[3];
        sprites[4] = candles[0];
        sprites[5] = trees[0];
        sprites[6] = trees[2];
        sprites[7] = trees[4];
        sprites[8] = candles[3];
        sprites[9] = trees[3];
        sprites[10] = trees[1];
        sprites[11] = platforms[0];
        sprites[12] = platforms[1];
        sprites[13] = platforms[3];
        sprites[14] = platforms[4];
        sprites[15] = platforms[5];
        sprites[16] = platforms[6];
        sprites[17] = platforms[7];
        sprites[18] = candles[1];
        sprites[19] = candles[2];
        sprites[20] = ghosts[1];
        sprites[21] = ghosts[0];
        sprites[22] = ghosts[3];
        sprites[23] = ghosts[2];
        sprites[24] = hills[1];
        sprites[25] = lanterns[1];
        sprites[26] = platforms[2];
        sprites[27] = poles[3];
        sprites[28] = lanterns[0];
        sprites[29] = lanterns[2];
        sprites[30] = lanterns[4];
        sprites[31] = lanterns[3];
        sprites[32] = lanterns[5];
        sprites[33] = lanterns[6];
        sprites[34] = lanterns[7];
        sprites[35] = lanterns[9];
        sprites[36] = lanterns[8];
        sprites[37] = lanterns[10];
        sprites[38] = imps[0];
        sprites[39] = imps[1];
        sprites[40] = imps[2];
        sprites[41] = imps[3];
        sprites[42] = skulls[0];
        sprites[43] = skulls[1];
        sprites[44] = skulls[2];
        sprites[45] = poles[2];
        sprites[46] = coins[0];
        sprites[47] = coins[1];
        sprites[48] = coins[2];
        sprites[49] = coins[3];
        sprites[50] = coins[4];
        sprites[51] = coins[5];
        sprites[52] = coins[6];
        sprites[53] = hills[0];
        sprites[54] = bats[0];
        sprites[55] = goblins[0];
        sprites[56] = cauldrons[0];
        sprites[57] = cauldrons[1];
        sprites[58] = poles[0];
        sprites[59] = poles[1];
        sprites[60] = crates[0];
        sprites[61] = crates[1];
        sprites[62] = crates[2];
        sprites[63] = crates[3];
        // The player fills the last slot, after every scene sprite.
        sprites[spriteCount - 1] = player;


        // These frame counts must be read before randomizeParts, which uses cloudSlots to pick a
        // frame.
        cloudSlots = cloudLeft.frameCount();
        bannerSlots = banner.frameCount();
        // The level's own position is offset from the anchor; with px 180, py 300, width 360 and
        // height 300, x = 180 - 180 = 0 and y = 300 - 4.8 * 300 / 5 = 12.
        position.x = originX - width / 2;
        position.y = originY - 4.8f * height / 5;
        startY = position.y;
        // Runs after position and cloudSlots are set, and draws the shared part frame and the
        // initial baseSpeed, which move needs before its first call.
        randomizeParts();
        // Starts the ping-pong at 1; if FRAME_SCALE[depthLayer] is below 1, the first move clamps
        // it down to the upper bound.
        speedFactor = 1;
        alpha = 1;
        started = true;
        phase = speed;
        // Random initial delays keep cloud releases and banner swings from starting on the first
        // frame.
        cloudTimer = (this.random.nextFloat()) * 8;
        ghostTimer = (this.random.nextFloat()) * 8;
        // Goes through the override, so the white tint also reaches the clouds, banner and player.
        setTint(1, 1, 1, 1, 1, 1);
        depthScale = 1;
        // age starts at 0, and move counts it down from there.
        age = 0;
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        cloudLeft.setColor(fadeR, fadeG, fadeB);
        cloudRight.setColor(fadeR, fadeG, fadeB);
        banner.setColor(fadeR, fadeG, fadeB);
        player.setTint(r, g, b, fadeR, fadeG, fadeB);
    }

    // while paused the pulse stays at full strength
    public void setDayProgress(float f, boolean up) {
        if (paused) {
            f = 0;
            up = false;
        }
        // The up branch equals 0.2 + 0.8 * f. For f = 0.5 both branches give 0.6, but at f = 0 up
        // gives 0.2 and down gives 1, and at f = 1 up gives 1 and down gives 0.2.
        if (up) {
            pulse = 0.2f - f * (-0.8f);
        } else {
            pulse = 1 - f * 0.8f;
        }
        // Uses the current depthScale, so a later change to depthScale is not reflected until this
        // runs again.
        scaledAlpha = depthScale * pulse;
    }

    // applies the tint to the sprites of one depth layer (0, 1 or 2)
    public void setLevelTint(int layer, float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        // Layer values other than 0, 1 or 2 change nothing. Across the three layers every group
        // member except the platforms and the player is tinted exactly once, using literal index
        // ranges tied to the array sizes.
        int i;
        if (layer == 0) {
            for (i = 0; i < pumpkins.length; i++) {
                pumpkins[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            for (i = 0; i < skulls.length; i++) {
                skulls[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            for (i = 0; i < hills.length; i++) {
                hills[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            for (i = 0; i < bats.length; i++) {
                bats[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            // Layer 0 takes lanterns 0 to 4, imps 0 and coins 0 to 2; the remaining indices of
            // these groups are covered in layers 1 and 2.
            for (i = 0; i < 5; i++) {
                lanterns[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            for (i = 0; i < 1; i++) {
                imps[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

            for (i = 0; i < 3; i++) {
                coins[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

        }

        if (layer == 1) {
            for (i = 0; i < candles.length; i++) {
                candles[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 0; i < trees.length; i++) {
                trees[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 0; i < goblins.length; i++) {
                goblins[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            // crates.length - 2 is 2 here, so crates 0 and 1 go to layer 1 and crates 2 and 3 to
            // layer 2.
            for (i = 0; i < crates.length - 2; i++) {
                crates[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 3; i < 5; i++) {
                coins[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            // Lanterns 5 and 6 here, with 7 to 10 in layer 2, complete the eleven lanterns.
            for (i = 5; i < 7; i++) {
                lanterns[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 1; i < 3; i++) {
                imps[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }

        }

        if (layer == 2) {
            for (i = 0; i < ghosts.length; i++) {
                ghosts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 0; i < cauldrons.length; i++) {
                cauldrons[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 0; i < poles.length; i++) {
                poles[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = crates.length - 2; i < crates.length; i++) {
                crates[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 5; i < coins.length; i++) {
                coins[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            for (i = 7; i < lanterns.length; i++) {
                lanterns[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
            // Only imps[3] remains for layer 2, since imps has four members.
            for (i = 3; i < imps.length; i++) {
                imps[i].setTint(r, g, b, fadeR, fadeG, fadeB);
            }
        }
    }

    public void randomizeParts() {
        // The part speed combines the depth layer's frame scale with speed and the current scale.
        float spd = FRAME_SCALE[depthLayer] * speed * scale;
        // nextFloat is in [0, 1), so the index never reaches cloudSlots; with 4 slots and a draw
        // of 0.9 it is 3. The same index is applied to both clouds and the banner.
        int frameNo = (int) (cloudSlots * random.nextFloat());
        cloudLeft.setFrame(frameNo, spd);
        cloudRight.setFrame(frameNo, spd);
        banner.setFrame(frameNo, spd);
        // The player is placed with the same speed value and the level's depthScale.
        player.place(spd, depthScale);
        // With FRAME_SCALE 1 and a draw of 0.5, baseSpeed = 0.6 * 1.15 = 0.69.
        baseSpeed = 0.6f * (1 + 0.3f * (random.nextFloat())) * FRAME_SCALE[depthLayer];

        // Resetting to the positive value makes speedFactor rise first on the next move.
        currentSpeed = baseSpeed;
    }

    public void setAngle(float a) {
        // Stores the angle as age, so calling this directly also changes where move's countdown
        // continues from.
        age = a;
        // The pivot is half of halfWidth and halfHeight, and is recomputed on every call.
        pivotX = halfWidth / 2;
        pivotY = halfHeight / 2;
        // Clouds take the value through setRotation, the banner and player through setAngle, and
        // each member of all fifteen groups through advance.
        cloudLeft.setRotation(a);
        cloudRight.setRotation(a);
        banner.setAngle(a);
        player.setAngle(a);
        for (int i = 0; i < pumpkins.length; i++) {
            pumpkins[i].advance(a);
        }
        for (int i = 0; i < lanterns.length; i++) {
            lanterns[i].advance(a);
        }
        for (int i = 0; i < imps.length; i++) {
            imps[i].advance(a);
        }
        for (int i = 0; i < crates.length; i++) {
            crates[i].advance(a);
        }
        for (int i = 0; i < platforms.length; i++) {
            platforms[i].advance(a);
        }
        for (int i = 0; i < skulls.length; i++) {
            skulls[i].advance(a);
        }
        for (int i = 0; i < coins.length; i++) {
            coins[i].advance(a);
        }
        for (int i = 0; i < hills.length; i++) {
            hills[i].advance(a);
        }
        for (int i = 0; i < bats.length; i++) {
            bats[i].advance(a);
        }
        for (int i = 0; i < goblins.length; i++) {
            goblins[i].advance(a);
        }
        for (int i = 0; i < cauldrons.length; i++) {
            cauldrons[i].advance(a);
        }
        for (int i = 0; i < poles.length; i++) {
            poles[i].advance(a);
        }
        for (int i = 0; i < candles.length; i++) {
            candles[i].advance(a);
        }
        for (int i = 0; i < trees.length; i++) {
            trees[i].advance(a);
        }
        for (int i = 0; i < ghosts.length; i++) {
            ghosts[i].advance(a);
        }
    }

    @Override
    public void setY(float y) {
        // Only stores the offset and does not move anything; it takes effect the next time
        // setSpeedScale detects a changed scale.
        scrollOffset = y;
    }

    public void setSpeedScale(float scale) {
        // The parameter shadows the scale field, which is why the field is written as this.scale.
        float oldScale = this.scale;
        scaleFactor = scale;
        this.scale = baseScale * scaleFactor;
        // Size and position are rebuilt only when the product changes. With baseScale 1, a scale
        // of 0.5, size.width 100 and speed 2, halfWidth becomes 100 and position.x becomes originX
        // - 50.
        if (oldScale != this.scale) {
            halfWidth = size.width * speed * this.scale;
            halfHeight = size.height * speed * this.scale;
            position.x = originX - halfWidth / 2;
            position.y = scrollOffset + originY - 4.5f * halfHeight / 5;
            // startY follows the rebuilt y, including scrollOffset.
            startY = position.y;

        }
        // Unlike the size block, the part speed and pivots are recomputed on every call.
        float spd = speed * this.scale;
        // Reuses the frame index chosen in randomizeParts, so rescaling does not pick a new frame.
        int frameNo = cloudLeft.frameNo;

        pivotX = halfWidth / 2;
        pivotY = halfHeight / 2;

        cloudLeft.setFrame(frameNo, spd);
        cloudRight.setFrame(frameNo, spd);
        banner.setFrame(frameNo, spd);
        player.place(spd, depthScale);
    }

    @Override
    public void move(float delta) {
        // age counts down by one per unit of delta and wraps by adding 360. For example, -359.5
        // minus a delta of 1 gives -360.5, which becomes -0.5.
        age -= 1 * delta;
        if (age < -360) {
            age += 360;
        }
        // Runs every frame and advances every group with the new age.
        setAngle(age);
        cloudTimer -= delta;
        // Each cloud is released independently with a 50% chance, so one expiry can release both,
        // one or neither.
        if (cloudTimer < 0) {
            if (random.nextFloat() < 0.5f) {
                cloudLeft.release();
            }
            if (random.nextFloat() < 0.5f) {
                cloudRight.release();
            }
            // The next cloud check comes 0.5 to 8.5 units later.
            cloudTimer = random.nextFloat() * 8 + 0.5f;
        }
        ghostTimer -= delta;
        if (ghostTimer < 0) {
            banner.startSwing();
            // Swings are spaced 8 to 16 units apart.
            ghostTimer = random.nextFloat() * 8 + 8;
        }

        // speedFactor oscillates between 40% and 100% of the frame scale
        speedFactor += currentSpeed * delta;
        // With FRAME_SCALE 1 and baseSpeed 0.7, speedFactor falls from 1.0 to 0.4 in about 0.86
        // units of delta, is clamped there, then climbs back. Clamping at each bound keeps the
        // value inside the range even with a large delta.
        if (speedFactor > FRAME_SCALE[depthLayer] * 1.0f) {
            speedFactor = FRAME_SCALE[depthLayer] * 1.0f;
            currentSpeed = -baseSpeed;
        } else if (speedFactor < FRAME_SCALE[depthLayer] * 0.4f) {
            speedFactor = FRAME_SCALE[depthLayer] * 0.4f;
            currentSpeed = baseSpeed;
        }

        // Parts are stepped before their depthScale is overwritten, so the new speedFactor applies
        // from the next step. When the level's visible is 0 the parts are hidden, and nothing in
        // this method shows them again.
        for (int i = 0; i < partCount; i++) {
            parts[i].move(delta);
            parts[i].depthScale = speedFactor;
            if (visible == 0) {
                parts[i].visible = 0;
            }
        }

        // Only bats, goblins, candles, cauldrons and platforms are stepped here; the other groups
        // and the player change only through advance in setAngle and the other setters.
        bats[0].move(delta);
        goblins[0].move(delta);

        candles[0].move(delta);
        candles[1].move(delta);
        candles[2].move(delta);
        candles[3].move(delta);

        cauldrons[0].move(delta);
        cauldrons[1].move(delta);

        for (int i = 0; i < platforms.length; i++) {
            platforms[i].move(delta);
        }
    }
}
