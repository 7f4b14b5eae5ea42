/*
 * Binds one store item's data to a widget group parsed from a layout, and handles taps on it. The
 * constructor loads the item's GoodData and unlocked state, decorates the group in init, then
 * registers a click listener that calls touched unless the list is being panned. touched selects
 * an owned item or tries to buy it with coins. update re-reads settings to toggle the cost, select
 * and using widgets. StoreObjectListener links the entry back to the panel that holds it.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.listener.LClickListener;

public class StoreObject {
    /**
     * 1-based item id within its type; together with type it keys GoodData and the settings
     * lookups.
     */
    protected final int id;
    protected Group root;
    protected GoodData data;
    protected boolean owned; //whether it has been bought or unlocked
    /**
     * Chooses the atlas in changeMask and is passed to every settings call.
     */
    protected int type;
    protected Image mask;

    StoreObjectListener listener;

    public StoreObject(Group root, int id, int type, StoreObjectListener listener) {
        this.id = id;
        this.root = root;
        this.type = type;
        this.listener = listener;
        this.data = Assets.instance.getGoodData(id, type);
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        // init runs inside this constructor, so a subclass's changeMask override runs before the
        // subclass's own field initializers.
        init();
        this.root.setTouchable(Touchable.enabled);
        this.root.addListener(new LClickListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                if(listener.isPanning()) { //ignore the touch while panning
                } else {
                    StoreObject.this.touched();
                }
            }
        });
    }

    private void init() {
        // net_bg is optional. When present, a Grid is placed just above it in draw order; for a
        // 200x100 net_bg the grid is sized 65.7x30 and drawn at scale 1.4.
        Actor netBg = root.findActor("net_bg");
        if(netBg != null) {
            float nw = netBg.getWidth()/2, nh = netBg.getHeight()/2;
            float cx = netBg.getX() + netBg.getWidth()/2, cy = netBg.getY()+netBg.getHeight()/2;
            Grid grid = new Grid();
            grid.setScale(1.4f);
            grid.setSize((nw-8)/1.4f, (nh-8)/1.4f);
            grid.setPosition(cx-grid.getWidth()/2, cy-grid.getHeight()/2);
            root.addActorAfter(root.findActor("net_bg"), grid);
        }
        Label coin = (Label)root.findActor("cost_label");
        coin.setText(Configuration.numType.format(data.getCoin()));
        changeMask();
    }

    //change the pic to data.getResources
    protected void changeMask() {
        mask = (Image)root.findActor("mask");
        float cx = mask.getX() + mask.getWidth()/2, cy = mask.getY()+mask.getHeight()/2;
        TextureRegionDrawable drawable = (TextureRegionDrawable)(mask.getDrawable());
        TextureRegion region = null;
        // Type 0 reads the game atlas and types 1 and 2 the ui atlas; any other type leaves region
        // null, so the image is left as it is.
        if(type == 0) //pen
            region = Assets.instance.game.findRegion(data.getResources());
        else if(type == 1) //ball
            region = Assets.instance.ui.findRegion(data.getResources());
        else if(type == 2)
            region = Assets.instance.ui.findRegion(data.getResources());
        if(region != null && drawable != null) {
            drawable.setRegion(region);
            mask.setSize(region.getRegionWidth() / 3, region.getRegionHeight() / 3);
            mask.setPosition(cx - mask.getWidth() / 2, cy - mask.getHeight() / 2);
        }
    }

    /**
     * Ownership is re-read from settings on every call, because buying changes it after
     * construction.
     */
    public void update() {
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        if(!owned) {
            root.findActor("cost").setVisible(true);
            root.findActor("select").setVisible(false);
        } else {
            root.findActor("cost").setVisible(false);
            root.findActor("select").setVisible(true);
        }
        // Selection is checked even for unowned items here; subclasses may tighten this.
        if(id == Configuration.settingData.getGoodId(type)) {
            root.findActor("using").setVisible(true);
        } else {
            root.findActor("using").setVisible(false);
        }
    }

    /**
     * Buying deducts data.getCoin through cost, which returns false when coins are short; the
     * listener is refreshed whether or not anything changed.
     */
    public void touched() {
        System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
        if(owned) {
            Configuration.settingData.setGoodId(id, type);
        } else {
            if(Configuration.settingData.cost(data.getCoin()))
                Configuration.settingData.unlockGood(id, type);
            else
                listener.showCoinDialog();
        }
        listener.update();
    }

    /**
     * Implemented by the holding panel: update refreshes all entries, and isPanning lets taps be
     * ignored during a drag.
     */
    public interface StoreObjectListener {
        void update();
        void showCoinDialog();
        boolean isPanning();
    }
}
