/*
 * Draws a black nine-patch cut from the circle_black region as a scene transition and animates it
 * in act. open centers it on a point, then grows the middle while shrinking the borders. close
 * centers it on the screen and shrinks the middle toward zero. Both modes change sizes by a step
 * per 60 Hz frame, scaled by delta, that comes from the distance and outTime. When its animation
 * ends, open removes the actor, and close stops and calls the listener's end.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Assets;

public class CircleLayer extends Actor {
    private NinePatch circlePatch;
    private boolean start = false;
    /**
     * Set from the center point in open and close; in open mode it counts down and ends the
     * animation once it drops below -200.
     */
    float distance = 960f;
    private float stateTime;
    private boolean hasShowFullADS = false;
    private int mode = 0;// 0:结束场景 时间内效果--变大，1：进入下一个场景 时间内效果--变小
    LayerListener listener;
    private float offset = 40;
    private float outTime;

    public CircleLayer(float outTime) {
        this.outTime = outTime;
        setTouchable(Touchable.disabled);
        // The sizes given here are replaced by open or close before any animation runs.
        circlePatch = new NinePatch(Assets.instance.ui.findRegion("circle_black"), 4, 4, 4, 4);
    }

    public void open(float x, float y) {
        circlePatch.setLeftWidth(500);
        circlePatch.setRightWidth(500);
        circlePatch.setTopHeight(1200f);
        circlePatch.setBottomHeight(1200f);
        circlePatch.setMiddleHeight(15);
        circlePatch.setMiddleWidth(15);
        mode = 0;
        // A point outside the 480 by 800 area falls back to 240 or 400 on that axis, so (600, 300)
        // becomes (240, 300).
        if (x > 480f || x < 0) x = 240f;
        if (y < 0 || y > 800f) y = 400f;
        start = true;
        setX(x);
        setY(y);
        // distance is the farther of y and 960 - y, and the step scales it by 50 / outTime / 960.
        // With y at 400 and outTime at 1, distance is 560 and offset is about 29.2.
        distance = offset = Math.max(y, 960f - y);
        offset = 50f / outTime * offset / 960f;
    }

    public void setOutTime(float outTime) {
        this.outTime = outTime;
    }

    public void close(LayerListener l) {
        this.listener = l;
        start = true;
        circlePatch.setLeftWidth(10);
        circlePatch.setRightWidth(10);
        circlePatch.setTopHeight(10);
        circlePatch.setBottomHeight(10);
        circlePatch.setMiddleHeight(1200f);
        circlePatch.setMiddleWidth(1200f);
        mode = 1;
        setX(240f);
        setY(HelloZombieGame.getViewport().getWorldHeight() / 2);
        // With a world height of 800 and outTime at 1, y and distance are 400 and offset is about
        // 20.8.
        distance = offset = getY();
        offset = 50f / outTime * offset / 960f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(!start) return;
        stateTime += delta;
        if (mode == 0) {
            // Ends after 5 s, or once distance is below -200. distance falls by offset / 2 per act
            // call, not per second, so with y at 400 and outTime at 1 this takes about 53 calls.
            if (distance < -200 || stateTime > 5) {
                start = false;
                this.remove();
            }
            if(start) {
                // The middle grows by offset * delta * 60 while each opposite border loses half of
                // that, so the total size stays constant at 1015 by 2415 after open.
                circlePatch.setMiddleWidth(circlePatch.getMiddleWidth() + offset * delta * 60);
                circlePatch.setMiddleHeight(circlePatch.getMiddleHeight() + offset * delta * 60);

                circlePatch.setBottomHeight(circlePatch.getBottomHeight() - (offset * delta * 60) / 2);
                circlePatch.setTopHeight(circlePatch.getTopHeight() - (offset * delta * 60) / 2);
                circlePatch.setLeftWidth(circlePatch.getLeftWidth() - (offset * delta * 60) / 2);
                circlePatch.setRightWidth(circlePatch.getRightWidth() - (offset * delta * 60) / 2);
            }
            distance -= offset / 2;
            // Putting the origin at half the total size lets draw center the patch on the actor's
            // x and y.
            setOriginX(circlePatch.getTotalWidth() / 2f);
            setOriginY(circlePatch.getTotalHeight() / 2f);
        } else {
            if(start) {
                circlePatch.setMiddleWidth(circlePatch.getMiddleWidth() - (offset * delta * 60));
                circlePatch.setMiddleHeight(circlePatch.getMiddleHeight() - (offset * delta * 60));
                circlePatch.setBottomHeight(circlePatch.getBottomHeight() + (offset * delta * 60) / 2);
                circlePatch.setTopHeight(circlePatch.getTopHeight() + (offset * delta * 60) / 2);
                circlePatch.setLeftWidth(circlePatch.getLeftWidth() + (offset * delta * 60) / 2);
                circlePatch.setRightWidth(circlePatch.getRightWidth() + (offset * delta * 60) / 2);
            }
            // With 1200 px of middle and an offset of 20.8, about 58 frames at 60 Hz drive it
            // below 0. It is then clamped to 0, and because start turns false the listener is told
            // only once.
            if (circlePatch.getMiddleWidth() < 0) {
                circlePatch.setMiddleWidth(0);
                start = false;
                if(listener != null) {
                    listener.end();
                }
            }
            distance += offset / 2;
            setOriginX(circlePatch.getTotalWidth() / 2f);
            setOriginY(circlePatch.getTotalHeight() / 2f);

        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The color is forced to opaque white, so parentAlpha and the actor's own color have no
        // effect on the patch.
        batch.setColor(1,1,1,1f);
        circlePatch.draw(batch, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(), circlePatch.getTotalWidth(), circlePatch.getTotalHeight(), 1, 1, 0);
    }

    /**
     * Called once when the close animation has shrunk the middle to zero.
     */
    public interface LayerListener {
        public void end();
    }
}
