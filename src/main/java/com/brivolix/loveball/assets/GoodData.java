/*
 * Carries one shop item as a plain bean: each getter returns what its setter last stored, with no
 * checks and no derived values. Fields start at 0 or null, so a row that never sets condition
 * reads its coin value as a price rather than a star count.
 */
package com.brivolix.loveball.assets;

/**
 * One row of data/skin.csv: a pen (type 0), ball (type 1) or zombie skin.
 */
public class GoodData {
    /**
     * Row identifier; nothing here checks that it is unique.
     */
    private int id;
    private int type;
    private int coin;
    private String resources;
    private String animation;
    private String icon;
    private int condition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Price in coins, or the stars needed when condition is 1. */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }
}
