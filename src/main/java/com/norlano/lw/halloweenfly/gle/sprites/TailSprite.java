/*
 * Tail part of a CountdownSprite, shown only while the owner's colorIndex is 2 or 3. Its frame
 * follows the parity of colorIndex, which also mirrors its x offset. Draw colour is always full
 * white and move does nothing, so updatePosition alone refreshes it each frame.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class TailSprite extends FlyBase {
    float homeX;
    float homeY;
    CountdownSprite owner;

    public TailSprite(float leftX, float topY, float width, float height,
                      ParticleEffect[] setFrames, Random rand, CountdownSprite sup) {
        super(leftX, topY, width, height, 0, 0, 0.0f, 0.0f, 0, 0, 0, setFrames, rand);
        homeX=leftX;
        homeY=topY;
        owner=sup;
        drawR=1f;
        drawG=1f;
        drawB=1f;
        frameNo=owner.colorIndex%2;
        frame=frames[frameNo];
        // Starts hidden; refreshFrame shows it once the owner's colorIndex exceeds 1.
        visible=0;
    }

    public void updatePosition(float scale,float depth) {

        if(owner.colorIndex%2==0){
            position.x=homeX*scale;
        } else {
            position.x=(owner.size.width-size.width-homeX)*scale;
        }
        position.y=homeY*scale;
        halfWidth=size.width*scale;
        halfHeight=size.height*scale;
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

    public void refreshFrame(){
        frameNo=owner.colorIndex%2;
        frame=frames[frameNo];
        drawR=1;
        drawG=1;
        drawB=1;
        if(owner.colorIndex>1) {
            visible=1;
        } else {
            visible=0;
        }
    }

    @Override
    public void move(float jump){
    }
}
