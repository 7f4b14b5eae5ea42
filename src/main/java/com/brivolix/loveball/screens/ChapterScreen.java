/*
 * Shows one card for each chapter from 1 to Constant.CHAPTER_NUN in a horizontal scroll pane. Each
 * card shows the chapter name, its star total out of 30, a clear mark, a lock and a preview of the
 * chapter's first level. show() takes the chapters atlas from the asset manager before init(),
 * because the cards build their previews from it. It then scrolls to the card of GameInfo.chapter.
 * Tapping an unlocked card stores the chapter in GameInfo and ends to LevelScreen; tapping a
 * locked one opens a confirm dialog.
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
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.ChapterData;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.ConfirmDialog;
import com.brivolix.loveball.ui.AtlasImage;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.LevelPicUtil;

public class ChapterScreen extends BaseScreen {
    TextureAtlas atlas;
    String atlasName;
    ScrollPane pane;
    Table table;

    private Array<ChapterObject> chapterObjects =  new Array<ChapterObject>();
    public ChapterScreen(HelloZombieGame game) {
        super(game);
        TAG = "chapter";
    }

    @Override
    public void show() {
        super.show();

        atlasName = Assets.instance.prefix + "chapters_.atlas" ;
        // AssetManager.get only returns an asset that is already loaded, so this atlas must have
        // been loaded before the screen is shown.
        atlas = Assets.instance.assetManager.get(atlasName);
        init();
        // validate() lays out the table first, because setScrollX clamps to the scroll range that
        // layout computes. Without it, the range could still be zero and the pane would stay at
        // the first card. For example, chapter 3 scrolls to (3 - 1) * 380 = 760, past two cards.
        pane.validate();
        pane.setScrollX((GameInfo.chapter - 1) * 380);
        // updateVisualScroll makes the visible position jump to the target at once instead of
        // easing toward it.
        pane.updateVisualScroll();
    }

    private void init(){
        table = new Table();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        pane = new ScrollPane(table, scrollPaneStyle);
        pane.setSize(480, 650);
        // Raises the pane by a fifth of the height beyond 800. A height of 800 gives 0 and y 90; a
        // height of 900 gives 20 and y 110.
        float diff = (Configuration.height - 800) * 0.2f;
        pane.setY(90 + diff);
        groups[CENTER].addActor(pane);

        initChapters();
        // layer is moved to the end of scene's children so it draws over the pane.
        layer.remove();
        scene.addActor(layer);

        initButtons();
    }

    private void initChapters(){
        Actor space1 = new Actor();
        // This is an 80-wide leading cell before the first 380-wide card.
        table.add(space1).width(80);

        for(int chapter = 1; chapter <= Constant.CHAPTER_NUN; chapter++) {
            Group group1 = parseScene("ui/objects/chapter_object.json");
            chapterObjects.add(new ChapterObject(group1, chapter));
            table.add(group1).width(380).height(630);
        }
    }

    @Override
    protected boolean back() {
        if(super.back()){
            end(MenuScreen.class);
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only when Configuration.poor is set is the chapters atlas unloaded; otherwise it stays
        // in the asset manager.
        if(Configuration.poor) {
            Assets.instance.assetManager.unload(atlasName);
        }
    }

    /**
     * Builds one chapter card. unlock is read once in the constructor, so the lock and the tap
     * behaviour reflect the settings as they were when the screen was built.
     */
    class  ChapterObject{
        private final int id;
        private Group root;
        private boolean unlock;

        public ChapterObject(Group root, int id){
            this.id = id;
            this.root = root;
            // clear starts hidden; initStar shows it once the chapter has 30 stars.
            root.findActor("clear").setVisible(false);

            unlock = Configuration.settingData.isChapterUnLocked(id);

            root.setTouchable(Touchable.enabled);
            root.findActor("lock").setVisible(!unlock);
            root.setSize(380, 630);
            root.setTransform(false);
            root.addListener(new ClickListener(){
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // A release that ends a drag-scroll is ignored, so only a tap on a still pane
                    // selects the chapter.
                    if(!pane.isPanning()){
                        touched();
                    }
                }
            });

            // initStar and initTitleFont fill labels. loadLevelPic inserts its actors before
            // "lock", so the lock keeps drawing over the preview.
            initStar();
            loadLevelPic();
            initTitleFont(id);
        }

        private void touched() {
            if(unlock){
                GameInfo.chapter = id;
                end(LevelScreen.class);
            } else {
                // A locked chapter only shows a dialog; GameInfo.chapter is left unchanged.
                ConfirmDialog dialog = (ConfirmDialog) showDialog("ui/dialogs/confirm.json", ConfirmDialog.class);
                dialog.setTitle("Locked");
                dialog.setContent("Please pass all levels of the last chapter.");
            }
        }

        private void loadLevelPic() {
            Actor bg = root.findActor("bg");
            if(bg != null){
                // Each grid size is half the bg side less 8, divided by the 0.9 passed to
                // setScale. For example, a 300-wide bg gives (150 - 8) / 0.9 ≈ 157.8. The grid is
                // then centred on bg's centre using that unscaled size.
                float width = bg.getWidth() / 2;
                float height = bg.getHeight() / 2;
                float x = bg.getX() + bg.getWidth() / 2;
                float y = bg.getY() + bg.getHeight() / 2;
                Grid grid = new Grid();
                grid.setNeedBg(true);
                grid.setScale(0.9f);
                grid.setColor(0.9764706f, 0.98039216f, 0.9137255f, 1);
                grid.setSize((width-8) / 0.9f, (height-8) / 0.9f);
                grid.setPosition(x - grid.getWidth() / 2, y - grid.getHeight() / 2);
                root.addActorBefore(root.findActor("lock"), grid);
            }

            // The preview always comes from level 1 of this chapter. If no sprite is found, the
            // card simply has no picture.
            Sprite sprite = LevelPicUtil.getLevelPic(GameInfo.getLevelFileName(id, 1), atlas);
            if(sprite != null) {
                AtlasImage image = new AtlasImage(sprite);
                image.setName("level_pic");
                image.setOrigin(0);
                // Origin, size and the (8, 8) offset are fixed, independent of the card's bg
                // actor.
                image.setSize(284, 480);
                root.addActorBefore(root.findActor("lock"), image);
                image.setPosition(8, 8);
            }
        }

        private void initStar(){
            int star = Configuration.settingData.getStarsChapter(id);
            ((Label)root.findActor("star_font")).setText(String.format("%s/30", star));
            if(star >= 30){
                root.findActor("clear").setVisible(true);
            }
        }

        private void initTitleFont(int id) {
            // chaptersData is keyed by chapter number, so the id must have an entry or getName()
            // has no object to use.
            ChapterData chapterData = Assets.instance.chaptersData.get(id);
            ((Label)root.findActor("chapter_title_font")).setText(chapterData.getName());
        }
    }
}
