/*
 * Holds one chapter's name, unlock stars, type, life and the ids of its ten levels, all filled
 * through setters.
 */
package com.brivolix.loveball.assets;

public class ChapterData {
    private int id;
    private String name;
    private int unlockStars;
    private int chapterType;
    private int life;
    private int[] levels = new int[10];

    public int getId() {
        return id;
    }

    /**
     * setLevel takes the 0-based slot while getLevelId takes a 1-based level number, so level 1
     * reads slot 0; either throws outside the ten slots.
     */
    public void setLevel(int id, int levelId) {
        levels[id] = levelId;
    }

    public int getLevelId(int id) {
        return levels[id - 1];
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnlockStars() {
        return unlockStars;
    }

    public void setUnlockStars(int unlockStars) {
        this.unlockStars = unlockStars;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }
}
