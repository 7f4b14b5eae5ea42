/*
 * Draws a level backdrop: a tinted nine-patch plus tiled grid textures, with position and size
 * scaled by the camera's zoom at construction time. setDrawable can turn all drawing off.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.LayerUtils;

public class GameBg {
	float bgWidth = 480+100,bgHeight = 920+280,bgX = 0f,bgY = 0f,bgOffsetX = -0.625f,bgOffsetY = -1.0f;
	private boolean drawable = true;
	NinePatch bg;
	TextureRegion gridRegion;
	float cameraZoom ;
	 public GameBg(OrthographicCamera camera){
		 cameraZoom  = camera.zoom;
		 bgOffsetX *= cameraZoom;
		 bgOffsetY *= cameraZoom;
		 // At zoom 1 the origin stays at (0, 0); at higher zoom it shifts left and down so the
		 // enlarged backdrop still covers the view.
		 bgX = 3 - cameraZoom * 3;
		 bgY = 5 - cameraZoom * 5  - (cameraZoom - 1) *(camera.viewportHeight - 10)/2;
		 bgWidth *= cameraZoom;
		 bgHeight *= cameraZoom;
		 bg =  LayerUtils.createLayerNinePatch(0.6f);
		 bg.setColor(new Color(0.9764705882352941f,0.9803921568627451f,0.9098039215686274f,1));
		 gridRegion = Assets.instance.ui.findRegion("bg_net");
	 }
	 public void setDrawable(boolean drawable){
		this.drawable = drawable;
	 }
	 public void draw(Batch batch, float parentAlpha){
		 if(!drawable){
			 return;
		 }
		 // The batch colour is multiplied into the patch tint and the grid, so it is reset to
		 // opaque white first.
		 batch.setColor(1,1,1,1);
		 bg.draw(batch,bgX+bgOffsetX,bgY+bgOffsetY,0,0,bgWidth,bgHeight,Constant.SCALE,Constant.SCALE,0);
		 // There are floor(zoom)+1 rows and ceil(zoom) columns of grid tiles, spaced 6 by 10
		 // units; zoom 1 gives two stacked tiles, and zoom 1.5 gives four.
		 for (int i = 0; i <= cameraZoom; i++){
			 for (int j = 0; j < cameraZoom; j++){
				 batch.draw(gridRegion,bgX + j * 6,bgY + i * 10,0f,0f,480,800,Constant.SCALE,Constant.SCALE,0);
			 }
		 }
	 }
}
