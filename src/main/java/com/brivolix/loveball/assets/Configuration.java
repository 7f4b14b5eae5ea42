/*
 * Keeps the game's global settings in static fields and the player's progress in settingData,
 * persisted through Preferences. prepare must run first: it opens the preferences, forces the
 * low-end texture mode without GL20, resets the per-session ad and rating timers, and loads and
 * normalises the saved SettingData. The goods checks read counts from Assets.instance, so Assets
 * must be prepared and its data loaded before they run. isShowRate picks at most one rating prompt
 * per call.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.utils.Log;

import java.text.DecimalFormat;
import java.util.Date;

public class Configuration {

    public static int width, height;
    public static boolean poor = false;
    public static int screen_width = 480, screen_height = 800;
    public static int numSamples = 4;
    public static boolean debug = false;
    public static boolean box2dDebug = false;
    public static boolean unlock = false;
    public static float banner_time = 0;
    public enum BannerState{
        none, ad, video
    }
    public static BannerState banner_state = BannerState.none;
    public static SettingData settingData;
    private static Preferences preferences;
    public static int availableMem = 0;
    public static boolean videoAdReady = false;
    public static int retry_times_full_screen = 0;
    public static float full_screen_time = 0;
    public static boolean effectiveBoot = false;
    public static int APILevel = 19;
    public static String device_name = "";
    public static int versionCode = 0;
    public static int[] bannerVideoInt = null;
    public static boolean effectiveBootRate = false;
    /**
     * Groups thousands with commas, so 1234567 formats as 1,234,567.
     */
    public static DecimalFormat numType = new DecimalFormat("#,###");

    /**
     * device_name and the screen size must be set before this runs; 480x800 passes every check and
     * keeps full textures, while 320x480 fails the width test and sets poor.
     */
    public static void init_device() {
        // small screens and the listed devices use the reduced textures
        if (screen_width < 480 || screen_height < 800
                || (screen_width * screen_height < 800 * 480)
                || "DROID X2".equals(device_name)
                || "MT25i".equals(device_name))
        {
            Configuration.poor = true;
        } else {
            Configuration.poor = false;
        }
    }

    public static void prepare() {
        // A versionCode of 0 means none was supplied, so 5 is used.
        if (versionCode == 0) {
            versionCode = 5;
        }
        preferences = Gdx.app.getPreferences("game_data");
        // Without a GL20 context the reduced textures are forced, whatever init_device decided.
        if (Gdx.gl20 == null) {
            poor = true;
        }
        reset();
        loadSettingData();

    }

    public static void reset()
    {
        banner_time = 0;
        banner_state = BannerState.none;
        resetFullScreenTime();
        effectiveBootRate = false;
    }

    public static void resetFullScreenTime()
    {
        full_screen_time = 0;
        retry_times_full_screen = 0;
    }

    private static void loadSettingData() {
        // Saved data is Base64-encoded JSON; an empty string means nothing was saved.
        String data = preferences.getString("setting_data", "");
        if (!"".equals(data)) {
            try {
                String json = Base64Coder.decodeString(data);
                settingData = HelloZombieGame.getJson().fromJson(SettingData.class, json);
                // Any loaded record has firstPlay cleared, so only a newly created SettingData can
                // report a first play.
                if (settingData.isFirstPlay()) {
                    settingData.setFirstPlay(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to data stored without Base64 encoding
                try {
                    settingData = HelloZombieGame.getJson().fromJson(SettingData.class, data);
                    if (settingData.isFirstPlay()) {
                        settingData.setFirstPlay(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
        // Null here when nothing was saved or both parses failed, giving a fresh record.
        if (settingData == null) {
            settingData = new SettingData();
        }
        initSettingData();
    }

    private static void initSettingData() {
        // -1 marks an unset install time, so it is written only on the first launch.
        if (settingData.getInstall_time() == -1)
            settingData.setInstall_time(System.currentTimeMillis());
        long time = settingData.getGame_time();
        long now = System.currentTimeMillis();
        // game_time holds the start of the previous launch and is replaced with now before the
        // comparison below.
        settingData.setGame_time(now);
        // A change of day, month or year since the last launch resets the per-day boot count, so
        // launches at 23:59 and 00:01 count as different days.
        if (time != -1) {
            Date last_date = new Date(time);
            Date current_date = new Date(now);
            // The calendar day is compared, in local time.
            if (last_date.getDate() != current_date.getDate() || last_date.getMonth() != current_date.getMonth()
                    || last_date.getYear() != current_date.getYear())
                settingData.resetEffectiveBootTimesPerDay();
        }
        // Every loaded or fresh record gets the level repair, the current versionCode and the
        // first zombie unlocked.
        checkLevelData();
        settingData.setVersionCode(versionCode);
        checkSettingDateZombie();
    }

    private static void checkLevelData() {
        Log.log("Configuration", "version5");
        int chapter = settingData.getUnlockChapter();
        int level = settingData.getUnlockLevel();
        boolean[][] levels = settingData.getLevels();
        // Short-circuit keeps levels[chapter][level] from being read when levels is null. When the
        // unlock position is not marked, every level up to it is unlocked again, ten per chapter:
        // for chapter 2 level 3 that is 1-1 to 1-10, then 2-1 to 2-3.
        if (levels == null || !levels[chapter][level])
            for (int i = 1; i <= chapter; i++) {
                for (int j = 1; j <= 10; j++) {
                    settingData.unlockLevel(i, j, 0);
                    if (i == chapter && j == level)
                        break;
                }
            }
    }

    private static void checkSettingDateZombie() {
        // Type 2 is zombies, so zombie 1 is always unlocked after loading.
        if (!settingData.isGoodUnlocked(1,2))
            settingData.unlockGood(1,2);
    }

    /**
     * Writes the Base64 form that loadSettingData reads back, and flushes so it reaches storage at
     * once.
     */
    public static void saveData() {
        if (settingData == null)
            return;
        String data = settingData.toString();
        if (data != null) {
            data = Base64Coder.encodeString(data);
            preferences.putString("setting_data", data);
            preferences.flush();
        }
    }

    public static void resetData() {
        // Replaces all progress with a fresh record and saves it straight away.
        settingData = new SettingData();
        saveData();
    }

    /**
     * Checks four one-time prompts in order and returns on the first match; each is recorded with
     * rateShow so it is not chosen again, and every one needs a three-star result.
     */
    public static boolean isShowRate() {
        if (settingData.isRate()) {
            return false;
        }
        if (!settingData.isRateShow(0)) {
            // hours since install
            float time = (float) (settingData.getGame_time() - settingData.getInstall_time())
                    / 3600000f;
            // Levels are numbered ten per chapter, so chapter 4 level 1 is 31; this prompt needs
            // that level or later, a type 0 game and at most 24 hours between install and this
            // launch.
            int level = (GameInfo.chapter - 1) * 10 + GameInfo.id;
            if (GameInfo.star == 3 && level >= 31 && time <= 24
                    && GameInfo.type == 0) {
                settingData.rateShow(0);
                return true;
            }
        }
        if (!settingData.isRateShow(1)) {
            if (isGood4Unlocked() && GameInfo.star == 3) {
                settingData.rateShow(1);
                return true;
            }
        }
        if (!settingData.isRateShow(2)) {
            // effectiveBootRate allows this prompt once per session until reset clears it, and it
            // needs at least five counted boots today.
            if (!effectiveBootRate && GameInfo.star == 3
                    && settingData.getEffectiveBootTimesPerDay() >= 5) {
                effectiveBootRate = true;
                settingData.rateShow(2);
                return true;
            }
        }
        if (!settingData.isRateShow(3) && settingData.getHardLevelPassNum() >= 5 && GameInfo.star == 3) {
            settingData.rateShow(3);
            return true;
        }
        return false;

    }

    /**
     * Scans balls in id order and returns the first locked one, apart from condition 1, whose
     * discounted price fits the player's coins; with 1000 coins and a 0.5 discount, an 1800-coin
     * ball costs 900 and qualifies. Returns -1 when none does.
     */
    public static int checkDiscountBallId(float discount) {
        int num = Assets.instance.getGoodsNum(1);

        for (int i = 1; i <= num; i++) {
            if (!settingData.isGoodUnlocked(i, 1)) {
                GoodData goodData = Assets.instance.getGoodData(i, 1);
                if (goodData.getCondition() == 1)
                    continue;
                float price = goodData.getCoin() * discount;
                if (price <= Configuration.settingData.getCoin()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gathers every locked good whose deadline time has been reached, encoded as pen i, ball i+100
     * and zombie i+1000 as in Assets.getGoodData, then picks one at random; -1 when none qualify.
     */
    public static int checkLimitId() {
        int id;
        Array<Integer> unlockIds = new Array<>();
        int pen_num = Assets.instance.getGoodsNum(0);
        int ball_num = Assets.instance.getGoodsNum(1);
        int zombie_num = Assets.instance.getGoodsNum(2);
        long current = System.currentTimeMillis();
        for (int i = 1; i <= pen_num; i++) {
            if (!settingData.isGoodUnlocked(i, 0)) {
                if (current >= settingData.getPenDeadlineTime(i))
                    unlockIds.add(i);
            }
        }
        for (int i = 1; i <= ball_num; i++) {
            if (!settingData.isGoodUnlocked(i, 1)) {
                if (current >= settingData.getBallDeadlineTime(i))
                    unlockIds.add(i+100);
            }
        }
        for (int i = 1; i <= zombie_num; i++) {
            if (!settingData.isGoodUnlocked(i, 2)) {
                if (current >= settingData.getZombieDeadlineTime(i))
                    unlockIds.add(i+1000);
            }
        }
        if (unlockIds.size > 0) {
            id = unlockIds.random();
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * The same rule as checkLimitId for pens only, returning plain pen ids.
     */
    public static int checkLimitPenId() {
        int id;
        Array<Integer> unlockIds = new Array<>();
        int pen_num = Assets.instance.getGoodsNum(0);
        long current = System.currentTimeMillis();
        for (int i = 1; i <= pen_num; i++) {
            if (!settingData.isGoodUnlocked(i, 0)) {
                if (current >= settingData.getPenDeadlineTime(i))
                    unlockIds.add(i);
            }
        }
        if (unlockIds.size > 0) {
            id = unlockIds.random();
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * Ball-only variant; results carry the +100 offset.
     */
    public static int checkLimitBallId() {
        int id;
        Array<Integer> unlockIds = new Array<>();
        int ball_num = Assets.instance.getGoodsNum(1);
        long current = System.currentTimeMillis();
        for (int i = 1; i <= ball_num; i++) {
            if (!settingData.isGoodUnlocked(i, 1)) {
                if (current >= settingData.getBallDeadlineTime(i))
                    unlockIds.add(i+100);
            }
        }
        if (unlockIds.size > 0) {
            id = unlockIds.random();
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * Zombie-only variant; results carry the +1000 offset.
     */
    public static int checkLimitZombieId() {
        int id;
        Array<Integer> unlockIds = new Array<>();
        int zombie_num = Assets.instance.getGoodsNum(2);
        long current = System.currentTimeMillis();
        for (int i = 1; i <= zombie_num; i++) {
            if (!settingData.isGoodUnlocked(i, 2)) {
                if (current >= settingData.getZombieDeadlineTime(i))
                    unlockIds.add(i+1000);
            }
        }
        if (unlockIds.size > 0) {
            id = unlockIds.random();
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * True when any ball or pen with id 4 or above is unlocked; the first three of each type do
     * not count.
     */
    private static boolean isGood4Unlocked() {

        int num = Assets.instance.getGoodsNum(1);
        for (int ballId = 4; ballId <= num; ballId++) {
            if (Configuration.settingData.isGoodUnlocked(ballId, 1)) {
                return true;

            }

        }
        num = Assets.instance.getGoodsNum(0);
        for (int penId = 4; penId <= num; penId++) {
            if (Configuration.settingData.isGoodUnlocked(penId, 0)) {
                return true;
            }
        }
        return false;
    }

}
