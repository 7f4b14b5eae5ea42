/*
 * Builds a horizontally scrolling row of challenge cards, one for each value in
 * Constant.CHALLENGE_NUN, each tinted from Constant.challengeColors and marked cleared from the
 * saved settings. show() runs init(), which places the scroll pane, fills its table through
 * initChapters(), moves layer back onto scene after the pane, and then wires the back button.
 * Tapping a card while the pane is not panning records the challenge in GameInfo and ends to
 * GameScreen. Back ends to MenuScreen only when the base back() agrees.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.listener.ButtonListener;

public class ChallengeScreen extends BaseScreen {
    ScrollPane pane;
    Table table;

    private Array<ChapterObject> chapterObjects =  new Array<ChapterObject>();

    public ChallengeScreen(HelloZombieGame game) {
        super(game);
        TAG = "challenge";
    }

    @Override
    public void show() {
        super.show();
        init();
    }

    private void init(){
        table = new Table();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        pane = new ScrollPane(table, scrollPaneStyle);
        // The pane has a fixed 480x650 size at y 70, with no adjustment for Configuration.height.
        pane.setSize(480, 650);
        pane.setY(70);
        groups[CENTER].addActor(pane);

        initChapters();
        // Removing and re-adding layer puts it last among scene's children, so it is drawn after
        // the pane that was just added.
        layer.remove();
        scene.addActor(layer);

        initButtons();
    }

    private void initChapters(){
        long start = System.nanoTime();
        long startCube = System.nanoTime();
        // start and startCube are read back to back, so this first print shows only the gap
        // between two nanoTime calls. start is then reset, so the second print times just the card
        // loop.
        System.out.println("init chapters : " + (startCube - start));
        start = System.nanoTime();
        Actor space1 = new Actor();
        // This is an 80-wide leading cell before the first 380-wide card.
        table.add(space1).width(80);

        // Each value indexes challengeColors at chapter - 1, so values must start at 1 and stay
        // within the array's length. For example, challenge 3 uses challengeColors[2].
        for(int chapter : Constant.CHALLENGE_NUN){
            Group group1 = parseScene("ui/objects/challenge_object.json");
            chapterObjects.add(new ChapterObject(group1, chapter));
            table.add(group1).width(380).height(600);

            Color color = new Color(Constant.challengeColors[chapter - 1]);
            group1.findActor("challenges_title").setColor(color);
            group1.findActor("bg_frame1").setColor(color);
            // Passing r, g and b with a new alpha keeps the hue and replaces only the opacity: 0.8
            // here and 0.7 for the next two frames.
            group1.findActor("bg_frame2").setColor(color.r, color.g, color.b, 0.8f);
            group1.findActor("bg_frame3").setColor(color.r, color.g, color.b, 0.7f);
            group1.findActor("bg_frame4").setColor(color.r, color.g, color.b, 0.7f);
        }

        long end = System.nanoTime();
        System.out.println("init chapters : " + (end - start));
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        findActor("btn_back", Touchable.enabled).addListener(new ButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                ChallengeScreen.this.back();
            }
        });
    }

    @Override
    protected boolean back() {
        if(super.back()){
            end(MenuScreen.class);
            return true;
        }
        return false;
    }

    /**
     * Ties one parsed card group to its challenge id, sizes it, enables touch on it and shows its
     * "clear" actor when the settings report the challenge passed.
     */
    class  ChapterObject{
        private final int id;
        private Group root;

        public ChapterObject(Group root, int id){
            this.id = id;
            this.root = root;
            root.setSize(380, 630);
            root.setTouchable(Touchable.enabled);
            // chapterSelectListener is a field initializer, which Java runs before this
            // constructor body, so it is already set here.
            root.addListener(chapterSelectListener);
            // With transform off, the group draws its children without pushing its own transform
            // matrix.
            root.setTransform(false);

            if(Configuration.settingData.isChallengePassed(id)){
                root.findActor("clear").setVisible(true);
            }else{
                root.findActor("clear").setVisible(false);
            }
        }

        private ClickListener chapterSelectListener =  new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Skipping the selection while panning keeps the release at the end of a
                // drag-scroll from starting a challenge.
                if(!pane.isPanning()){
                    GameInfo.challenge(id);
                    end(GameScreen.class);
                }
            }
        };
    }
}
