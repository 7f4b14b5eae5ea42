/*
 * Holds the current play session as static fields shared across screens: mode, chapter, level
 * number, lives, stars and the loaded level data. challenge or normal picks a mode and sets the
 * global pen, zombie and game type switches. start then resolves the chapter and level number into
 * level data, saves progress in normal mode and resets the stars. nextLevel and preLevel step the
 * chapter and level number between runs.
 */
package com.brivolix.loveball;

import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Pen;
import com.brivolix.loveball.objects.Zombie;
import com.brivolix.loveball.utils.FlurryUtils;

public class GameInfo {
    public static boolean challenge;
    public static boolean hint;
    public static int failureTimes;
    public static boolean course;
    public static LevelData levelData;
    public static int id = -1;
    // 关卡类型
    public static int type;

    public static void init() {
        reset();
        // Restores the last level and chapter saved for type 0.
        id = Configuration.settingData.getLastLevelInt(0);
        chapter = Configuration.settingData.getLastChapterInt(0);

    }

    public static void reset() {
        failureTimes = 0;
        hint = false;
    }

    // 挑战赛关卡内容调整
    public static int chapter = -1;
    public static int life;

    public static void challenge (int challengeChapter) {
        challenge = true;

        chapter = challengeChapter;
        id = 1;
        life = 5;
        // outDie, the pen settings and the game type start as in normal play; each chapter then
        // changes its own.
        Zombie.outDie = true;
        Pen.PenConfig.ink_off_write = true;
        Pen.PenConfig.max_write_times = Integer.MAX_VALUE;
        GameScreen.gameType = GameScreen.GameType.NORMAL;
        if(chapter == 1) {
            Pen.PenConfig.ink_off_write = false;
        }
        else if(chapter == 2) {
            Zombie.outDie = false;
        }
        else if(chapter == 3) {
            Pen.PenConfig.ink_off_write = true;
            Pen.PenConfig.max_write_times = 1;
        }
        else if(chapter == 4){
            GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
        }
    }

    public static int star = 3;
    public static int oldStar;
    public static int levelId;

    public static void normal(int normalType) {
        challenge = false;
        type = normalType;

        id = Configuration.settingData.getLastLevelInt(normalType);
        chapter = Configuration.settingData.getLastChapterInt(normalType);
        // 超出最后一章时停在最后一关
        if(normalType == 0 && chapter > Constant.CHAPTER_NUN) {
            chapter = Constant.CHAPTER_NUN;
            id = 10;
        }
        life = 1;
        Pen.PenConfig.ink_off_write = true;
        Pen.PenConfig.max_write_times = Integer.MAX_VALUE;
        Zombie.outDie = true;

        if(normalType == 0) {
            GameScreen.gameType = GameScreen.GameType.NORMAL;
        }
        else if(normalType == 1) {
            GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
        }
    }

    private static int chapterId;
    public static int levelFileName;

    public static void start() {
        if(challenge) {
            // Challenge chapters are looked up under 10000 plus the chapter, so challenge 2
            // becomes 10002 and never passes the tutorial check, which needs chapterId 1.
            chapterId = 10000 + chapter;
        }
        else {
            chapterId = chapter;
        }

        // type is recomputed from chapter here, replacing the value normal stored: only a chapter
        // above 1000 gives type 1.
        if(chapter > 1000) type = 1;
        else type = 0;

        // 新手引导开始
        course = chapterId == 1 && id == 1;

        // Two lookups: the chapter data maps the level number to a level id, and that id keys the
        // level data.
        levelId = Assets.instance.chaptersData.get(chapterId).getLevelId(id);
        levelData = Assets.instance.levelsData.get(levelId);
        levelFileName = getLevelFileName(chapterId, id);
        if (!challenge) {
            // Only normal play saves the last position. The star lookup below uses chapter rather
            // than chapterId.
            Configuration.settingData.setLastLevelInt(GameInfo.chapter, id, type);
        }
        oldStar = Configuration.settingData.getStars(GameInfo.chapter, id, type);
        star = 3;

        FlurryUtils.level_Start(chapter, id);
    }

    public static int getLevelFileName(int chapterNum, int levelNum) {
        int levelId = Assets.instance.chaptersData.get(chapterNum).getLevelId(levelNum);
        return Assets.instance.levelsData.get(levelId).getFileName();
    }

    public static void nextLevel(int type) {
        // 普通关卡
        if(type == 0) {
            // Each chapter has ten levels: level 10 of chapter 3 moves to level 1 of chapter 4,
            // and the last chapter wraps back to chapter 1. Any other type changes nothing.
            if(++id > 10) {
                id = 1;
                if (++chapter == Constant.CHAPTER_NUN + 1) {
                    chapter = 1;
                }
            }
        }
        else if(type == 1) {
            if(++id > 10) {
                id = 1;
                if (++chapter == Constant.HAPPY_GLASS_CHAPTER_NUN + 1) {
                    chapter = 1;
                }
            }
        }
    }

    public static void preLevel() {
        // Going back from level 1 gives level 10 of the previous chapter. Chapter 1 does not wrap,
        // so chapter 1 level 1 becomes chapter 1 level 10.
        if (--id < 1) {
            id = 10;
            if (--chapter < 1) {
                chapter = 1;
            }
        }
    }
}
