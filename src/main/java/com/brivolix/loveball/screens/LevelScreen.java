/*
 * Lists the ten levels of GameInfo.chapter as two rows in a horizontally scrolling table, with odd
 * ids on top and even ids below. Each card shows a preview, its stars, a badge, a label and a
 * lock. show() takes the atlas named after GameInfo.chapter, then init() builds the pane, the
 * cards and the title. For the last chapter of the current type, it also scrolls toward
 * GameInfo.id. update() re-reads every card's unlock state, so a changed lock appears without
 * rebuilding. Tapping an unlocked card starts GameScreen; dispose() unloads the atlas and the
 * local pictures.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.ChapterData;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.dialogs.UnlockLevelDialog;
import com.brivolix.loveball.ui.AtlasImage;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.LevelPicUtil;

public class LevelScreen extends BaseScreen {
    TextureAtlas atlas;
    private String atlasName;
    ScrollPane pane;
    Table table;
    private Array<LevelObject> levelArray =  new Array<LevelObject>();

    public LevelScreen(HelloZombieGame game) {
        super(game);
        TAG = "level";
    }

    @Override
    public void show() {
        super.show();
        // The atlas name depends on GameInfo.chapter, so the chapter must be set before the screen
        // is shown, and that atlas must already be loaded for get() to return it.
        atlasName = Assets.instance.prefix + "chapter_" + GameInfo.chapter + "_.atlas";
        atlas = Assets.instance.assetManager.get(atlasName);
        init();
    }

    private void init() {
        table = new Table();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        pane = new ScrollPane(table, scrollPaneStyle);
        pane.setSize(480, 635);
        float diff = (Configuration.height - 800) * 0.2f;
        pane.setY(65 + diff);
        groups[CENTER].addActor(pane);

        // Here the buttons are wired before the level cards are added.
        initButtons();
        initLevels();
        layer.remove();
        // layer is moved to the end of scene's children so it draws over the pane and cards.
        scene.addActor(layer);
        ChapterData chapterData = Assets.instance.chaptersData.get(GameInfo.chapter);
        ((Label)findActor("level_title")).setText(chapterData.getName());

        // The pane only scrolls when this chapter is the last one recorded for GameInfo.type;
        // other chapters open at the start.
        if(GameInfo.chapter == Configuration.settingData.getLastChapterInt(GameInfo.type)){
            pane.validate();
            // Integer division maps ids 2k-1 and 2k to the same column. For example, id 7 or 8
            // gives 3 * 200 = 600.
            pane.setScrollX((GameInfo.id - 1)/2 * 200);
            pane.updateVisualScroll();
        }
    }

    @Override
    public void update() {
        super.update();
        for(LevelObject levelObject : levelArray){
            levelObject.update();
        }
    }

    private void initLevels() {
        // reset() clears any earlier cells so the table is rebuilt from scratch.
        table.reset();
        Actor space1 = new Actor();
        table.add(space1).width(45);

        //first row
        for(int i = 1; i <= 10; i+=2){
            Group group1 = parseScene("ui/objects/level_object.json");
            group1.setTouchable(Touchable.enabled);
            levelArray.add(new LevelObject(group1, i));
            table.add(group1).width(173).height(252);
            table.add(space1).width(40);
        }
        table.row();

        //second row
        table.add(space1).height(60);
        table.row();

        //third row
        Actor space2 = new Actor();
        table.add(space2).width(45);

        // The bottom row holds ids 2, 4, 6, 8 and 10, so each id sits directly below its odd
        // neighbour.
        for(int i = 2; i <= 10; i+=2){
            Group group1 = parseScene("ui/objects/level_object.json");
            group1.setTouchable(Touchable.enabled);
            levelArray.add(new LevelObject(group1, i));
            table.add(group1).width(173).height(252);
            table.add(space2).width(40);
        }
    }

    @Override
    protected boolean back() {
        if(super.back()){
            // Type 0 returns to ChapterScreen and type 1 to MenuScreen. Any other type still
            // returns true but does not switch screens.
            if(GameInfo.type == 0){
                end(ChapterScreen.class);
            }else if(GameInfo.type == 1){
                end(MenuScreen.class);
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The per-chapter atlas is always unloaded here, unlike the chapters atlas, which is
        // released only in poor mode.
        Assets.instance.assetManager.unload(atlasName);
        // Releases the local pictures of levels 2 to 10 of the current chapter, using the level
        // ids from chaptersData.
        for(int i = 2; i <= 10; i++){
            LevelPicUtil.disposeLocalPic(Assets.instance.chaptersData.get(GameInfo.chapter).getLevelId(i));
        }
    }

    /**
     * Builds one level card. unlock is refreshed by update(), which the constructor calls last and
     * the screen calls again on each update().
     */
    class  LevelObject{
        private final int id;
        private Group root;
        private boolean unlock;

        public LevelObject(Group root, int id){
            this.id = id;
            this.root = root;

            // The badge starts hidden; initStars shows it at 3 stars.
            root.findActor("badge").setVisible(false);
            root.addListener(new ClickListener(){
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // A release that ends a drag-scroll is ignored, so only a tap on a still pane
                    // acts.
                    if(!pane.isPanning()){
                        touched();
                    }
                }
            });

            initImage();
            initStars();
            initLevelFont();
            update();
        }

        private void touched() {
            if(unlock){
                Configuration.resetFullScreenTime();
                GameInfo.id = id;
                end(GameScreen.class);
            } else {
                // In debug mode, a tap on a locked level unlocks it directly and refreshes this
                // card instead of opening the dialog.
                if (Configuration.debug){
                    Configuration.settingData.unlockLevel(GameInfo.chapter, id, GameInfo.type);
                    update();
                }else{
                    UnlockLevelDialog unlockLevelDialog = (UnlockLevelDialog) showDialog("ui/dialogs/unlock_level.json", UnlockLevelDialog.class);
                    unlockLevelDialog.setLevel(GameInfo.chapter, id);
                    unlockLevelDialog.setUnlockLevelDialogListener(new UnlockLevelDialog.UnlockLevelDialogListener() {
                        @Override
                        public void playVideoAds() {
                            setPendingAction(PendingAction.UNLOCK_LEVEL);
                            // Packs chapter and level into one int as chapter * 100 + id. For
                            // example, chapter 3 level 7 gives 307, and the two stay separable
                            // while id is below 100.
                            pendingValue = GameInfo.chapter * 100 + id;
                            HelloZombieGame.launcherListener.playUnityAds();
                        }
                    });
                }
            }
        }

        public void update(){
            // The unlock state depends on GameInfo.type as well as chapter and id, so the same
            // card can be locked in one mode and open in another.
            unlock = Configuration.settingData.isLevelUnLocked(GameInfo.chapter, id, GameInfo.type);
            root.findActor("lock").setVisible(!unlock);
        }

        private void initLevelFont() {
            // Type 0 shows "chapter-id", such as "3-7"; every other type shows an empty label.
            if(GameInfo.type == 0){
                ((Label)root.findActor("level_font")).setText(GameInfo.chapter + "-" + id);
            } else{
                ((Label)root.findActor("level_font")).setText("");
            }
        }

        private void initStars(){
            int stars = Configuration.settingData.getStars(GameInfo.chapter, id, GameInfo.type);
            // This hides star_j for each j from stars up to 2. One star hides star_1 and star_2,
            // zero hides all three, and three hides none.
            int j = stars;
            while (j < 3){
                root.findActor("star_" + j).setVisible(false);
                j++;
            }

            if(stars >= 3){
                root.findActor("badge").setVisible(true);
            }
        }

        private void initImage(){
            Actor bg = root.findActor("Image_1");
            if(bg != null){
                float width = bg.getWidth() / 2;
                // Each grid size is half the Image_1 side less 8, divided by the 0.5 passed to
                // setScale. For example, a 200-high bg gives (100 - 8) / 0.5 = 184. The grid is
                // centred on Image_1's centre.
                float height = bg.getHeight() / 2;
                float x = bg.getX() + bg.getWidth() / 2;
                float y = bg.getY() + bg.getHeight() / 2;
                Grid grid = new Grid();
                grid.setNeedBg(true);
                grid.setScale(0.5f);
                grid.setColor(0.9764706f, 0.98039216f, 0.9137255f, 1);
                grid.setSize((width-8) / 0.5f, (height-8) / 0.5f);
                grid.setPosition(x - grid.getWidth() / 2, y - grid.getHeight() / 2);
                root.addActorBefore(root.findActor("lock"), grid);
            }

            // The preview is this level's picture from the per-chapter atlas. When no sprite is
            // found, the card has no picture.
            Sprite sprite = LevelPicUtil.getLevelPic(GameInfo.getLevelFileName(GameInfo.chapter, id), atlas);
            if(sprite != null) {
                AtlasImage image = new AtlasImage(sprite);
                image.setSize(160, 240);
                // The image is inserted before "lock", so the lock stays drawn over the 160x240
                // preview.
                root.addActorBefore(root.findActor("lock"), image);
                image.setPosition(8, 8);
            }
        }
    }
}
