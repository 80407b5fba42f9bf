/*
 * Runs a composite flying creature: one state machine in move places the body, then hands its
 * scale and depth to the shooter, wings, legs and tail, which read colorIndex back from this
 * owner. It flies in and patrols (states 4, 0); tryStart sends it off the left edge and back
 * across mirrored and enlarged, then into a timed display that launches particles at digit outline
 * points for the days left (1-3). A finish request leads to an orbit around partner (9-11), where
 * tryStart runs a full turn and a second display (20-22); endOrbit then requestStop return it to
 * state 4.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.Screen;
import com.norlano.geometry.Vector2;
import com.norlano.engine.core.graphics.Animation;
import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Calendar;
import java.util.Random;

public class CountdownSprite extends FlyBase {
    /**
     * Holds only frontLeg, so setTint walks it apart from parts.
     */
    public FlyBase[] frontParts;
    public float bounceAngle;
    public float angle;

    /**
     * Step of the state machine in move; the values handled are 0-4, 9-11, 20-22, 30 and 31.
     */
    public int state;
    float minX;
    float maxX;
    float savedScale;
    float ageSpeed;
    float offsetX;
    OutlineShapes digitFont;
    boolean upPressed;
    boolean daylight;
    WingSprite2 leftWing, rightWing;

    BatSprite shooter;
    FlyingBat frontLeg, backLeg;
    TailSprite tail;
    float shotTimer;
    /**
     * 0 and 1 get depth-shaded tint, 2 and 3 are used while daylight or upPressed is set and are
     * drawn at full colour; odd values mirror the parts' x offsets.
     */
    public int colorIndex;
    int maxTime=15;
    float stateTimer=0;
    float hoverOffset;
    float wingTimer;
    float sizeFactor=1.3f;
    float spawnTimer,spawnInterval,spawnMultiplier;
    boolean finishRequested;
    boolean stopRequested=false;
    String daysText;
    public ActiveCounter progress;
    public Flyer[] particles;
    public SpawnPoint hudState;
    int spawnOffset=0;
    /**
     * Set by animateMouth so the next shot fires a forced bob with launchType as its bounce limit.
     */
    boolean launchQueued=false;
    int launchType=0;
    float amplitude;
    float bounceTimer=0;
    float frameTimer=0;
    float extraTimer=0;
    float baseX;
    float heightScale;

    public Level partner;

    public CountdownSprite(float x, float y, float heightScale,
                           float width, float height, ParticleEffect[] frames, Random rand,
                           Animation[] leftWingFrames, Animation[] rightWingFrames, ParticleEffect[] legFrames, ParticleEffect[] shooterFrames, ParticleEffect[] tailFrames, SpawnPoint ref) {
        super(x, y, width, height, 0, 0, 0.5f, 0.5f, 0, 0, 0, frames, rand);
        hudState=ref;
        minX = Screen.width * 0.2f;
        maxX = Screen.width * 0.8f;
        upPressed=false;
        daylight=false;
        colorIndex = 0;
        wingTimer=0;
        // colorIndex is already 0 here, since the wing and tail constructors read it from this
        // owner to pick their first frame.
        leftWing = new WingSprite2(12, 32, 68, 52, leftWingFrames, rand, this);
        rightWing = new WingSprite2(57, -11, 24, 38, rightWingFrames, rand, this);
        shooter=new BatSprite(19, 29, 32, 24, shooterFrames, rand,this);
        //legs
        backLeg = new FlyingBat(23, -2, 24, 20, legFrames, rand,this);
        backLeg.setPose(0.9166667f,0.7f);
        frontLeg = new FlyingBat(21, 2, 24, 20, legFrames, rand,this);
        frontLeg.setPose(0.9166667f,0.7f);

        tail=new TailSprite(23, 47, 36, 30, tailFrames, rand,this);
        // frontParts and parts together hold all six parts, so setTint reaches each of them.
        frontParts = new FlyBase[1];
        frontParts[0] = frontLeg;
        partCount = 5;
        parts = new FlyBase[partCount];
        parts[0] = shooter;
        parts[1] = leftWing;
        parts[2] = rightWing;
        parts[3] = backLeg;
        parts[4]=tail;

        baseX = x;
        startY = y;
        this.heightScale = heightScale;
        ageSpeed = 1;
        frameNo = 0;
        frame = frames[frameNo];
        velocity.x = -randomSpeed();
        visible = 0;
        state = 0;
        digitFont=new OutlineShapes();
        frameNo=colorIndex;
        frame = this.frames[frameNo];
        // The first shooter bob comes after a random 0 to 4 time units.
        shotTimer=4*this.random.nextFloat();
        if(colorIndex<2){
            tail.visible=0;
        }else{
            tail.visible=1;
        }
        finishRequested=false;
        hoverOffset=0;
        bounceAngle=0;
        amplitude=60;
        hudState.mirrored = false;
        hudState.rising = false;
        // Construction ends in state 4, so the creature starts with the run-in toward screen
        // centre.
        state=4;
        speed = 0.68f + 0.319f * ((float) Math.sin(age / 6));
        velocity.x = -randomSpeed();
    }
    public void setHorizontalBounds(float minX,float maxX){
        this.minX=minX;
        this.maxX=maxX;
    }

    @Override
    public void setTint(float r,float g,float b, float fadeR,float fadeG,float fadeB){
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        int i=0;
        if(colorIndex<2) {
            drawR=curTintR*depthScale;
            drawG=curTintG*depthScale;
            drawB=curTintB*depthScale;
        } else {
            drawR=1f;
            drawG=1f;
            drawB=1f;
            depthScale = 0;
        }
        for(i=0;i<frontParts.length;i++){
            frontParts[i].depthScale=depthScale;
            frontParts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
        for(i=0;i<parts.length;i++){
            parts[i].depthScale=depthScale;
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    @Override
    public void setScale(float s,int group,float centreFactorX){
        if(group==0) {
            float oldScale=scale;
            // Group 0 maps s to baseScale: s=1 gives 1 and s=0 gives FRAME_SCALE_MIN/FRAME_SCALE
            // of the layer; e.g. layer values 1 and 0.5 with s=0 give factor 0.5 and baseScale
            // 0.5.
            float factor = (FRAME_SCALE[depthLayer] - FRAME_SCALE_MIN[depthLayer]) * (1 - s);
            baseScale = (FRAME_SCALE[depthLayer] - factor) / FRAME_SCALE[depthLayer];
            scale=baseScale*scaleFactor;
            // Derived sizes are recomputed only when the scale actually changes.
            if (oldScale!=scale){
                scrollSpeed = halfSize * 180 * FRAME_SCALE[depthLayer]*scale;
                halfWidth = size.width * speed * FRAME_SCALE[depthLayer]*scale;
                halfHeight = size.height * speed * FRAME_SCALE[depthLayer]*scale;
            }
        }else {
            float oldScale=scale;
            // Other groups set scaleFactor directly and keep baseScale.
            scaleFactor=s;
            scale=baseScale*scaleFactor;
            if (oldScale!=scale){
                scrollSpeed = halfSize * 180 * FRAME_SCALE[depthLayer]*scale;
                halfWidth = size.width * speed * FRAME_SCALE[depthLayer]*scale;
                halfHeight = size.height * speed * FRAME_SCALE[depthLayer]*scale;
                float offsetCache = position.x - centreFactorX;
                // The centreFactorX terms cancel, so baseX becomes (position.x - c)/oldScale*scale
                // + c. oldScale must be non-zero here.
                baseX = ((offsetCache/oldScale)+centreFactorX-centreFactorX)*scale+centreFactorX;

            }
        }
    }
    public void setDuration(int time){
        maxTime=time;
    }

    /**
     * Both mode setters re-run updateMode so the frame pair switches at once, except in states 1
     * and 2.
     */
    public void setUpPressed(boolean up){
        upPressed=up;
        updateMode();
    }
    public void requestStop(){
        // Clears any pending finish; the stop itself is applied in state 30 once speed has fallen
        // to 0.
        finishRequested=false;
        stopRequested=true;
    }
    public void setDaylight(boolean daylight){
        this.daylight=daylight;
        updateMode();
    }


    @Override
    public void setY(float y){
        // States 2, 3, 10, 11, 20, 21 and the state 30 reset overwrite hoverOffset, so this value
        // holds only in other states.
        hoverOffset = y;
    }
    public void requestFinish(){
        // Read only in states 0 and 4, which clear it and move on to state 9.
        finishRequested=true;
    }

    public boolean isInRange(int scaleIndex){
        // From state 2 up, except 4, only -1 matches; in states 0, 1 and 4 an index of 0 or more
        // matches when speed lies in (FRAME_SCALE[i+1], FRAME_SCALE[i]], so i+1 must be a valid
        // index.
        if(state>=2&&state!=4){ //away from normal flight only -1 matches
            if(scaleIndex==-1){
                return true;
            }else{
                return false;
            }
        }else if(scaleIndex>=0){
            if(speed<=FRAME_SCALE[scaleIndex]&&speed>FRAME_SCALE[scaleIndex+1]){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    void updateMode(){
        // Skipped in states 1 and 2 so the exit run keeps its colorIndex; adding or subtracting 2
        // keeps parity, e.g. 1 becomes 3 under daylight and 1 again without.
        if(state!=1&&state!=2) {
            if (daylight||upPressed) {
                if (colorIndex < 2) {
                    colorIndex += 2;
                }
            } else {
                if (colorIndex > 1) {
                    colorIndex -= 2;

                }
            }
            setFrame(colorIndex);
        }
    }

    @Override
    public void move(float jump) {
        frameTimer += jump;
        if (frameTimer > 0.1f) {
            frameTimer = 0;

        }
        // age drives the position wobble and the speed swing; state 4 pins it to 3π.
        age += ageSpeed * jump;

        // State 0: patrol between minX and maxX on x with a new random speed at each
        // turn; a finish request moves on to state 9.
        if (state == 0 ) {
            // speed swings between 0.361 and 0.999 with age and feeds the size, height and
            // depthScale computed below.
            speed = 0.68f + 0.319f * ((float) Math.sin(age / 6));
            // A flip happens only when moving toward the bound already crossed, so a sprite just
            // past a bound is not flipped again every frame.
            if (velocity.x < 0 && position.x < minX) {
                velocity.x = randomSpeed();
            }
            if (velocity.x > 0 && position.x > maxX) {
                velocity.x = -randomSpeed();
            }

            if(finishRequested){

                state = 9;
                finishRequested=false;

            }
        } else if (state == 1) {
            // speed eases toward 1 by 1/40 of the gap each frame while it flies left at the 260
            // set by tryStart.
            speed += (1 - speed) / 40f;
            if (position.x < -100) {
                state = 2;
                // colorIndex 3 is odd, so the parts are mirrored for the rightward pass.
                colorIndex=3;
                frameNo=colorIndex;
                frame=frames[frameNo];
            }

        } else if (state == 2) {
            hudState.mirrored=true;
            velocity.x=260;
            // savedScale keeps the scale from before the override; the check stops a later frame
            // in this state from saving 2.0 itself.
            if(scale!=2.0f){
                savedScale=scale;
            }
            scale=2.00f;
            hoverOffset=(Screen.height-startY)/2-heightScale*speed;
            if (position.x> Screen.width ) {
                state=3;
                scale=savedScale;
                hudState.frozen= true;
                // The day count is computed once on entry and the spawn pacing restarts.
                daysText=daysUntilHalloween();
                spawnTimer=0f;
                spawnInterval=0.2f;
                spawnMultiplier=1;
            }
        }else if(state==3){
            hoverOffset=0;
            if(scale!=1.8f){
                savedScale=scale;
            }
            scale=1.8f;
            stateTimer+=jump;
            int blinkPhase=(int)stateTimer/5%10;

            // max totals the points across all digits, each shape array holding x,y pairs; e.g.
            // shapes with 20 and 16 entries give 10+8 = 18.
            int max=0;
            for(int i=0;i<daysText.length();i++){
                max+=digitFont.allShapes[Integer.valueOf(daysText.substring(i,i+1))].length/2;
            }
            //spawn batches faster each time
            spawnTimer-=jump;
            // No batch launches until progress.count reaches max.
            if(progress.count<max){
            } else if(spawnTimer<0){
                // Each batch waits spawnInterval/spawnMultiplier and then raises the multiplier by
                // 0.2, so the waits run 0.2, about 0.167, about 0.143.
                spawnTimer=spawnInterval/spawnMultiplier;
                spawnMultiplier+=0.2f;
                int c=0;
                for(int i=0;i<particles.length;i++){
                    if(particles[i].visible==0){
                        c++;
                    }
                }
                c=0;
                int startIndex=0;
                // Digits are laid out 80 units apart and centred on the screen: a two-digit text
                // starts at Screen.width/2-80 and Screen.width/2, with outline points scaled by
                // 0.8.
                for(int d=0;d<daysText.length();d++){
                    int count=Integer.valueOf(daysText.substring(d,d+1));
                    for(int i=0;i<digitFont.allShapes[count].length/2;i++){
                        //launch the next free particle at this digit point
                        for(int p=startIndex;p<particles.length;p++){
                            if(particles[p].visible==0){
                                c++;
                            }
                            if(particles[p].visible==0){
                                particles[p].launch(0.9f*getScale()/sizeFactor, d*80+(Screen.width/2f-80f*daysText.length()/2f)+digitFont.allShapes[count][((spawnOffset+i)%max)*2]*0.8f,
                                        startY+(Screen.height-startY)/2f-40+digitFont.allShapes[count][((spawnOffset+i)%max)*2+1]*0.8f);
                                // The search for the next point resumes at the slot just used
                                // instead of at 0; a point with no free particle left is skipped.
                                startIndex=p;
                                break;
                            }
                        }
                    }
                }
                c=0;
                for(int i=0;i<particles.length;i++){
                    if(particles[i].visible==0){
                        c++;
                    }
                }
            }

            //If time elapsed, return to state 4
            if(stateTimer>maxTime){
                // On exit colorIndex returns to 0 or 2 from the current modes, and the body
                // restarts off the right edge with the scale saved before the override.
                stateTimer=0;
                state=4;
                velocity.x = -randomSpeed();
                hudState.mirrored=false;
                hudState.frozen= false;

                if(!daylight&&!upPressed) {
                    colorIndex=0;
                } else {
                    colorIndex=2;
                }
                frameNo=colorIndex;
                frame=frames[frameNo];
                baseX = Screen.width + 100;
                scale =savedScale;
            }
        } else if (state == 4) {
            speed = 0.68f + 0.319f * ((float) Math.sin(age / 6));
            // speed is overwritten to 1 at once, so the run-in uses a fixed size.
            speed = 1;
            velocity.x = -260;
            // With age fixed at 3π, cos(age) is -1, so the test is position.x - 60*scale <
            // Screen.width/2 and the wobble sits at its left extreme during the run-in.
            age = 3 * (float) Math.PI;
            if (position.x +(60) * speed * scale*(float) Math.cos(age) < Screen.width / 2f) {
                // Patrol starts with full wobble amplitude and a random leftward speed.
                amplitude = 60;
                velocity.x = -randomSpeed();
                speed = 0.68f + 0.319f * ((float) Math.sin(age / 6));
                state = 0;
            }

            if(finishRequested){

                state = 9;
                finishRequested=false;
            }
        } else if (state == 9) {
            velocity.x=0;
            // This step keeps a tenth of amplitude each frame regardless of jump, e.g. 60, 6, 0.6.
            amplitude-=(amplitude)*(0.90f); //animate to minimum amplitude
            // Waits for partner's scale to equal 0.2 exactly.
            if(partner.scale==0.2f) {
                state = 10;
            }

        } else if (state == 10){
            hudState.rising= true;
            float wideFactor = 1.2f;
            speed=1;
            baseScale=1;
            // scaleFactor grows by 0.5 per time unit and is clamped at 0.8, which moves on to
            // state 11.
            scaleFactor+=0.5f*jump;
            if(scaleFactor>=0.8f){
                scaleFactor=0.8f;
                state=11;
                bounceTimer=0;
            }
            scale=baseScale*scaleFactor;
            amplitude=30;
            offsetX=0;
            velocity.x=0;
            // The radius is taken on an ellipse around partner with semi-axes 1.2*halfWidth/2 and
            // 1.2*halfHeight/2 at partner.age degrees; hoverOffset puts the body that far from the
            // baseline heightScale*scale-150.
            float relX=wideFactor*(partner.halfWidth/2);
            float relY=(float)(wideFactor*(partner.halfHeight/2)*Math.cos(partner.age * Vector2.degToRad));
            float relX2=(float)(relX*Math.sin(partner.age * Vector2.degToRad));
            float rad=(float)Math.sqrt(relX2*relX2+relY*relY);
            hoverOffset=rad-(heightScale*scale-150);
        } else if (state == 11){
            //Oscillation Y
            if(bounceTimer!=5.0f) {
                // bounceTimer ramps to 5 at 5 per time unit and then stays there, setting the
                // height of bounceAngle below.
                bounceTimer += 5.0f * jump;
                if (bounceTimer > 5.0f) {
                    bounceTimer = 5.0f;
                }
            }
            float wideFactor = 1.2f;
            //wide oscillation
            float relX=wideFactor*(partner.halfWidth/2);
            float relY=(float)(wideFactor*(partner.halfHeight/2)*Math.cos(partner.age * Vector2.degToRad));
            float relX2=(float)(relX*Math.sin(partner.age * Vector2.degToRad));
            float rad=(float)Math.sqrt(relX2*relX2+relY*relY);
            hoverOffset=rad-(heightScale*scale-150);
            // |sin| repeats every 90 units of partner.age, so bounceAngle swings between 0 and
            // bounceTimer.
            bounceAngle=(float)(bounceTimer*Math.abs(Math.sin(3.14f*partner.age/90)));
            // angle is zeroed so the turn started by tryStart begins at 0.
            angle=0;
        } else if (state == 20) {
            // The wobble fades over the first 20 degrees: at angle 10 amplitude is 15, and from 20
            // on it is 0.
            if (angle<20){
                amplitude=30*((20-angle)/20);
            } else {
                amplitude=0;
            }
            // The turn advances 20 degrees per time unit, so a full turn takes 18 units.
            angle += 20 * jump;
            if(angle>=360){
                angle=360;
                state = 21;
                hudState.frozen= true;
                daysText=daysUntilHalloween();
                spawnTimer=0f;
                spawnInterval=0.2f;
                spawnMultiplier=1;
                stateTimer=0;
            }
            bounceAngle=angle+(float)(5*Math.abs(Math.sin(3.14f*partner.age/90)));
            // bounceAngle is cleared on the frame the turn finishes.
            if(state==21){
                bounceAngle=0;
            }
            // partner dims with the turn: angle 0 gives 1, 180 gives 0.65, 360 gives 0.3.
            partner.depthScale = 0.3f+0.7f * ((360-angle)/360);
            //wide oscillation
            float wideFactor = 1.2f;
            float relX=wideFactor*(partner.halfWidth/2);
            float relY=(float)(wideFactor*(partner.halfHeight/2)*Math.cos((-angle+partner.age) * Vector2.degToRad));
            float relX2=(float)(relX*Math.sin((-angle+partner.age) * Vector2.degToRad));
            float rad=(float)Math.sqrt(relX2*relX2+relY*relY);
            // The orbit radius is split by the turn angle into a vertical part in hoverOffset and
            // a horizontal part in offsetX.
            float x=rad*(float)Math.cos(-angle*Vector2.degToRad);
            float offset=rad*(float)Math.sin(-angle*Vector2.degToRad);
            hoverOffset=x-(heightScale*scale-150);
            offsetX=offset;
        } else if (state == 21){
            // The wobble eases back toward 30 by 1/70 of the gap per frame.
            amplitude+=(30-amplitude)/(float)70;
            // scale is 1.8 only while this step runs, so particle launches use it through
            // getScale; the end of the step restores savedScale.
            if(scale!=1.8f){
                savedScale=scale;
            }
            scale=1.8f;
            //Oscillation
            float wideFactor = 1.2f;
            float relX=wideFactor*(partner.halfWidth/2);
            float relY=(float)(wideFactor*(partner.halfHeight/2)*Math.cos(partner.age * Vector2.degToRad));
            float relX2=(float)(relX*Math.sin(partner.age * Vector2.degToRad));
            float rad=(float)Math.sqrt(relX2*relX2+relY*relY);
            // Uses savedScale so the 1.8 override does not shift the body.
            hoverOffset=rad-(heightScale*savedScale-150);

            stateTimer+=jump;
            int blinkPhase=(int)stateTimer/5%10;

            int max=0;
            for(int i=0;i<daysText.length();i++){
                max+=digitFont.allShapes[Integer.valueOf(daysText.substring(i,i+1))].length/2;
            }
            //spawn batches faster each time
            spawnTimer-=jump;
            int startIndex=0;
            if(progress.count<max){
            } else if(spawnTimer<=0){
                spawnTimer=spawnInterval/spawnMultiplier;
                spawnMultiplier+=0.2f;
                for(int d=0;d<daysText.length();d++){
                    int count=Integer.valueOf(daysText.substring(d,d+1));
                    for(int i=0;i<digitFont.allShapes[count].length/2;i++){
                        //launch the next free particle at this digit point
                        int c=0;
                        for(int p=startIndex;p<particles.length;p++){
                            if(particles[p].visible==0){
                                c++;
                            }
                            if(particles[p].visible==0){
                                // Digits here are centred on partner's position and half size
                                // instead of on the screen.
                                particles[p].launch(0.9f*getScale()/sizeFactor, d*80+(partner.position.x+partner.halfWidth/2-80f*daysText.length()/2f)+digitFont.allShapes[count][((spawnOffset+i)%max)*2]*0.8f,
                                        partner.position.y+(partner.halfHeight/2-40)+digitFont.allShapes[count][((spawnOffset+i)%max)*2+1]*0.8f);
                                startIndex=p;
                                break;
                            }
                        }
                    }
                }
            }

            //If time elapsed, move on to state 22
            if(stateTimer>maxTime){
                // stateTimer is not reset here; state 22 resets it before returning to 11.
                state=22;
                hudState.mirrored=false;
                hudState.frozen= false;
            }
            scale=savedScale;
        } else if (state == 22){
            // partner.depthScale eases up by 1/18 of the gap per frame and snaps to 1 past 0.96.
            partner.depthScale+=(1-partner.depthScale)/(float)18;
            if(partner.depthScale>0.96f){
                partner.depthScale=1;
                //Enter bounce phase
                state = 11;
                stateTimer=0;
                bounceAngle=0;
                bounceTimer=0;
            }
        } else if(state==30){
            hudState.rising= false;
            // speed falls from the 2.13 set by endOrbit by 1 per time unit and is clamped at 0.
            speed-=1*jump;
            if(speed<0){
                speed=0;
            }
            // Only with requestStop is the body reset off the right edge into state 4, with scale
            // rebuilt by setScale group 0 at s=0.
            if(stopRequested && speed==0){
                speed=1;
                stopRequested=false;
                finishRequested=false;
                offsetX=0;
                hoverOffset=0;
                baseX = Screen.width + 100;
                velocity.x=0;
                position.x=Screen.width+100;
                state=4;
                bounceTimer=0;
                setScale(0,0,0);
                bounceAngle=0;
            }
        } else if(state==31){
            speed = 0.68f + 0.319f * ((float) Math.sin(age / 6));
            // A slow leftward drift at 52 lasts until the body passes screen centre, then patrol
            // begins.
            velocity.x=-52;
            if(position.x<Screen.width/2f){
              velocity.x=-randomSpeed();
              state=0;
              finishRequested=false;
            }
        }

        // baseX is the unwobbled x track. The final x adds the orbit offset plus a horizontal
        // ellipse of radius amplitude*speed*scale driven by age.
        baseX += velocity.x * jump*speed*scale;
        position.x=baseX+offsetX+amplitude * speed*scale * (float) Math.cos(age);
        // The vertical wobble is a quarter of the horizontal radius; in state 2 the heightScale
        // term leaves out the forced scale.
        position.y = heightScale * speed*scale+startY+hoverOffset+amplitude * speed*scale/4 * (float) Math.sin(age);
        if(state==2){
            position.y = heightScale * speed+startY+hoverOffset+amplitude * speed*scale/4 * (float) Math.sin(age);
        }
        // Half sizes include sizeFactor, matching getScale.
        halfWidth =  size.width * speed*scale*sizeFactor;
        halfHeight =   size.height * speed*scale*sizeFactor;
        //Hud
        hudState.x=position.x+halfWidth+(rightWing.size.width-2)*speed*scale*sizeFactor;
        if(state==2){
            hudState.x=position.x-(rightWing.size.width-2)*speed*scale*sizeFactor;
        }
        hudState.y=position.y-11*speed*scale*sizeFactor;

        if (colorIndex<2) {

            // Shaded frames darken as speed rises past FRAME_SCALE[3]; in the states above 9 depth
            // is fixed at 0.7.
            depthScale = 1 - 1.5f * (speed - FRAME_SCALE[3]);
        } else {
            depthScale=1;
        }
        if(state>9 && colorIndex<2){
            depthScale=0.7f;
        }
        if (colorIndex<2) {
            drawR=curTintR*depthScale;
            drawG=curTintG*depthScale;
            drawB=curTintB*depthScale;
        } else {
            drawR=1f;
            drawG=1f;
            drawB=1f;
        }
        wingTimer+=jump;
        // wingTimer wraps every 0.4 and goes to the wings' move, which passes it on to getFrame.
        if(wingTimer>=0.4f){
            wingTimer-=0.4f;
        }
        // Parts are placed after the body so they use this frame's scale and depth; each part's
        // updatePosition comes before its move.
        float currentScale=getScale();
        frontLeg.updatePosition(currentScale,depthScale);
        frontLeg.move(jump);

        backLeg.updatePosition(currentScale,depthScale);
        // backLeg takes the negated age of frontLeg, read after frontLeg.move.
        backLeg.age=-frontLeg.age;

        shooter.updatePosition(currentScale,depthScale);
        shotTimer-=jump;
        // On expiry the shooter bobs, forced with launchType as its limit if animateMouth queued
        // it; the next shot comes after 4 to 8 units, or 16 after a queued one.
        if(shotTimer<0){
            shooter.startBob(launchQueued,launchType);
            shotTimer=4+4*random.nextFloat();
            if(launchQueued){
                shotTimer=16;
            }
            launchQueued=false;
        }
        shooter.move(jump);

        leftWing.updatePosition(currentScale,depthScale);
        leftWing.move(wingTimer);

        rightWing.updatePosition(currentScale,depthScale);
        rightWing.move(wingTimer);

        backLeg.updatePosition(currentScale,depthScale);

        tail.updatePosition(currentScale,depthScale);

    }
    public void animateMouth(int type){
        launchType=type;
        launchQueued=true;
        // shotTimer of -1 makes the queued bob fire on the next move.
        shotTimer=-1;
    }
    float randomSpeed() {
        // Returns a speed in [6, 26).
        return 6 + 20 * random.nextFloat();
    }
    public float getScale(){
        // This product sizes the parts and the particle launches.
        return speed*scale*sizeFactor;
    }
    public void endOrbit(){
        // Starts a slowdown in state 30, where the body stays until requestStop.
        state=30;
        speed=2.13f;
    }
    public boolean tryStart(){
        boolean success=false;
        // Only states 0 and 4 (exit run) and 11 (orbit turn) accept; any other state returns false
        // and stays as it is.
        if(state==0||state==4){
            state=1;
            velocity.x=-260;
            success= true;
        }else if(state==11){
            state=20;
            success= true;
        }
        return success;
    }
/**
 * Counts whole days to the next Calendar month 9, day 31 (zero-based months) at the current hour
 * and minute; e.g. 7 days left gives "07".
 */
String daysUntilHalloween(){
    Calendar today = Calendar.getInstance();
    Calendar nextHalloween = Calendar.getInstance();
    String days;
    // On the target day itself the text is "31".
    if(today.get(Calendar.MONTH)==9 && today.get(Calendar.DAY_OF_MONTH)==31){
        days="31";
    } else {
        nextHalloween.setTimeZone(today.getTimeZone());
        nextHalloween.set(today.get(Calendar.YEAR),9,31,today.get(Calendar.HOUR_OF_DAY),today.get(Calendar.MINUTE));
        long daysLeft = nextHalloween.getTimeInMillis() - today.getTimeInMillis();
        // The day is already past this year, so next year's is used.
        if(daysLeft<0) {
            nextHalloween.set(today.get(Calendar.YEAR) + 1, 9, 31, today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
            daysLeft = nextHalloween.getTimeInMillis() - today.getTimeInMillis();
        }
        // Rounded to whole days, so an hour lost or gained to a change of clocks keeps the count.
        daysLeft=Math.round(daysLeft/86400000.0);
        days = String.valueOf(daysLeft);
        // Non-positive counts also fall back to "31"; counts below 10 get a leading zero so the
        // text has at least two digits.
        if(daysLeft<=0){
            days = "31";
        } else if(daysLeft<10){
            days = "0"+days;
        }
    }
    return days;
}


}
