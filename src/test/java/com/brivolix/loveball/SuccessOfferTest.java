package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.MyRandom;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The offers after a first clear (data/normal_stage.csv: level k of chapter 1 is id k; push_type 2
 * turntable, 3 cards, 4 boxes, 1 coin or skin offers) taken as a player would, with the stand-in
 * video completing at once. Seeds pick MyRandom's draw: from the push total 80, 0 gives reward 1
 * (+230) and 1 gives 2 (+200); from 120: 3 gives 1, 5 gives 4 (a ball at 15% off), 16 gives 10 (a
 * zombie lent for a day).
 */
public class SuccessOfferTest extends HeadlessTest {
    /** Starts the level, wins it through the game's own win path and waits for the dialog. */
    private static void win(final int chapter, final int id, final long seed) throws Exception {
        final Object old = game.getScreen();
        onRender(() -> {
            GameInfo.normal(0);
            GameInfo.chapter = chapter;
            GameInfo.id = id;
            screen().end(GameScreen.class);
        });
        waitFor(() -> game.getScreen() != old && game.getScreen() instanceof GameScreen, 20);
        frames(1);
        onRender(() -> {
            MyRandom.getInstance().setSeed(seed);
            ((GameScreen) screen()).gamePanel.end(true);
        });
        // the ninth star unlocks a ball first; its dialog's OK leads on to the success dialog
        waitFor(() -> find("buttons") != null || find("star_label") != null, 20);
        if (find("buttons") == null) {
            tap(((Group) find("star_label").getParent()).findActor("btn_ok"));
        }
        waitFor(() -> find("buttons") != null && find("buttons").isVisible(), 20);
    }

    private static Actor offer(final String name) throws Exception {
        waitFor(() -> find(name).isVisible(), 5);
        return find(name);
    }

    private static int coins() {
        return Configuration.settingData.getCoin();
    }

    private static String text(Actor group, String name) {
        return ((Label) ((Group) group).findActor(name)).getText().toString();
    }

    @Test
    public void freeTurntableSpinsGrantsWhatItStopsOnAndSpinsAgainByVideo() throws Exception {
        win(1, 1, 0);
        int before = coins();
        MyRandom.getInstance().setSeed(1);
        tap(offer("video_turntable_reward"));
        for (int spin = 0; spin < 2; spin++) {
            frames(5.5f);
            // the disk stops with the drawn slot (60 degrees each) under the pointer
            Actor item = find("turntable_disk_item" + (Math.round(-find("turntable_disk").getRotation() / 60) % 6 + 1));
            assertEquals("+200", text(item, "item_font"));
            assertEquals(before += 200, coins());
            MyRandom.getInstance().setSeed(1);
            if (spin == 0) {
                tap(find("btn_turntable"));
            }
        }
        tap(((Group) find("first_font").getParent()).findActor("btn_next"));
        waitFor(() -> GameInfo.id == 2 && screen() instanceof GameScreen, 5);
    }

    /** Opens one free card or box, then the rest by video; the coins added match the amounts shown. */
    private static void openBonus(int id, String offerName, String prefix) throws Exception {
        win(1, id, 0);
        tap(offer(offerName));
        int before = coins();
        waitFor(() -> find(prefix + "1") != null, 5);
        frames(2.5f);
        MyRandom.getInstance().setSeed(0);
        tap(find(prefix + "1"));
        frames(1.5f);
        assertEquals("+230", text(find(prefix + "1"), "item_font"));
        assertEquals(before + 230, coins());
        tap(((Group) find(prefix + "1").getParent()).findActor("btn_open_all"));
        frames(1.5f);
        int shown = 0;
        for (int i = 1; i <= 4; i++) {
            Group box = (Group) find(prefix + i);
            assertFalse(box.findActor("back").isVisible());
            String t = text(box, "item_font");
            shown += t.startsWith("+") ? Integer.parseInt(t.substring(1)) : 0;
        }
        assertEquals(before + shown, coins());
    }

    @Test
    public void cardOfferByVideoOpensCardsThatGrantWhatTheyShow() throws Exception {
        openBonus(2, "video_card_reward", "card");
    }

    @Test
    public void boxOfferByVideoOpensBoxesThatGrantWhatTheyShow() throws Exception {
        openBonus(3, "video_box_reward", "box");
    }

    @Test
    public void coinOfferAddsItsCoins() throws Exception {
        win(3, 4, 3);
        Actor offer = offer("video_coin_reward");
        assertEquals("+230", text(offer, "coin_times"));
        int before = coins();
        tap(offer);
        assertEquals(before + 230, coins());
    }

    @Test
    public void skinOffersUnlockABallAtADiscountOrLendOneForADay() throws Exception {
        onRender(() -> Configuration.settingData.addCoin(5000));
        win(1, 4, 5);
        Actor offer = offer("video_skin_reward");
        int price = Integer.parseInt(text(offer, "cost_money"));
        assertEquals((int) (Integer.parseInt(text(offer, "cost_discount")) * 0.85f), price);
        int ball = Configuration.checkDiscountBallId(0.85f);
        int before = coins();
        tap(offer);
        assertTrue(Configuration.settingData.isGoodUnlocked(ball, 1));
        assertEquals(before - price, coins());

        win(1, 8, 16);
        tap(offer("video_skin_limited_reward"));
        long lent = 0;
        for (int i = 1; i <= Assets.instance.getGoodsNum(2); i++) {
            lent = Math.max(lent, Configuration.settingData.getZombieDeadlineTime(i) - System.currentTimeMillis());
        }
        assertEquals(86400000, lent, 60000);
    }

    @Test
    public void repeatClearShowsNoOffer() throws Exception {
        win(1, 5, 0);
        offer("video_turntable_reward");
        win(1, 5, 0);
        frames(1.5f);
        for (String name : new String[]{"coin", "skin", "skin_limited", "turntable", "card", "box"}) {
            assertFalse(name, find("video_" + name + "_reward").isVisible());
        }
    }
}
