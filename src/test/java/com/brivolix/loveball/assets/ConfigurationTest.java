/*
 * Checks that progress written by saveData survives a simulated restart, and that the desktop keys
 * add coins and reset progress. It also checks that ten three-star hard levels make the rating
 * prompt due, and that the data tables in Assets have the expected shape. A restart is imitated by
 * clearing the headless backend's cached Preferences and reloading the settings, so the values
 * read back come from what was saved.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.HelloZombieGame;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class ConfigurationTest extends HeadlessTest {
    /** Forgets the Preferences held in memory, so the next prepare() reads the saved file. */
    private static void restart() throws Exception {
        // Reflection reaches the backend's private map of open Preferences; clearing it makes the
        // next read go to the saved file instead of the cached object.
        Field field = HeadlessApplication.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((ObjectMap) field.get(Gdx.app)).clear();
        Configuration.settingData = null;
        Configuration.prepare();
    }

    @Test
    public void progressComesBackAfterRestart() throws Exception {
        frames(2);
        onRender(() -> {
            // Starts from reset progress, so the values asserted below come only from these calls.
            Configuration.resetData();
            SettingData data = Configuration.settingData;
            data.addCoin(250);
            data.setStar(2, 3, 2, 0);
            data.unlockLevel(2, 4, 0);
            data.unlockGood(2, 1);
            data.setSound(false);
            data.setMusic(false);
            // Without this save, the restart would read back none of the changes above.
            Configuration.saveData();
            restart();
            data = Configuration.settingData;
            assertEquals(250, data.getCoin());
            assertEquals(2, data.getStars(2, 3, 0));
            assertTrue(data.isLevelUnLocked(2, 4, 0));
            assertTrue(data.isGoodUnlocked(2, 1));
            // A ball id of 2 after unlockGood(2, 1) shows that unlocking that good also selected
            // it; after a reset the id is 1 again.
            assertEquals(2, data.getBallId());
            assertFalse(data.isSound() || data.isMusic());
            assertFalse(data.isFirstPlay());

            // Desktop keys: UP adds 1000 coins, R resets progress.
            Field field = HelloZombieGame.class.getDeclaredField("inputMultiplexer");
            field.setAccessible(true);
            // The field is static, hence get(null); key events go straight into the game's
            // multiplexer.
            InputMultiplexer input = (InputMultiplexer) field.get(null);
            Configuration.debug = true;
            input.keyUp(Input.Keys.UP);
            // 250 saved coins plus 1000 from the UP key gives 1250.
            assertEquals(1250, Configuration.settingData.getCoin());
            input.keyUp(Input.Keys.R);
            Configuration.debug = false;
            // Restarting after R shows the reset was saved, not only applied in memory, since the
            // file otherwise still held 250 coins.
            restart();
            data = Configuration.settingData;
            assertEquals(0, data.getCoin());
            assertFalse(data.isLevelUnLocked(2, 4, 0));
            assertEquals(1, data.getBallId());
            assertTrue(data.isSound() && data.isMusic());
            return null;
        });
    }

    @Test
    public void rateWhenHardLevelsFillTheList() throws Exception {
        onRender(() -> {
            Configuration.resetData();
            SettingData data = Configuration.settingData;
            data.rateShow(0);
            data.rateShow(1);
            data.rateShow(2);
            GameInfo.star = 3;
            // With GameInfo.star at 3, ten ids give a hard pass count of 10; together with the
            // three rateShow calls above, the test expects isShowRate to be true.
            for (int id = 1; id <= 10; id++)
                data.setHardLevel3StarNoHint(id);
            assertEquals(10, data.getHardLevelPassNum());
            assertTrue(Configuration.isShowRate());
            return null;
        });
    }

    @Test
    public void dataFilesLoad() {
        Assets assets = Assets.instance;
        // Chapters 1 to 33 alternate: odd chapters map level k to id k and even ones to 10 + k;
        // for example, chapter 2 level 3 is id 13.
        for (int chapter = 1; chapter <= 33; chapter++) {
            assertEquals("Chapter " + chapter, assets.chaptersData.get(chapter).getName());
            for (int level = 1; level <= 10; level++) {
                int id = assets.chaptersData.get(chapter).getLevelId(level);
                assertEquals(chapter % 2 == 1 ? level : 10 + level, id);
                assertTrue(assets.levelsData.get(id).getFileName() >= 1);
            }
        }
        for (int level = 1; level <= 10; level++)
            assertNotNull(assets.levelsData.get(assets.chaptersData.get(1001).getLevelId(level)));
        for (int type = 0; type <= 2; type++) {
            assertTrue(assets.getGoodsNum(type) >= 3);
            // Math.min folds any type above 2 into 2, so a good of type 3 listed among type 2 also
            // passes.
            for (int i = 1; i <= assets.getGoodsNum(type); i++)
                assertEquals(type, Math.min(assets.getGoodData(i, type).getType(), 2));
        }
        assertEquals(0, assets.getGoodData(1, 0).getCoin());
        assertEquals(1, assets.getGoodData(3, 1).getCondition());
    }
}
