/*
 * Holds one level's settings (ids, reward, ink amounts, entry count, display flags, hint price)
 * plus an 11-slot table of item weights filled through setPush. getCanPushIds and getPushId both
 * read that table and swap in item 7 when a Configuration check returns -1 (or, in getPushId only,
 * when the coin check fails). getCanPushIds builds a fixed-length list, while getPushId draws a
 * single weighted id.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MyRandom;

public class LevelData {
    private int id;
    private int fileName;//level file name
    private int reward;
    /**
     * The array is stored and returned by reference, so changes made by a caller show up here.
     */
    private boolean[] magnifier;//放大镜

    private int inkAll;//墨水瓶：初始墨水量+
    private int ink3;//三星墨水量
    private int ink2;//二星墨水量
    private int inkInitial;

    private int times;//进入本关的次数

    /**
     * Each slot is a weight for the item at that index. getCanPushIds only tests for nonzero, and
     * getPushId uses the values as relative odds.
     */
    private int[] push = new int[11];//蛋，爱心，强化弹球,剑球,金币,九宫格,瞄准球,左右编织,放大镜，炸弹，僵尸 金蛋需要设置价格
    private boolean showHint;//是否显示好友的排名，引导滑动
    private boolean banner;//是否显示banner广告

    /**
     * Stays 200 until setHintPrice is called.
     */
    private int hintPrice = 200;//提示的花费金额

    private boolean rateLevel;//是否应该显示评价窗口

    private int pushType;//推送的物品类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFileName() {
        return fileName;
    }

    public void setFileName(int fileName) {
        this.fileName = fileName;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public boolean[] getMagnifier() {
        return magnifier;
    }

    public void setMagnifier(boolean[] magnifier) {
        this.magnifier = magnifier;
    }

    public int getInkAll() {
        return inkAll;
    }

    public void setInkAll(int inkAll) {
        this.inkAll = inkAll;
    }

    public int getInk3() {
        return ink3;
    }

    public void setInk3(int ink3) {
        this.ink3 = ink3;
    }

    public int getInk2() {
        return ink2;
    }

    public void setInk2(int ink2) {
        this.ink2 = ink2;
    }

    public int getInkInitial() {
        return inkInitial;
    }

    public int getTimes() {
        return times;
    }

    public void setInkInitial(int inkInitial) {
        this.inkInitial = inkInitial;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * The index must be 0 to 10, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void setPush(int index, int value) {//蛋，爱心，强化弹球,剑球,金币,九宫格,瞄准球,左右编织,放大镜，炸弹,僵尸
        push[index] = value;
    }

    /**
     * Walks the nonzero slots in index order and ignores their sizes, keeping at most ballNum ids.
     * Slots 6, 9 and 10 become 7 when their Configuration check returns -1. Example: nonzero slots
     * 1, 6 and 8, ballNum 4, and checkLimitBallId returning -1 give [1, 7, 8, 7]. A ballNum of
     * zero or less yields an empty list.
     */
    public Array<Integer> getCanPushIds(int ballNum) {
        Array<Integer> ids = new Array<>();
        for (int i = 0; i < push.length; i++) {
            if (push[i] != 0) {
                // The check comes before the add, so the list never grows past ballNum.
                if (ids.size >= ballNum) break;
                if (i == 6) {
                    if (Configuration.checkLimitBallId() == -1) {//没有需要的球id
                        ids.add(7);
                    } else {
                        ids.add(i);
                    }
                } else if (i == 9) {//炸弹
                    if (Configuration.checkLimitPenId() == -1) {//没有需要的铅笔
                        ids.add(7);
                    } else {
                        ids.add(i);
                    }
                } else if (i == 10) {//僵尸
                    if (Configuration.checkLimitZombieId() == -1) {//没有需要的球id
                        ids.add(7);
                    } else {
                        ids.add(i);
                    }
                } else {
                    ids.add(i);
                }
            }
        }
        // Pads with 7 so the result always has ballNum entries when ballNum is positive. The list
        // may hold 7 several times.
        if (ids.size < ballNum) {
            for (int i = ids.size; i < ballNum; i++) {
                ids.add(7);
            }
        }
        return ids;
    }

    /**
     * Roulette draw: a random value in [0, total) picks the first slot whose running sum exceeds
     * it. Example: push[1]=2 and push[4]=3 give total 5. Draws 0–1 pick 1, and draws 2–4 pick 4,
     * which becomes 7 if coinEnough is false. With all weights zero, no draw happens and 0 is
     * returned.
     */
    public int getPushId() {//获得要推送的道具id
        // All four checks run on every call, even when total turns out to be zero.
        boolean coinEnough = (Configuration.checkDiscountBallId(0.85f) != -1);//金币是否足够
        boolean haveAttackBall = (Configuration.checkLimitBallId() != -1);//有加强球
        boolean havePen = (Configuration.checkLimitPenId() != -1);//有铅笔
        boolean haveZombieBall = (Configuration.checkLimitZombieId() != -1);//有僵尸球
        int id = 0;
        Log.log("SuccessDialog", "extraReward()----> coinEnough " + coinEnough);
        int total = 0;
        for (int i = 0; i < push.length; i++) {
            total += push[i];
        }
        if (total != 0) {
            int randomValue = MyRandom.getInstance().nextInt(total);
            int sum = 0;
            for (int i = 0; i < push.length; i++) {
                sum = sum + push[i];
                if (randomValue < sum) {//这个就是第i种结果
                    if ((!haveAttackBall && i == 6)//没有需要的加强球或者铅笔游戏就不提供蛋,改为提供废纸篓
                            || (!havePen && i == 9)
                            || (!haveZombieBall && i == 10)
                            || (!coinEnough && (i == 4 || i == 5)))//金币不够就不提供增加金币的东西
                    {
                        // Changing the loop variable is harmless here because the loop breaks
                        // right after.
                        i = 7;//废纸篓
                    }
                    id = i;
                    break;
                }
            }
            Log.log("LevelData", "level id : + " + this.id + "    extra reward :" + id + "   total: " + total + "   randomValue: " + randomValue);
        }
        return id;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public boolean isBanner() {
        return banner;
    }

    public int getHintPrice() {
        return hintPrice;
    }

    public boolean isRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(boolean rateLevel) {
        this.rateLevel = rateLevel;
    }

    public void setHintPrice(int hintPrice) {
        this.hintPrice = hintPrice;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
