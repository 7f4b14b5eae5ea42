/*
 * Holds the in-game UI layer: it hides the "normal" and "challenge" groups, runs an optional
 * countdown that ends the game through gamePanel, and forwards world positions to a magnifier.
 * Touches on the hidden groups reach only their children, and in debug mode a label added to the
 * scene shows live stats. root is searched by actor name in countdown and setGamePanel, so it must
 * be set before either is called. setGamePanel must also run before updateWorldPosition or
 * magnifier, because it creates the magnifier they use. When Configuration.poor is set, the
 * magnifier is built but never attached, and both forwarding methods return early.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.MagnifierUtil;
import com.brivolix.loveball.objects.NoviceCourse;

public class UIPanel {

    Group root;

    /**
     * True while a countdown action is running; countdown(show, time) compares against it to
     * ignore repeated requests.
     */
    protected boolean countdown;
    /**
     * Seconds left to show; the timer action reads it and lowers it once per second.
     */
    protected int countdownTime;

    GamePanel gamePanel;
    protected GameScreen screen;

    MagnifierUtil magnifierUtil;

    public NoviceCourse noviceCourse;

    public UIPanel(Group ui, GameScreen screen) {
        this.screen = screen;
        // Taken from the screen at construction; setGamePanel can replace it later.
        gamePanel = screen.gamePanel;

        Actor normalGroup = ui.findActor("normal");
        // childrenOnly keeps the group itself from catching touches while its buttons still
        // receive them.
        normalGroup.setTouchable(Touchable.childrenOnly);
        normalGroup.setVisible(false);

        Actor challengeGroup = ui.findActor("challenge");
        challengeGroup.setTouchable(Touchable.childrenOnly);
        challengeGroup.setVisible(false);

        if(Configuration.debug) {
            initDebug();
        }
    }

    private Label debugLabel;

    public void countdown(boolean show, int time) {
        // Asking for the state already in effect does nothing, so a second start neither stacks
        // another forever action nor resets the time.
        if (countdown == show) {
            return;
        }
        countdown = show;
        final Group countdownGroup = (Group) root.findActor("time_countdown");
        if (countdown) {
            countdownTime = time;
            countdownGroup.setVisible(true);
            // The sequence runs its Runnable at once and then waits one second, so the first value
            // appears immediately. With time 3 the label shows 3, 2, 1, 0 on successive seconds;
            // on the next tick the counter is -1 and gamePanel.end(false, 0) is called. While the
            // game is paused the tick still runs but the counter does not drop, so the clock
            // holds.
            countdownGroup.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.run(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            if (countdownTime >= 0) {
                                                ((Label) (countdownGroup.findActor("time_label"))).setText(countdownTime + "");
                                            }
                                            if(countdownTime<0){
                                                gamePanel.end(false,0);
                                            }
                                            if (gamePanel.state != GamePanel.GameState.pause) {
                                                countdownTime--;
                                            }
                                        }
                                    }),
                            Actions.delay(1f))));
        } else {
            countdownGroup.setVisible(false);
            // Clearing the actions stops the forever loop; countdownTime keeps its last value
            // until the next start overwrites it.
            countdownGroup.getActions().clear();
        }
    }


    public void hideButtons() {
        // Without a screen there is no scene to search, so the call has no effect.
        if (screen == null) {
            return;
        }
        screen.getScene().findActor("top").setVisible(false);
        screen.getScene().findActor("bottom").setVisible(false);
    }

    public void end() {
    }

    public void success(){

    }

    public void failure(boolean isTimeNotEnough){

    }

    public void setGamePanel(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
        // The magnifier setting comes from the current level, so GameInfo.levelData must already
        // be loaded.
        magnifierUtil =new MagnifierUtil(GameInfo.levelData.getMagnifier(),gamePanel);
        // In poor mode the magnifier is not added to the bottom group.
        if(!Configuration.poor)
            ((Group)root.findActor("bottom")).addActor(magnifierUtil);
    }


    public void showSkip(boolean show) {
    }

    public void showHand(boolean show) {
    }

    protected void initButtons(){
        initAnimation();
    }

    private void initDebug() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts[0];
        labelStyle.fontColor = new Color(0, 0, 1, 1);
        // The text set here is only the first value; act rebuilds it on every frame.
        debugLabel = new Label("FPS:" + Gdx.graphics.getFramesPerSecond(), labelStyle) {
            @Override
            public void act(float delta) {
                super.act(delta);
                float hintLength;
                // With no hint present the reported length is 0.
                if(gamePanel.getPaintPanel().hint!=null){
                    hintLength = gamePanel.getPaintPanel().hint.getHintLength();
                }else{
                    hintLength=0f;
                }
                // The cast requires the game's batch to be a PolygonSpriteBatch.
                debugLabel.setText("FPS:    " + Gdx.graphics.getFramesPerSecond() + "\n Render Calls:  " + ((PolygonSpriteBatch) (HelloZombieGame.getBatch())).renderCalls
                +"\n Hint Length:  "+hintLength+"\n neiCunJava:  "+Gdx.app.getJavaHeap()+"   neiCunNative:  "+Gdx.app.getNativeHeap());
            }
        };
        debugLabel.setFontScale(0.3f, 0.3f);
        // Added to the stage scene itself, not under root.
        screen.getScene().addActor(debugLabel);

    }

    public void screenShot(){

    }

    public void initAnimation() {

    }

    public void updateWorldPosition(Vector2 position){
        // In poor mode the magnifier is never attached, so updates are skipped.
        if(Configuration.poor)
            return;
        magnifierUtil.update(position);
    }
    public void magnifier(boolean able){
        // Same poor-mode guard as updateWorldPosition.
        if(Configuration.poor)
            return;
        magnifierUtil.setMagnifier(able);
    }

    public Group getRoot() {
        return root;
    }

    public void update(){

    }
}
