/*
 * Draws a hint stroke as a trail of dots. The stroke is smoothed with a cubic spline and resampled
 * into points 0.1 apart, and a small nine-patch is drawn at each point. The patch comes from the
 * selected pen's line region, or from a fixed region when that one is absent. Hint calls
 * setHintVertexes for each stroke and calls draw each frame while the line is visible.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.MathUtil;

public class HintLine {
    FloatArray vertexes = new FloatArray();
    NinePatch ninePatch;
    boolean visible;

    public HintLine() {
        TextureAtlas.AtlasRegion temp = Assets.instance.game.findRegion(
                Assets.instance.getGoodData(Configuration.settingData.getPenId(), 0).getResources() + "_line");
        if(temp == null){
            temp = Assets.instance.game.findRegion("pen_lanqianbi_line");
        }
        // Split is 8 on the left and right, 0 at top and bottom.
        ninePatch = new NinePatch(temp, 8, 8, 0, 0);
    }

    public void setHintVertexes(float[] temp){
        vertexes.clear();
        // The input must hold at least one point, since the first and last spline points are
        // always kept.
        FloatArray smoothVertexes = MathUtil.cubicSplineInterpolation(new FloatArray(temp));
        vertexes.add(smoothVertexes.get(0));
        vertexes.add(smoothVertexes.get(1));
        // Distance walked since the last emitted point, carried across segments so spacing stays
        // 0.1. Example: err 0 and a 0.25 segment emit points 0.15 and 0.05 back from its end,
        // leaving 0.05.
        float err = 0;
        for (int i = 2; i < smoothVertexes.size && smoothVertexes.size > 2; i += 2) {
            float xSub = smoothVertexes.get(i) - smoothVertexes.get(i - 2);
            float ySub = smoothVertexes.get(i + 1) - smoothVertexes.get(i - 1);
            float length = (float) Math.sqrt(xSub * xSub + ySub * ySub);
            float now = 0;
            err += length;
            while (err >= 0.1f) { // 可以绘制
                now = smoothVertexes.get(i);
                err = err - 0.1f;
                vertexes.add(now - xSub / length * err);
                vertexes.add(smoothVertexes.get(i + 1) - ySub / length * err);
            }
        }
        vertexes.add(smoothVertexes.get(smoothVertexes.size - 2));
        vertexes.add(smoothVertexes.get(smoothVertexes.size - 1));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!visible) {
            return;
        }
        float scale = 0.003f;
        // Draws every point except the last, each as a 16x16 patch centred on the point and scaled
        // to 0.048 units.
        for (int i = 0; i < vertexes.size / 2 - 1; i ++) {
            ninePatch.draw(batch, vertexes.get(i * 2) - 8, vertexes.get(i * 2 + 1) - 8,
                    8, 8, 16, 16,
                    scale, scale, 0);
        }
    }

    public FloatArray getVertexes(){
        return vertexes;
    }

}
