/*
 * Particle sprite whose random life value in [0, maxLife) sets how far past baseY it spawns. Life
 * also sets a factor from 0.5 to 1.0 that scales its size, tint, alpha and movement rate. move
 * advances it through the superclass at that rate and respawns it once the superclass marks it
 * hidden. An optional parent GameScene picks a level-specific spawn height, reverses the
 * brightness rule by day and supplies groundY for setY.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.graphics.base.Constants;
import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.lw.halloweenfly.engine.GameScene;

import java.util.Random;

public class Particle extends FlyBase {
    public GameScene parent;
    float life;
    float maxLife;
    float baseY;

    public Particle(float startX, float startY, float spriteWidth,
            float spriteHeight, float baseVx, float baseVy, float minSpeed,
            float maxSpeed, int layer, int poolIndex, int level,
            ParticleEffect[] frames, Random random) {
        super(startX, startY, spriteWidth, spriteHeight, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, frames, random);

        maxLife = 200.0F;
        position.x = Constants.worldWidth * this.random.nextFloat();
        baseY = position.y;
        // Example: life 100 gives a y offset of 100 and a factor of 0.5 + 0.5 × 100 / 200 = 0.75
        // for height, width, brightness and alpha.
        life = maxLife * this.random.nextFloat();
        position.y += life;
        alpha = 1.0F;
        halfHeight = size.height * (0.5F + 0.5F * life / maxLife);
        halfWidth = size.width * (0.5F + 0.5F * this.random.nextFloat())
                * (0.5F + 0.5F * life / maxLife);
        depthScale = (0.5F + 0.5F * life / maxLife);
        drawR = (curTintR * depthScale);
        drawG = (curTintG * depthScale);
        drawB = (curTintB * depthScale);

        scrollSpeed = (180.0F * halfSize * FRAME_SCALE[depthLayer]);
        frameNo = (int) (this.frames.length * this.random.nextFloat());
        frame = this.frames[frameNo];
        alpha = (0.5F + 0.5F * life / maxLife);
        parent = null;
    }

    @Override
    public void respawn(float screenScale, float sceneScale, float depthScale,
            int formationType) {
        rerollSpawn();
        alpha = 1.0F;
        halfHeight = (size.height * (life * 0.5F / maxLife + 0.5F));
        halfWidth = ((0.5F + 0.5F * random.nextFloat())
                * size.width * (life * 0.5F / maxLife + 0.5F));

        // By day the factor is reversed: life 0 gives 1.0, and life near 200 gives 0.5.
        if ((parent != null) && (parent.isDay)) {
            this.depthScale = ((1.0F - life / maxLife) * 0.5F + 0.5F);
        } else {
            this.depthScale = (life / maxLife * 0.5F + 0.5F);
        }

        drawR = (curTintR * this.depthScale);
        drawG = (curTintG * this.depthScale);
        drawB = (curTintB * this.depthScale);
        // x falls between -2 × halfWidth and -halfWidth, which replaces the random x set by
        // rerollSpawn.
        position.x = (-halfWidth - halfWidth * random.nextFloat());
        alpha = (life * 0.5F / maxLife + 0.5F);
        visible = 1;
    }

    public void rerollSpawn() {
        life = (maxLife * random.nextFloat());
        position.y = (baseY + life);

        // Level 1 multiplies the base by 1.5 and level 2 by 1.2; for example, baseY 100 and life
        // 50 give 200 at level 1.
        if ((parent != null) && (parent.currentLevel == 0)) {
            position.y = (baseY + life);
        }

        if ((parent != null) && (parent.currentLevel == 1)) {
            position.y = (baseY * 1.5F + life);
        }

        if ((parent != null) && (parent.currentLevel == 2)) {
            position.y = (baseY * 1.2F + life);
        }

        position.x = (Constants.worldWidth * random.nextFloat());
        // startY stores the unscaled spawn y, which setY scales about parent.groundY.
        startY = position.y;
    }

    @Override
    public void setY(float newY) {
        if (parent != null) {
            // Scales the spawn height toward groundY and adds newY: groundY 400, startY 300, scale
            // 0.5 and newY 10 give 360. Without a parent, y is left unchanged.
            position.y = (parent.groundY + (startY - parent.groundY) * scale + newY);
        }
    }

    @Override
    public void move(float deltaTime) {
        // Moves at 0.15 to 0.3 times deltaTime, depending on life.
        super.move((life * 0.5F / maxLife + 0.5F) * deltaTime * 0.3F);

        if (visible == 0) {
            respawn(0.0F, 0.0F, 0.0F, 0);
        }
    }

    @Override
    public void reset() {
        // Size, alpha and visibility keep their previous values; only scale and the spawn point
        // change.
        baseScale = 1.0F;
        scaleFactor = 1.0F;
        scale = baseScale * scaleFactor;
        rerollSpawn();
    }
}
