/*
 * Builds a horizontally scrolling store list for one goods type and forwards entry events to a
 * panel listener. load parses one layout group per item, wraps each in the matching StoreObject
 * subclass and scrolls to the item in use. show attaches the pane and sets the listener; it must
 * be called before any entry calls back, because objectListener forwards update and showCoinDialog
 * to that listener. update refreshes every entry, but only while the pane is visible.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;

import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;

public class StorePanel {
    public interface StorePanelListener {
        void update();
        void showCoinDialog();
    }

    ScrollPane pane;
    Table table;
    /**
     * Entries in creation order; update walks them all.
     */
    Array<StoreObject> objects;
    int type;
    StorePanelListener listener;

    public StorePanel(int type) {
        this.type = type;
        load();
    }

    public void show(StorePanelListener listener, Group root) {
        this.listener = listener;
        root.addActor(pane);
    }

    public void load() {
        table = new Table();
        objects = new Array<StoreObject>();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        pane = new ScrollPane(table, scrollPaneStyle);
        // The pane has a fixed size of 480x580 and sits 90 above its parent's origin.
        pane.setSize(480, 580);
        pane.setY(90);

        // Type 0 builds pens and type 1 balls; any other value builds zombies.
        if(type == 0)
            initPenTable();
        else if(type == 1)
            initBallTable();
        else
            initZombieTable();
    }

    private void initPenTable() {
        // A 60-wide spacer before the first item.
        table.add(new Actor()).width(60);
        // Item ids run from 1 to getGoodsNum inclusive, one layout parse each.
        for(int i = 1; i<= Assets.instance.getGoodsNum(type); ++i) {
            Group group = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/objects/pen_skin_object.json");
            group.setTouchable(Touchable.enabled);
            objects.add(new PenStoreObject(group, i, type, objectListener));
            table.add(group).width(200).height(450);
        }

        // validate lays out the table first, so the scroll amount set next is measured against
        // real content.
        pane.validate();
        // With item 3 in use the scroll is (3-1)*180 = 360.
        pane.setScrollX((Configuration.settingData.getGoodId(type)-1)*180);    //scroll to the item in use
        // Applies the scroll at once instead of animating toward it.
        pane.updateVisualScroll();
    }

    private void initBallTable() {
        table.add(new Actor()).width(60);
        // Odd ids fill the first row and even ids the second, so each column pairs ids such as 1
        // and 2.
        for(int i = 1; i<= Assets.instance.getGoodsNum(type); i+=2) {
            System.out.println("i:" + i + "  num:"+ Assets.instance.getGoodsNum(type));
            Group group = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/objects/ball_skin_object.json");
            group.setTouchable(Touchable.enabled);
            objects.add(new BallStoreObject(group, i, type, objectListener));
            table.add(group).width(200).height(280);
        }
        table.row();
        table.add(new Actor()).width(60);
        for(int i = 2; i<= Assets.instance.getGoodsNum(type); i+=2) {
            Group group = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/objects/ball_skin_object.json");
            group.setTouchable(Touchable.enabled);
            objects.add(new BallStoreObject(group, i, type, objectListener));
            table.add(group).width(200).height(280);
        }
        pane.validate();
        // Integer division maps an id to its column: id 6 gives (3-1)*165 = 330.
        pane.setScrollX((Configuration.settingData.getGoodId(type)/2-1)*165);    //scroll to the item in use
        pane.updateVisualScroll();
    }

    private void initZombieTable() {
        table.add(new Actor()).width(60);
        for(int i = 1; i<= Assets.instance.getGoodsNum(type); ++i) {
            Group group = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/objects/zombie_skin_object.json");
            group.setTouchable(Touchable.enabled);
            objects.add(new ZombieStoreObject(group, i, type, objectListener));
            table.add(group).width(200).height(450);
        }

        pane.validate();
        pane.setScrollX((Configuration.settingData.getGoodId(type)-1)*180);    //scroll to the item in use
        pane.updateVisualScroll();
    }

    /**
     * A hidden pane is skipped; it is refreshed on a later call once shown.
     */
    public void update() {
        if(!pane.isVisible())
            return;

        for(StoreObject object : objects)
            object.update();
    }

    public void setVisible(boolean visible) {
        pane.setVisible(visible);
    }

    public boolean isPanning() {
        return pane.isPanning();
    }

    /**
     * Bridges entries to the panel: update and showCoinDialog go to the listener set by show, and
     * isPanning is answered by the pane directly.
     */
    StoreObject.StoreObjectListener objectListener = new StoreObject.StoreObjectListener() {
        @Override
        public void update() {
            listener.update();
        }

        @Override
        public void showCoinDialog() {
            listener.showCoinDialog();
        }

        @Override
        public boolean isPanning() {
            return pane.isPanning();
        }
    };
}
