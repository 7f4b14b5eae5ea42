/*
 * Loads the game's Spine skeletons inside render calls through the game's own animation classes.
 * It drives each one through the animation names and state methods the game uses, so a file that
 * fails to load or lacks a name fails the test. Ball and zombie skeletons are walked per id up to
 * the goods counts from Assets, and the shared zombie selection is restored afterwards.
 */
package com.brivolix.loveball.animations;

import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every skeleton the code loads, through the code's own loaders, with every animation and skin
 * name the code plays on it (a missing name throws).
 */
public class SkeletonFilesTest extends HeadlessTest {

    /**
     * Sets each name on track 0 without looping, in order, and advances 0.2 s after each one, so
     * the animation is applied and not only looked up.
     */
    private static void play(CommonAnimation animation, String... names) {
        for (String name : names) {
            animation.getState().setAnimation(0, name, false);
            animation.act(0.2f);
        }
    }

    /** Without a scale, a skeleton is read at full size, as CommonAnimation reads it. */
    @Test
    public void skeletonWithoutScaleHasFullSize() throws Exception {
        onRender(() -> {
            Array<Attachment> plain = new Array<Attachment>(), common = new Array<Attachment>();
            new SkeletonAnimation("animations/pot.skel").getState().getData().getSkeletonData().getDefaultSkin().findAttachmentsForSlot(0, plain);
            new CommonAnimation("animations/pot.skel").getState().getData().getSkeletonData().getDefaultSkin().findAttachmentsForSlot(0, common);
            // Requiring a positive width keeps the equality below from passing when both loaders
            // give zero.
            float width = ((RegionAttachment) common.first()).getWidth();
            assertTrue(width > 0);
            assertEquals(width, ((RegionAttachment) plain.first()).getWidth(), 0.001f);
        });
    }

    @Test
    public void everySkeletonLoadsWithTheNamesTheCodeUses() throws Exception {
        onRender(() -> {
            for (int id = 1; id <= Assets.instance.getGoodsNum(1); id++) {
                BallAnimation ball = new NormalBallAnimation(id);
                ball.run(1);
                ball.boom();
                // Ball 1 uses boom.skel and ball n uses boomn.skel; for example, id 3 loads
                // animations/boom3.skel.
                play(new CommonAnimation("animations/boom" + (id == 1 ? "" : id) + ".skel", 0.5f), "idle", "fear");
            }
            BallAnimation bouncy = new BouncyBallAnimation();
            bouncy.run(1);
            bouncy.boom();
            // The selected zombie id lives in the shared setting data, so it is saved here and put
            // back after the loop for later tests.
            int zombieId = Configuration.settingData.getZombieId();
            for (int id = 1; id <= Assets.instance.getGoodsNum(2); id++) {
                // Each zombie id is made the selected one before both zombie kinds are built and
                // sent through every state method.
                Configuration.settingData.setZombieId(id);
                for (ZombieAnimation zombie : new ZombieAnimation[]{new StandZombieAnimation(), new FlyZombieAnimation()}) {
                    zombie.idle();
                    zombie.scared();
                    zombie.smooth();
                    zombie.happy();
                    zombie.boom(2);
                }
                // The direct load checks the four names on the skeleton file itself, for example
                // animations/zombie2.skel for id 2.
                play(new CommonAnimation("animations/zombie" + id + ".skel", 1), "move", "stop", "idle", "fear");
            }
            Configuration.settingData.setZombieId(zombieId);
            WarpGateAnimation door = new WarpGateAnimation(0, 0, 0, false);
            door.in();
            door.out();
            // These two only get a looping animation and are never advanced, so only a missing
            // name would throw here.
            new SkeletonAnimation("animations/pot.skel", 0.008125f).getState().setAnimation(0, "1", true);
            new SkeletonAnimation("animations/xuanwo.skel", 0.0025f).getState().setAnimation(0, "animation", true);
            play(new CommonAnimation("animations/smoke.skel", 0.00625f, "smoke"), "animation");
            play(new CommonAnimation("animations/star.skel", 1), "animation");
            play(new CommonAnimation("animations/tishi.skel", 0.5f), "animation", "animation2");
            play(new CommonAnimation("animations/dianji.skel", 0.5f), "1", "2", "3");
            play(new CommonAnimation("animations/goodluck.skel"), "1");
            play(new CommonAnimation("animations/deng.skel"), "1", "2", "3");
            play(new CommonAnimation("animations/guang.skel"), "1");
            play(new CommonAnimation("animations/jiesuan.skel", 0.5f), "1", "2", "3");
            play(new CommonAnimation("animations/jinbi_fly.skel", 0.5f), "animation");
            play(new CommonAnimation("animations/jinbi_jiesuan.skel", 0.5f, "jinbi_fly"), "2");
        });
    }
}
