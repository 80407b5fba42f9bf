/*
 * Bobbing child part of a CountdownSprite: its x comes from a home offset relative to the owner,
 * mirrored when the owner's colorIndex is odd, and its frame and tint follow that colorIndex. The
 * owner calls updatePosition each frame before move, since move reuses the scale that
 * updatePosition stores in speed. startBob arms a bob that move runs until a bounce limit ends it.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class BatSprite extends FlyBase {

    public BatSprite(float leftX, float topY, float width, float height,
                     ParticleEffect[] setFrames, Random rand, CountdownSprite sup) {
        super(leftX, topY, width, height, 0, 0, 0.0f, 0.0f, 0, 0, 0, setFrames, rand);
        homeX=leftX;
        homeY=topY;
        // startY is reused as the vertical rest offset.
        startY=homeY;
        owner=sup;
        visible=1;
    }
    float homeX;
    float homeY;
    CountdownSprite owner;
    float bobVelocity;
    float amplitude=35;
    boolean active;
    float offsetY;
    boolean bounceLimited=false;
    int bounceCount;
    int maxBounces=6;

    public void updatePosition(float scale,float depth) {

        position.y=(startY+offsetY)*scale;

        if(owner.colorIndex%2==0){
            position.x=homeX*scale;
        } else {
            // Mirrored offset: with owner width 100, this width 32 and homeX 19, x is
            // (100-32-19)*scale = 49*scale.
            position.x=(owner.size.width-size.width-homeX)*scale;
        }
        halfWidth=size.width*scale;
        halfHeight=size.height*scale;
        depthScale=depth;
        refreshFrame();
        speed=scale;
    }
    @Override
    public void setTint(float r, float g, float b, float fadeR,float fadeG,float fadeB){
        curTintR=r;
        curTintG=g;
        curTintB=b;
        this.tintR=fadeR;
        this.tintG=fadeG;
        this.tintB=fadeB;
    }
    /**
     * Ignored while a bob runs unless force is set; a forced bob ends only after more than
     * maxBounce bounces, an unforced one partly by chance.
     */
    public void startBob(boolean force,int maxBounce){
        if(!active || force) {
            active = true;
            bobVelocity = -amplitude;
            maxBounces=maxBounce;
            offsetY=0;
            bounceCount=0;
            bounceLimited=force;
        }
    }
    public void refreshFrame(){
        frameNo=owner.colorIndex;
        frame=frames[frameNo];
        if(owner.colorIndex<2) {
            drawR=curTintR*depthScale;
            drawG=curTintG*depthScale;
            drawB=curTintB*depthScale;
        } else {
            drawR=1;
            drawG=1;
            drawB=1;
        }
    }
    @Override
    public void move(float jump){
        //bob up and down
        if(active) {
            // From the start velocity of -35 the offset falls to -3, flips upward, and each
            // arrival at 2 counts one bounce.
            offsetY += bobVelocity * jump;
            if (offsetY < -3) {
                bobVelocity = amplitude;
                offsetY = -3;
            } else if (offsetY > 2) {
                offsetY = 2;
                // Checked before the count is raised: an unforced bob ends with 20% chance when
                // bounceCount is 4 or 5 and always at 6; a forced one ends when bounceCount
                // exceeds maxBounces.
                if((!bounceLimited && (random.nextFloat()<.2f||bounceCount>5) && bounceCount>3) || (bounceLimited && bounceCount>maxBounces)){
                    offsetY = 0;
                    active = false;
                    bounceLimited=false;
                }
                bobVelocity = -amplitude;
                bounceCount++;
            }
            position.y = (startY + offsetY) * speed;
        }

    }
}
