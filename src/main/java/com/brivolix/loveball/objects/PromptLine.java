/*
 * Draws a half-transparent line from the pen's contact point (x1, y1) toward (x2, y2), stretched
 * from a nine-patch that matches the chosen pen. update sets the ends and recomputes the length.
 * setVisible zeroes the length, so nothing shows until the next update.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.MathUtil;

/**
 * 用于显示画笔移动时，由画笔接触点到画笔头的位置，在游戏中实际起到真确的路径提醒作用
 */
public class PromptLine {
    private float x1, y1, x2, y2;
    private float length;
    private boolean visible;

    private NinePatch promptLineNinePatch;
    private final static float edge = 8f;

    private Color color;

    public PromptLine(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        // 创建使用的笔线图片
        GoodData data = Assets.instance.getGoodData(Configuration.settingData.getPenId(), 0);
        TextureAtlas.AtlasRegion region = Assets.instance.game.findRegion(data.getResources() + "_line");
        // The named region is used when the chosen pen has no line image of its own.
        if (region == null) {
            region = Assets.instance.game.findRegion("pen_lanqianbi_line");
        }
        // The 8-pixel left and right borders keep their size. Only the middle stretches along the
        // line, with no top or bottom split.
        promptLineNinePatch = new NinePatch(region, (int) edge, (int) edge, 0, 0);
        promptLineNinePatch.setColor(new Color(1, 1, 1, 0.5f));
    }

    /**
     * 更新参数
     */
    public void update(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        length = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * 设置可见状态并重置长度
     */
    public void setVisible(boolean isVisible) {
        visible = isVisible;
        length = 0;
    }

    /**
     * 画ninepatch
     */
    public void draw(Batch batch) {
        if (!visible || length == 0) return;

        // Drawing starts at x1 - edge, with the pivot edge units inside, so scaling by 0.004 and
        // rotating both happen around (x1, y1). Because 250 × 0.004 = 1, a length of 2 gives a
        // width of 502, that is about 2.008 world units. The height of 16 becomes 0.064 units, and
        // the angle from getAngle is turned from radians into degrees.
        promptLineNinePatch.draw(batch,
                x1-edge, y1-edge,   // 绘制的x y 坐标
                edge, edge,         // ninepatch内部的点x y 坐标
                length * 250 + 2, edge * 2,            // 拉伸的宽度及高度
                0.004f, 0.004f,        // 伸缩比率
                (float)(MathUtil.getAngle(x1, y1, x2, y2) / Math.PI * 180)    // 旋转角度
        );
    }
}
