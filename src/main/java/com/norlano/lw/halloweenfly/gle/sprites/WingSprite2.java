/*
 * Wing part of a CountdownSprite, animated from one of two Animations chosen by the parity of the
 * owner's colorIndex, which also mirrors its x offset. The owner calls updatePosition, which sets
 * the depth tint, and then move with its wrapping wing timer.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.Animation;

import java.util.Random;

public class WingSprite2 extends FlyBase {
    float homeX;
    float homeY;
    Animation[] frameSet;
    CountdownSprite owner;

    public WingSprite2(float leftX, float topY, float width, float height,
                       Animation[] setFrames, Random rand, CountdownSprite sup) {
        // No ParticleEffect frames are passed, since frames come from frameSet.
        super(leftX, topY, width, height, 0, 0, 0.0f, 0.0f, 0, 0, 0, null, rand);
        homeX=leftX;
        homeY=topY;
        owner=sup;
        frameSet=setFrames;
        frame=frameSet[owner.colorIndex%2].getFrame(0, 0);
        visible=1;
    }

    public void updatePosition(float scale,float depth) {
        depthScale= depth;
        if(owner.colorIndex<2) {
            drawR=curTintR*depthScale;
            drawG=curTintG*depthScale;
            drawB=curTintB*depthScale;
        } else {
            // For colorIndex 2 or 3 the wing is drawn with every channel at 0.
            drawR=0;
            drawG=0;
            drawB=0;
        }
        if(owner.colorIndex%2==0){
            position.x=homeX*scale;
        } else {
            position.x=(owner.size.width-size.width-homeX)*scale;
        }
        position.y=homeY*scale;
        halfWidth=size.width*scale;
        halfHeight=size.height*scale;

    }
    @Override
    public void move(float jump){
        frame=frameSet[owner.colorIndex%2].getFrame(jump,0);
    }
}
