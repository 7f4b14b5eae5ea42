/*
 * Shows a magnified inset of the game in one screen corner that follows a tracked point. The
 * constructor sizes the actor and the four possible corner rectangles, builds a zoomed camera and
 * picks the first allowed corner. update stores the point and moves the inset to the next allowed
 * corner when the point enters the inset's own screen area. When setMagnifier has enabled it, draw
 * re-renders the game through the zoomed camera, clips it to that corner and frames it.
 * magnifierId, clipBounds, magnifierArea and position are shared by these calls, and a magnifierId
 * of -1 turns drawing off.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Matrix4s;

public class MagnifierUtil extends Actor {
    private GamePanel gamePanel;
    Rectangle scissors = new Rectangle();
    private boolean magnifier;
    private int magnifierId = -1;   //放大镜所在位置的定义，0为左上角，1为右上角，2为左下角，3为右下角
    private boolean[] allowedCorners;      //放大镜是否显示相关
    Rectangle magnifierArea = new Rectangle();//放大部分的矩形区域
    OrthographicCamera magnifierCamera;
    Rectangle clipBounds;
    float cameraWidth,cameraHeight;
    Vector2 position = new Vector2();
    /**
     * Ten pixels of inset expressed as a fraction of the screen width; area and magnifierArea are
     * both derived from it, multiplied back by Configuration.width wherever pixels are needed.
     */
    float xOffset = 10f/Configuration.width;
    float yOffset = 10f/Configuration.height;

    public Rectangle[] area = new Rectangle[4];//用来确定放大镜显示区域
    public static float[][] offset;             //用来根据锚点，确定出brush的相对位置
    //在矩形区域中，原点位于矩形的中心处
    static float penOffsetX;
    static float penOffsetY;
    private float zoom  = 1.5f;
    private Vector2 tmpVector2 = new Vector2();

    public MagnifierUtil(boolean[] allowedCorners,GamePanel gamePanel){
        // initArea must run before initCamera, which uses the cameraWidth and cameraHeight it
        // computes, and allowedCorners must be set before checkMagnifierArea reads it.
        initArea();
        this.allowedCorners = allowedCorners;
        this.gamePanel = gamePanel;
        initCamera();
        checkMagnifierArea();//查找放大镜位置
        // Touches pass through this actor to whatever lies beneath the overlay.
        setTouchable(Touchable.disabled);
    }

    private void initArea() {
        setWidth(150);
        setHeight(170);
        // The inset's extent in world units is the 150x170 body plus the inset on both sides, so
        // with the 10-pixel inset it is 170 by 190 pixels times Constant.SCALE.
        magnifierArea.width = (getWidth() + xOffset * Configuration.width * 2) * Constant.SCALE;
        magnifierArea.height = (getHeight() + yOffset * Configuration.height * 2) * Constant.SCALE;
        // Dividing by zoom makes the camera cover less of the world, so a zoom of 1.5 enlarges
        // what it shows by 1.5 when its output spans the screen.
        cameraHeight = Configuration.height * Constant.SCALE / zoom;
        cameraWidth = Configuration.width * Constant.SCALE / zoom;
        Rectangle rect = new Rectangle();
        // The four clip rectangles are in normalized device coordinates, -1 to 1 across the
        // screen, so 150 pixels becomes 150/(width/2); index 0 is top-left, 1 top-right, 2
        // bottom-left and 3 bottom-right.
        rect.width = getWidth()/(Configuration.width/2);
        rect.height = getHeight()/(Configuration.height/2);
        rect.x = xOffset+(-1);
        rect.y = 1-yOffset-rect.height;
        area[0] = rect;

        rect = new Rectangle();
        rect.width = getWidth()/(Configuration.width/2);
        rect.height = getHeight()/(Configuration.height/2);
        rect.x = 1-xOffset-rect.width;
        rect.y = 1-yOffset-rect.height;
        area[1] = rect;

        rect = new Rectangle();
        rect.width = getWidth()/(Configuration.width/2);
        rect.height = getHeight()/(Configuration.height/2);
        rect.x = xOffset+(-1);
        rect.y = yOffset+(-1);
        area[2] = rect;

        rect = new Rectangle();
        rect.width = getWidth()/(Configuration.width/2);
        rect.height = getHeight()/(Configuration.height/2);
        rect.x = 1-xOffset-rect.width;
        rect.y = yOffset+(-1);
        area[3] = rect;
        //在矩形区域中，原点位于矩形的中心处，然后提出来
        penOffsetX = (Configuration.width - getWidth()) / 2 * Constant.SCALE / zoom;
        penOffsetY = (Configuration.height - getHeight()) / 2 * Constant.SCALE / zoom;
        offset = new float[4][2];
        offset[0][0] = penOffsetX;
        offset[0][1] = -penOffsetY;
        offset[1][0] = -penOffsetX;
        offset[1][1] = -penOffsetY;
        offset[2][0] = penOffsetX;
        offset[2][1] = penOffsetY;
        offset[3][0] = -penOffsetX;
        offset[3][1] = penOffsetY;
    }

    private void initCamera() {
        magnifierCamera = new OrthographicCamera(cameraWidth,cameraHeight);
        magnifierCamera.position.set(2f,6,0f);
        magnifierCamera.update();
    }

    private void changeMagnifierArea(){
        if(magnifierId == -1) return;
        // This is the chosen corner's clip rectangle, shared with magnifier(); at -1 both it and
        // magnifierArea keep their last values, but magnifier() then draws nothing.
        clipBounds = area[magnifierId];
        if(magnifierId == 0) {
            // magnifierArea is the inset's rectangle in world units, which update() tests the
            // tracked point against.
            magnifierArea.x = 0;
            magnifierArea.y = (Configuration.height - getHeight()- yOffset * Configuration.height) * Constant.SCALE;
        }
        else if(magnifierId == 1) {
            magnifierArea.x = (Configuration.width - getWidth()-xOffset * Configuration.width) * Constant.SCALE;
            magnifierArea.y = (Configuration.height - getHeight()-yOffset*Configuration.height) * Constant.SCALE;
        }
        else if(magnifierId == 2) {
            magnifierArea.x = 0;
            magnifierArea.y = 0;
        }
        else {
            magnifierArea.x = (Configuration.width - getWidth()-xOffset*Configuration.width) * Constant.SCALE;
            magnifierArea.y = 0;
        }
    }

    public void update(Vector2 position){
        this.position.set(position);
        // When the point, converted by the game panel, falls inside the current inset, the inset
        // hops to the next allowed corner so it does not hide the point it is magnifying.
        if(magnifierArea.contains(gamePanel.gamePanelCameraPositionToZoom1(position))) checkMagnifierArea();
        tmpVector2.set(position).scl(80f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(magnifier) magnifier(batch);
    }

    NinePatch magnifierBg;
    public void magnifier(Batch batch){
        if(magnifierId ==-1) return;
        // The frame is created on the first draw and reused after that.
        if(magnifierBg == null) magnifierBg = new NinePatch(Assets.instance.game.findRegion("bg_frame_green"),15,15,15,15);
        // Centres the zoomed view on the tracked point using the offset initArea computed for this
        // corner.
        magnifierCamera.position.set(position.x + offset[magnifierId][0], position.y + offset[magnifierId][1],0f);
        magnifierCamera.update();
        // Flushing before the scissor is pushed keeps sprites already batched from being clipped
        // to the inset.
        batch.flush();
        // invProjectionView first takes the NDC clipBounds back to world space, and the camera
        // then projects them onto the screen, giving the scissor in pixels.
        ScissorStack.calculateScissors(magnifierCamera, magnifierCamera.invProjectionView , clipBounds, scissors);
        ScissorStack.pushScissors(scissors);

        batch.setProjectionMatrix(magnifierCamera.combined); // 调整摄像机
        gamePanel.drawMagnifier(batch);
        // This second flush renders the magnified draws while the scissor is still active; popping
        // first would let them draw unclipped.
        batch.flush();
        ScissorStack.popScissors();
        // Back under the UI projection the frame is drawn in pixels: (x+1)*width/2 turns the NDC
        // corner into a pixel position, and the -5 and +10 give a 5-pixel margin around the
        // 150x170 inset.
        batch.setProjectionMatrix(Matrix4s.ui);
        magnifierBg.draw(batch,(area[magnifierId].getX()+1f)* Configuration.width /2f-5,(area[magnifierId].getY()+1f)* Configuration.height /2f-5,0,0,getWidth()+10,getHeight()+10,1,1,0);
    }

    ////////////////////////
    //放大镜相关
    //从下一个位置开始依次查找可用的遮罩区域(摄像机位置)，都不可用时为-1
    private void checkMagnifierArea(){
        // Searches from the corner after the current one (from -1 this is corner 0), with at most
        // five checks. Ends at -1 when none is allowed. allowedCorners needs at least 4 entries.
        magnifierId = (++magnifierId) % 4;
        for(int i = 0; !allowedCorners[magnifierId] && i < 4; i++) {
            magnifierId = (++magnifierId) % 4;
        }
        if(!allowedCorners[magnifierId]) magnifierId = -1;
        // At -1 this returns without changing anything, and magnifier() then skips drawing.
        changeMagnifierArea();
    }

    public void setMagnifier(boolean magnifier) {
        this.magnifier = magnifier;
    }
}
