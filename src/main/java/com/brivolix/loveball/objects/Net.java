/*
 * Draws a body's rectangular polygon as a translucent net with a nine-patch border. init reads the
 * shape's vertices to get the net size in pixels and crops the net texture to that width. It then
 * splits the height into whole texture tiles plus one shortened tile. draw stacks those tiles
 * upward from the bottom of the net and frames them.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

//起点固定
public class Net extends BaseObject{
    Vector2 tmpVector = new Vector2();
    float[] vertexes; //多边形顶点坐标
    float width,height;      //网的宽和高
    float regionWidth,regionHeight;//net的region的宽和高
    float originX,originY;//net的锚点
    Vector2 position = new Vector2();//net的位置
    float borderWidth,borderHeight;//境界线的宽和高
    int regionSize;
    float clipHeight;

    TextureRegion borderRegion;
    TextureRegion regionOrigin;//net的region
    TextureRegion clipRegion;

    NinePatch ninePatch;

    float scale;

    public Net(Body body){
        // No GamePanel is passed; the body is stored in the inherited field.
        super(null);
        this.body = body;
        position.set(body.getPosition());
        borderRegion = new TextureRegion(Assets.instance.game.findRegion("net_border"));
        ninePatch = new NinePatch(borderRegion,15,15,15,15);
        scale = 0.00625f;
        init(body);
    }

    private void init(Body body) {
        PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
        int verticesSize = shape.getVertexCount();
        vertexes = new float[verticesSize * 2];

        for(int i = 0;i < verticesSize;i++){
            shape.getVertex(i,tmpVector);
            vertexes[i*2] = tmpVector.x;
            vertexes[i*2 + 1] = tmpVector.y;
        }
        // Width is vertex 0's x minus vertex 2's x, and height is vertex 1's y minus vertex 0's y,
        // so this depends on the box's vertex order and needs at least three vertices.
        width = (vertexes[0] - vertexes[4])/Constant.SCALE;
        height = (vertexes[3] - vertexes[1])/Constant.SCALE;
        originX = width/2;
        originY = height/2;
        borderWidth = 2*width+3;
        borderHeight = 2*height;
        regionOrigin = new TextureRegion(Assets.instance.game.findRegion("net"));

        //设置regionWidth，regionHeight
        regionHeight = regionOrigin.getRegionHeight();
        regionWidth = regionOrigin.getRegionWidth();

        float u2 = regionOrigin.getU2();
        float v2 = regionOrigin.getV2();
        float u = regionOrigin.getU();      //获取左上角位置的ｕ,ｖ值
        float v = regionOrigin.getV();

        //网比region窄时裁剪region，获取对应的u2值
        if(width < regionWidth) {
            // Keeps only the left part of the texture: a 60-pixel net over a 100-pixel region
            // places u2 six tenths of the way from u.
            u2 = u + (width/regionWidth) * (u2-u);
            regionOrigin.setRegion(u,v,u2,v2);
        }
        regionWidth = regionOrigin.getRegionWidth();

        // Counts the whole tiles that fit: a height of 250 with a region height of 100 gives 2 and
        // leaves a clipHeight of 50, and v then moves halfway so the clip keeps the half of the
        // texture nearest v2.
        regionSize = (int)(height/regionHeight);

        clipHeight = height - regionHeight*regionSize;
        v = v2 - (clipHeight/regionHeight) * (v2-v);
        clipRegion = new TextureRegion(regionOrigin);
        clipRegion.setRegion(u,v,u2,v2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Tiles are drawn at half alpha, and the colour is reset to opaque white afterwards so
        // later sprites on the batch are not tinted.
        batch.setColor(1,1,1,0.5f);
        for(int i = 0;i < regionSize;i++){
            batch.draw(regionOrigin,position.x - originX,position.y - originY + i*regionHeight * Constant.SCALE,originX,originY,regionWidth,regionHeight,Constant.SCALE,Constant.SCALE,0);
        }
        // The shortened tile goes directly above the last whole one.
        batch.draw(clipRegion,position.x - originX,position.y - originY + regionHeight*regionSize * Constant.SCALE,originX,originY,regionWidth,clipHeight,Constant.SCALE,Constant.SCALE,0);
        batch.setColor(1,1,1,1);
        //绘制边框
        ninePatch.draw(batch,position.x - borderWidth/2,position.y - borderHeight/2,borderWidth/2,borderHeight/2,borderWidth,borderHeight,scale,scale,0);
    }
}
