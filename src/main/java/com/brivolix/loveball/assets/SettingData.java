/*
 * Holds one player's progress, purchases and preferences for two game modes, selected by gameType
 * 0 and 1, where mode 1 chapter numbers start at 1001 and methods subtract 1000 before indexing.
 * Per-level stars, unlock flags and hint flags live in arrays indexed directly by chapter and
 * level, with some arrays growing on demand when a larger index arrives. cost, addCoin and
 * unlockGood call Configuration.saveData() as soon as they change state, while the other setters
 * only change fields. toString turns the whole object into text through HelloZombieGame.getJson().
 */
package com.brivolix.loveball.assets;

import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.Log;

public class SettingData {
    /**
     * Indexed as stars[chapter][level] with both numbers used as they are, so row 0 and column 0
     * are never used by level 1 of chapter 1; the constructor gives each row 31 entries, and
     * getStars lengthens a row when a higher level is read.
     */
    private int[][] stars = new int[50][];//50章
    /**
     * Same layout as stars, for mode 1; callers pass chapters from 1001, and getStars and setStar
     * subtract 1000 first, so chapter 1001 lands in row 1.
     */
    private int[][] happyGlassStars = new int[50][];//50章

    /**
     * setUseHint grows this array for indices up to 1000, but isUseHint reads it as it is.
     */
    private boolean[] useHint = new boolean[500];//每关是否使用过提示 50章*10=500
    private boolean[] happyGlassUseHint = new boolean[500];//每关是否使用过提示 50章*10=500
    private boolean[] ChallengeUseHint = new boolean[500];//挑战模式每关是否使用过提示 50章*10=500
    private int coin = 0;
    private int penId = 1;
    private int ballId = 1;
    private int zombieId = 1;
    /**
     * Ownership flags indexed by id - 1, so id 1 is slot 0; isGoodUnlocked enlarges these arrays
     * when an id falls past the end, but unlockGood does not.
     */
    private boolean[] pens = new boolean[12];
    private boolean[] balls = new boolean[20];
    private boolean[] zombies = new boolean[20];
    /**
     * Deadline times in milliseconds since the epoch, indexed by id itself rather than id - 1 as
     * the ownership arrays are.
     */
    private long[] ballDeadline = new long[20];
    private long[] penDeadline = new long[20];
    private long[] zombieDeadline = new long[20];
    /**
     * Indexed by index - 1 in isChallengePassed and challengePass.
     */
    private boolean[] challenge = new boolean[20];
    private int lastHappyGlassLevelInt = 1;
    /**
     * Starts at 1001 because mode 1 chapter numbers carry the 1000 offset, and setLastLevelInt
     * stores them without removing it.
     */
    private int lastHappyGlassChapterInt = 1001;
    /**
     * Eleven columns so that levels 1 to 10 can be used as indices directly.
     */
    private boolean[][] levels = new boolean[50][11];
    private boolean[][] happyGlassLevels = new boolean[50][11];
    private int versionCode = 1;
    private boolean firstPlay = true;
    private boolean rate = false;
    /**
     * Replaced by the construction time in the constructor, so -1 only remains if a later setter
     * writes it.
     */
    private long game_time = -1;
    private long install_time=-1;

    private boolean[] rateShow = new boolean[10];

    /**
     * Filled from the front with level ids; the first zero marks the end of the used part, which
     * both setHardLevel3StarNoHint and getHardLevelPassNum depend on.
     */
    private int[] hardLevel3StarNoHint=new int[10];//难关三星无提示过关数量

    private boolean inkProgressCourse = false;
    private boolean hintCourse = false;
    private boolean retryCourse = false;
    private boolean netCourse = false;
    private boolean firstWatchVideo = true;

    /**
     * Only changed by the add, reset and set methods below; nothing in this class decides when a
     * day starts.
     */
    private int effectiveBootTimesPerDay;


    private boolean sound;
    private boolean music;
    private boolean notification;
    private int lastLevelInt;
    private int lastChapterInt;
    /**
     * unlockChapter and unlockLevel start at 1 and change only through their setters;
     * unlockLevel(...) and unlockNextLevel update the levels grids instead.
     */
    private int unlockChapter;
    private int unlockLevel;


    public SettingData() {
        // Every row gets 31 zero entries, so mode 0 and mode 1 levels 0 to 30 can be read without
        // growing a row.
        initInt(stars, 31, 0);
        initInt(happyGlassStars, 31, 0);
        stars[1][1] = 0;
        pens[0] = true;
        balls[0] = true;
        zombies[0] = true;
        sound = true;
        music = true;
        notification = true;
        coin = 0;
        lastLevelInt = 1;
        lastChapterInt = 1;
        lastHappyGlassChapterInt = 1001;
        lastHappyGlassLevelInt = 1;
        unlockChapter = 1;
        unlockLevel = 1;
        // Install time and game time start equal, at the moment this object is built.
        game_time = System.currentTimeMillis();
        install_time=game_time;

        // Only level 1 of chapter 1 starts unlocked in each mode.
        levels[1][1] = true;
        happyGlassLevels[1][1] = true;
    }

    /**
     * Replaces every row of ins, so the row count stays ins.length (50 for both star grids) while
     * each row's length becomes num.
     */
    private void initInt(int[][] ins, int num, int value) {
        for (int mm = 0; mm < ins.length; mm++) {
            // Each row is replaced by a new array of num entries, all set to value.
            ins[mm] = new int[num];
            for (int nn = 0; nn < ins[mm].length; nn++) {
                ins[mm][nn] = value;
            }
        }
    }

    private void initFloat(float[] ins, float value) {
        for (int m = 0; m < ins.length; m++) {
            ins[m] = value;
        }
    }

    /**
     * Marks the level after the given one as unlocked; for example (3, 10, 0) unlocks chapter 4
     * level 1, and (3, 4, 0) unlocks chapter 3 level 5. The next chapter is capped at CHAPTER_NUN,
     * so finishing level 10 of the last chapter marks level 1 of that same chapter. Any gameType
     * other than 0 or 1 does nothing.
     */
    public void unlockNextLevel(int chapterInt, int levelInt, int gameType) {
        if (gameType == 0) {
            if (levelInt + 1 > 10) {//最后一关
                chapterInt = chapterInt + 1;
                if (chapterInt > Constant.CHAPTER_NUN) {
                    chapterInt = Constant.CHAPTER_NUN;
                }
                levelInt = 1;
            } else {
                levelInt = levelInt + 1;
            }
            levels[chapterInt][levelInt] = true;
        } else if (gameType == 1) {
            // Mode 1 example: (1002, 10, 1) becomes chapter 2, then chapter 3 level 1, setting
            // happyGlassLevels[3][1].
            chapterInt = chapterInt - 1000;
            if (levelInt + 1 > 10) {//最后一关
                chapterInt = chapterInt + 1;
                if (chapterInt > Constant.HAPPY_GLASS_CHAPTER_NUN) {
                    chapterInt = Constant.HAPPY_GLASS_CHAPTER_NUN;
                }
                levelInt = 1;
            } else {
                levelInt = levelInt + 1;
            }
            happyGlassLevels[chapterInt][levelInt] = true;
        }
    }

    public void unlockLevel(int chapterInt, int levelInt, int gameType) {
        if (gameType == 0) {
            // Only upper bounds are checked: the chapter must not exceed the mode's chapter
            // constant, and the level must not exceed 10.
            if (chapterInt <= Constant.CHAPTER_NUN && levelInt <= 10) {
                // Rebuilds an empty 50 by 11 grid when the field is null, for example after
                // setLevels(null), before writing the flag.
                if (levels == null) {
                    levels = new boolean[50][11];
                }
                levels[chapterInt][levelInt] = true;
            }
        } else if (gameType == 1) {
            chapterInt = chapterInt - 1000;
            if (chapterInt <= Constant.HAPPY_GLASS_CHAPTER_NUN && levelInt <= 10) {
                if (happyGlassLevels == null) {
                    happyGlassLevels = new boolean[50][11];
                }
                happyGlassLevels[chapterInt][levelInt] = true;
            }

        }

    }

    public boolean isInkProgressCourse() {
        return inkProgressCourse;
    }

    public void setInkProgressCourse(boolean inkProgressCourse) {
        this.inkProgressCourse = inkProgressCourse;
    }

    public boolean isHintCourse() {
        return hintCourse;
    }

    public void setHintCourse(boolean hintCourse) {
        this.hintCourse = hintCourse;
    }

    public boolean isRetryCourse() {
        return retryCourse;
    }

    public void setRetryCourse(boolean retryCourse) {
        this.retryCourse = retryCourse;
    }

    public boolean isNetCourse() {
        return netCourse;
    }

    public void setNetCourse(boolean netCourse) {
        this.netCourse = netCourse;
    }

    public boolean isRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public int getUnlockChapter() {
        return unlockChapter;
    }

    /**
     * When Configuration.unlock is set, every level counts as unlocked. Otherwise mode 1 always
     * returns true without reading happyGlassLevels, mode 0 reads levels, and any other gameType
     * returns false.
     */
    public boolean isLevelUnLocked(int chapterInt, int levelInt, int gameType) {
        if (Configuration.unlock) {
            return true;
        }
        if (gameType == 0) {
            return levels[chapterInt][levelInt];
        } else if (gameType == 1) return true;
        return false;
    }

    /**
     * Reads mode 0 stars only: chapter 1 is always open, and chapter 3, for example, opens once
     * stars[2][10] is above zero, meaning level 10 of chapter 2 earned at least one star.
     */
    public boolean isChapterUnLocked(int chapterInt) {
        if (Configuration.unlock) {
            return true;
        }
        if (chapterInt == 1) return true;
        return stars[chapterInt - 1][10] > 0;
    }

    /**
     * True only when levels 1, 2 and 3 of mode 0 chapter 1 each hold at least one star; the first
     * level with zero stars ends the loop.
     */
    public boolean isBaseLevelAllPassed() {
        boolean pass = true;
        for (int i = 1; i <= 3; i++) {
            if (stars[1][i] == 0) {
                pass = false;
                break;
            }
        }
        return pass;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    /**
     * Returns -1 for any gameType other than 0 or 1, and getLastChapterInt does the same.
     */
    public int getLastLevelInt(int gameType) {
        if (gameType == 0) {
            return lastLevelInt;
        } else if (gameType == 1) {
            return lastHappyGlassLevelInt;
        }
        return -1;
    }

    public int getLastChapterInt(int gameType) {
        if (gameType == 0) {
            return lastChapterInt;
        } else if (gameType == 1) {
            return lastHappyGlassChapterInt;
        }
        return -1;
    }

    public void setLastLevelInt(int chapterInt, int levelInt, int gameType) {
        if (gameType == 0) {
            this.lastChapterInt = chapterInt;
            this.lastLevelInt = levelInt;
        } else if (gameType == 1) {
            this.lastHappyGlassChapterInt = chapterInt;
            this.lastHappyGlassLevelInt = levelInt;
        }
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setMusic(boolean value) {
        music = value;
    }

    public boolean isMusic() {
        return music;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public int getPenId() {
        return penId;
    }

    public int getBallId() {
        return ballId;
    }

    public int getZombieId() {
        return zombieId;
    }

    /**
     * The id is 1-based. If it falls past the array, the catch grows that array by half and calls
     * itself again; for example pen id 25 grows pens from 12 to 18 to 27 and then returns false,
     * because new slots start false. Any type other than 0 and 1 reads zombies.
     */
    public boolean isGoodUnlocked(int id, int goodType) {//0-PEN  1-BALL  2-ZOMBIE
        if (id < 1) {
            Log.log("SettingData", "get good state error,id can't <1, id = " + id + " type = " + goodType);
            return false;
        }
        try {
            if (goodType == 0) {
                return pens[id - 1];
            } else if (goodType == 1) {
                return balls[id - 1];
            } else
                return zombies[id - 1];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            if (goodType == 0) {
                pens = resizeBoolean(pens);
            } else if (goodType == 1) {
                balls = resizeBoolean(balls);
            } else if (goodType == 2) {
                zombies = resizeBoolean(zombies);
            }
            return isGoodUnlocked(id, goodType);
        }
    }

    /**
     * 调整boolean[]大小
     */
    private boolean[] resizeBoolean(boolean[] source) {
        // New length is 1.5 times the old, rounded, for example 12 becomes 18; the old flags are
        // copied to the front.
        boolean[] target = new boolean[Math.round(1.5f * source.length)];
        for (int i = 0; i < source.length; i++) {
            target[i] = source[i];
        }
        return target;
    }

    /**
     * 调整boolean[]大小
     */
    private boolean[] resizeBoolean(boolean[] source, int targetSize) {
        // Takes the larger of the requested size and 1.5 times the old length; for example useHint
        // of 500 with hintLevel 800 grows to max(801, 750) = 801.
        boolean[] target = new boolean[Math.max(targetSize, Math.round(1.5f * source.length))];
        for (int i = 0; i < source.length; i++) {
            target[i] = source[i];
        }
        return target;
    }

    /**
     * Any goodType other than 0 and 1 returns zombieId.
     */
    public int getGoodId(int goodType) {
        if (goodType == 0) {
            return penId;
        } else if (goodType == 1) {
            return ballId;
        } else
            return zombieId;
    }

    /**
     * Stores the selected id and reports it through the FlurryUtils method for that type;
     * setPenId, setBallId and setZombieId store the id without any report.
     */
    public void setGoodId(int id, int goodType) {
        if (goodType == 0) {
            penId = id;
            FlurryUtils.Skin_Pen(id);
        } else if (goodType == 1) {
            ballId = id;
            FlurryUtils.Skin_Bomb(id);
        } else {
            zombieId = id;
            FlurryUtils.Skin_Zombie(id);
        }
    }

    public void setPenId(int penId) {
        this.penId = penId;
    }

    public void setBallId(int ballId) {
        this.ballId = ballId;
    }

    public void setZombieId(int zombieId) {
        this.zombieId = zombieId;
    }

    /**
     * Reading can change state: a level at or past the row's end replaces the row with one of
     * length level + 10, keeping old values; for example level 35 on a 31-entry row gives a
     * 45-entry row and returns 0. Any gameType other than 0 is handled as mode 1 with the 1000
     * offset, and chapter rows are never added.
     */
    public int getStars(int chapterInt, int levelInt, int gameType) {
        int len;
        if (gameType == 0) {
            if (levelInt >= stars[chapterInt].length) {
                len = levelInt + 10;
                int[] s = new int[len];
                for (int i = 0; i < stars[chapterInt].length; i++) {
                    s[i] = stars[chapterInt][i];
                }
                stars[chapterInt] = s;
            }
            return stars[chapterInt][levelInt];
        } else {
            chapterInt = chapterInt - 1000;
            if (levelInt >= happyGlassStars[chapterInt].length) {
                len = levelInt + 10;
                int[] s = new int[len];
                for (int i = 0; i < happyGlassStars[chapterInt].length; i++) {
                    s[i] = happyGlassStars[chapterInt][i];
                }
                happyGlassStars[chapterInt] = s;
            }
            return happyGlassStars[chapterInt][levelInt];
        }
    }

    /**
     * Sums every entry, including row 0 and column 0, of mode 0 rows 0 to CHAPTER_NUN and mode 1
     * rows 0 to HAPPY_GLASS_CHAPTER_NUN; both constants must stay below 50, the row count of the
     * star grids.
     */
    public int getStarTotal() {
        int count = 0;
        for (int chapter = 0; chapter <= Constant.CHAPTER_NUN; chapter++) {
            for (int level = 0; level < stars[chapter].length; level++) {
                count = count + stars[chapter][level];
            }
        }
        for (int chapter = 0; chapter <= Constant.HAPPY_GLASS_CHAPTER_NUN; chapter++) {
            for (int level = 0; level < happyGlassStars[chapter].length; level++) {
                count = count + happyGlassStars[chapter][level];
            }
        }

        return count;
    }

    /**
     * Counts mode 0 stars only, and the chapter is used as a row index directly.
     */
    public int getStarsChapter(int chapterInt) {
        int count = 0;

        for (int level = 0; level < stars[chapterInt].length; level++) {
            count = count + stars[chapterInt][level];
        }

        return count;
    }

    /**
     * Keeps the best result only: with 2 stars stored, a new count of 1 leaves 2 and a count of 3
     * replaces it. Unlike getStars, this does not lengthen a row, so levelInt must be below the
     * row's current length.
     */
    public void setStar(int chapterInt, int levelInt, int starCount, int gameType) {
        if (gameType == 0) {
            if (starCount > stars[chapterInt][levelInt]) {
                stars[chapterInt][levelInt] = starCount;
            }
        } else if (gameType == 1) {
            chapterInt = chapterInt - 1000;
            if (starCount > happyGlassStars[chapterInt][levelInt]) {
                happyGlassStars[chapterInt][levelInt] = starCount;
            }

        }

    }

    /**
     * Deducts only when the balance covers the count; otherwise it returns false and leaves coin
     * unchanged. Saving happens only on success.
     */
    public boolean cost(int count) {
        if (coin >= count) {
            coin -= count;
            Configuration.saveData();
            return true;
        }
        return false;
    }

    public boolean isChallengePassed(int index) {
        return challenge[index - 1];
    }

    public void challengePass(int index) {
        challenge[index - 1] = true;
    }

    /**
     * Marks the item owned, selects it through setGoodId, which also reports it, and then saves.
     * The id < 1 check only logs and then continues. A goodType outside 0 to 2 marks nothing, but
     * setGoodId's last branch still changes zombieId.
     */
    public void unlockGood(int id, int goodType) {//0-PEN  1-BALL  2-ZOMBIE
        if (id < 1) Log.log("SettingData", "get good state error,id can't <1, id = " + id + " type = " + goodType);
        if (goodType == 0) {
            pens[id - 1] = true;
        } else if (goodType == 1) {
            balls[id - 1] = true;
        } else if (goodType == 2) {
            zombies[id - 1] = true;
        }
        setGoodId(id, goodType);
        Configuration.saveData();
    }

    public int getCoin() {
        // Caps the returned value at 9999999; the stored coin field itself is not reduced.
        if (coin > 9999999) {
            return 9999999;
        }
        return coin;
    }

    public void setBallDeadline(int id) {
        // Sets the deadline to 24 hours (86400000 ms) after the current time, using id as the
        // index directly; the pen and zombie versions do the same.
        ballDeadline[id] = System.currentTimeMillis() + 86400000;
    }

    public long getBallDeadlineTime(int id) {
        return ballDeadline[id];
    }

    public void setPenDeadline(int id) {
        penDeadline[id] = System.currentTimeMillis() + 86400000;
    }

    public long getPenDeadlineTime(int id) {
        return penDeadline[id];
    }

    public void setZombieDeadline(int id) {
        zombieDeadline[id] = System.currentTimeMillis() + 86400000;
    }

    public long getZombieDeadlineTime(int id) {
        return zombieDeadline[id];
    }

    /**
     * Zero and negative counts are ignored, so nothing is saved for them.
     */
    public void addCoin(int count) {
        if (count > 0) {
            coin += count;
            Configuration.saveData();
        }
    }

    public void rateShow(int type) {
        rateShow[type] = true;
    }

    public boolean isRateShow(int type) {
        return rateShow[type];
    }

    public long getInstall_time() {
        return install_time;
    }

    public void setInstall_time(long install_time) {
        this.install_time = install_time;
    }

    public long getGame_time() {
        return game_time;
    }

    public void setGame_time(long game_time) {
        this.game_time = game_time;
    }

    public void addEffectiveBootTimesPerDay() {
        effectiveBootTimesPerDay++;
    }

    public int getEffectiveBootTimesPerDay() {
        return effectiveBootTimesPerDay;
    }

    public void resetEffectiveBootTimesPerDay() {
        effectiveBootTimesPerDay = 0;
    }

    public boolean isUseHint(int hintLevel) {
        return useHint[hintLevel];
    }

    public void setUseHint(int hintLevel, boolean isUse) {
        // Indices above 1000 are ignored; from the current length up to 1000 the array grows
        // first, for example index 600 on a 500-entry array grows it to max(601, 750) = 750.
        if (hintLevel >= useHint.length && hintLevel <= 1000) {
            useHint = resizeBoolean(useHint, hintLevel + 1);
        }
        if (hintLevel <= 1000) {
            useHint[hintLevel] = isUse;
        }
    }

    /**
     * add noHint level
     */
    public void setHardLevel3StarNoHint(int levelId) {
        // The scan stops at the first zero. Any matching id met before that zero means the level
        // is already recorded; levelId 0 matches the zero slot itself, so it is never stored. For
        // example, [5, 7, 0, ...] plus 9 stores 9 at index 2.
        boolean isAdded = false;
        int arrIndex = -1;
        for (int i = 0; i < hardLevel3StarNoHint.length; i++) {
            if (levelId == hardLevel3StarNoHint[i]) {
                isAdded = true;
            }
            if (hardLevel3StarNoHint[i] == 0) {
                arrIndex = i;
                break;
            }
        }
        if (isAdded) return;
        // When no zero slot is left, the array doubles, for example from 10 to 20, and the new id
        // goes at index 10, just past the old end.
        if (arrIndex == -1) {
            arrIndex = hardLevel3StarNoHint.length;
            int[] grownHardLevel = new int[hardLevel3StarNoHint.length * 2];
            for (int i = 0; i < hardLevel3StarNoHint.length; i++) {
                grownHardLevel[i] = hardLevel3StarNoHint[i];
            }
            hardLevel3StarNoHint = grownHardLevel;
        }
        hardLevel3StarNoHint[arrIndex] = levelId;
    }

    /**
     * @return none hint hard level pass times 3stars
     */
    public int getHardLevelPassNum() {
        // The count is the index of the first zero, for example 3 when three ids are stored. A
        // full array with no zero returns its length.
        int passNum = hardLevel3StarNoHint.length;
        for (int i = 0; i < hardLevel3StarNoHint.length; i++) {
            if (hardLevel3StarNoHint[i] == 0) {
                passNum = i;
                break;
            }
        }
        return passNum;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    @Override
    public String toString() {
        // 将 Java 对象转换为 JSON 字符串
        try {
            // Returns null instead of text when the conversion throws, so callers using this
            // string must handle null.
            return HelloZombieGame.getJson().toJson(this);
        } catch (Exception e) {
            // 处理 JSON 序列化异常
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the field's own array, so changes made by the caller change this object's stars.
     */
    public int[][] getStars() {
        return stars;
    }

    /**
     * Replaces the whole grid with no size checks; rows shorter than a requested level are
     * lengthened later by getStars, not by setStar.
     */
    public void setStars(int[][] stars) {
        this.stars = stars;
    }

    public boolean[] getUseHint() {
        return useHint;
    }

    public void setUseHint(boolean[] useHint) {
        this.useHint = useHint;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean[] getPens() {
        return pens;
    }

    public void setPens(boolean[] pens) {
        this.pens = pens;
    }

    public boolean[] getBalls() {
        return balls;
    }

    public void setBalls(boolean[] balls) {
        this.balls = balls;
    }

    public long[] getBallDeadline() {
        return ballDeadline;
    }

    public void setBallDeadline(long[] ballDeadline) {
        this.ballDeadline = ballDeadline;
    }

    public boolean[] getChallenge() {
        return challenge;
    }

    public void setChallenge(boolean[] challenge) {
        this.challenge = challenge;
    }

    /**
     * Sets only the mode 0 value; setLastLevelInt(chapter, level, gameType) also covers mode 1.
     */
    public void setLastLevelInt(int lastLevelInt) {
        this.lastLevelInt = lastLevelInt;
    }

    public void setLastChapterInt(int lastChapterInt) {
        this.lastChapterInt = lastChapterInt;
    }

    public void setUnlockChapter(int unlockChapter) {
        this.unlockChapter = unlockChapter;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public boolean[][] getLevels() {
        return levels;
    }

    public void setLevels(boolean[][] levels) {
        this.levels = levels;
    }

    public boolean[] getRateShow() {
        return rateShow;
    }

    public void setRateShow(boolean[] rateShow) {
        this.rateShow = rateShow;
    }

    public void setEffectiveBootTimesPerDay(int effectiveBootTimesPerDay) {
        this.effectiveBootTimesPerDay = effectiveBootTimesPerDay;
    }

    public int[] getHardLevel3StarNoHint() {
        return hardLevel3StarNoHint;
    }

    /**
     * The array replaces the list as given, so it must keep the layout of stored ids followed by
     * zeros that the add and count methods rely on.
     */
    public void setHardLevel3StarNoHint(int[] hardLevel3StarNoHint) {
        this.hardLevel3StarNoHint = hardLevel3StarNoHint;
    }

    public boolean isFirstWatchVideo() {
        return firstWatchVideo;
    }

    public void setFirstWatchVideo(boolean firstWatchVideo) {
        this.firstWatchVideo = firstWatchVideo;
    }
}
