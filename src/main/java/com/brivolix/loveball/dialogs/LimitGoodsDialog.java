/*
 * Shows the icon of a newly unlocked item and lets the player equip it. A single unlockId encodes
 * the category by range: up to 100 is a pen, 101 to 1000 is a ball (id minus 100), and above 1000
 * is a zombie (id minus 1000). setData must run after load, since it uses the group. btn_use
 * closes the dialog and saves the decoded id, while btn_ok only closes it.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class LimitGoodsDialog extends BaseDialog {

    /**
     * Encoded item id set by setData; btn_use decodes it with the same ranges.
     */
    int unlockId;

    @Override
    protected void initButtons() {
        super.initButtons();
        Actor btnOK = CocosUtil.findActor(group, "btn_ok", Touchable.enabled);
        btnOK.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });

        Actor btnUse = CocosUtil.findActor(group, "btn_use", Touchable.enabled);
        btnUse.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
                // For example, 250 saves ball id 150, and 1003 saves zombie id 3.
                if(unlockId<=100){
                    Configuration.settingData.setPenId(unlockId);
                }else if(unlockId>100&&unlockId<=1000){
                    Configuration.settingData.setBallId(unlockId-100);
                }else{
                    Configuration.settingData.setZombieId(unlockId-1000);
                }
            }
        });
    }

    public void setData(int unlockId) {
        this.unlockId = unlockId;
        // skin_mask must be an Image.
        Image icon = (Image) group.findActor("skin_mask");
        Sprite sprite;
        if (unlockId<=100){
            // Categories 0, 1 and 2 follow the three id ranges. Only the ball sprite name has no
            // "_icon" suffix.
            GoodData goodData = Assets.instance.getGoodData(unlockId,0);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }else if(unlockId>100&&unlockId<=1000){
            GoodData goodData = Assets.instance.getGoodData(unlockId-100,1);
            sprite = Assets.instance.ui.createSprite(goodData.getResources());
        }else{
            GoodData goodData = Assets.instance.getGoodData(unlockId-1000,2);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }
        icon.setDrawable(new SpriteDrawable(sprite));

    }

    @Override
    public void update() {
        super.update();

    }

    public interface UnlockBallDialogListener {
        void success();
    }

}
