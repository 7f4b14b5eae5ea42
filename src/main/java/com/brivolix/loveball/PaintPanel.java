/*
 * Turns touch strokes into physics line bodies. start, painting and end convert pointer positions
 * to world coordinates. A Line body is created only once the pointer is clear of other bodies.
 * Vertices are then added while the Pen accepts them and the new segment crosses no fixture. Each
 * line is kept in lineBodies under its body, and draw, removeObject and clearLines keep that map
 * and the physics world in step. A Hint guide line can replace a stroke that touches it, and in
 * debug mode the S and R keys save or clear hint shapes.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Hint;
import com.brivolix.loveball.objects.Line;
import com.brivolix.loveball.objects.Pen;
import com.brivolix.loveball.objects.PromptLine;
import com.brivolix.loveball.utils.HintUtil;

import java.util.Iterator;

public class PaintPanel {

    /**
     * Lets a destroyed body be matched to its Line, so removal from the world and from this map
     * stays in step.
     */
    private ArrayMap<Body, Line> lineBodies = new ArrayMap<Body, Line>();
    private PromptLine promptLine;
    private float lastX;
    private float lastY;
    private Line tmpLine;
    GamePanel gamePanel;
    NinePatch linePatch;
    public final Pen pen;
    Hint hint;
    boolean created = false;
    Vector2 worldPosition = new Vector2();
    /**
     * True from start until end; painting() ignores moves while it is false.
     */
    boolean painting;
    /**
     * Start point of the current line; the debug S key saves hint vertices relative to it.
     */
    private float hintX;
    private float hintY;
    /**
     * Set when any added vertex hits the hint; end(x, y) then swaps the stroke for the hint line.
     */
    boolean adapt = false;


    Vector3 cameraVector3 = new Vector3();

    /**
     * Without level data the pen gets 100 total and 100 initial ink.
     */
    public PaintPanel(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
        init();
        hint = new Hint();
        int inkAll = 100;
        int initialInk = 100;
        if(gamePanel.levelData != null){
            inkAll = gamePanel.levelData.getInkAll();
            initialInk = gamePanel.levelData.getInkInitial();
        }
        pen = new Pen(inkAll, initialInk);
    }

    private void init() {
        promptLine = new PromptLine(0f, 0f, 0f, 0f);
        int penId = Configuration.settingData.getPenId();
        // The line texture is the selected pen's resource name plus "_line", with a default pencil
        // region when the atlas has no such region.
        TextureAtlas.AtlasRegion atlasRegion = Assets.instance.game.findRegion(Assets.instance.getGoodData(penId, 0).getResources() + "_line");
        if (atlasRegion == null) {
            atlasRegion = Assets.instance.game.findRegion("pen_lanqianbi_line");
        }
        // Only the left and right 8-pixel ends are fixed, so the patch stretches along the line's
        // length.
        linePatch = new NinePatch(atlasRegion, 8, 8, 0, 0);
        if (Configuration.debug) {
            HelloZombieGame.addInputProcessor(new InputAdapter() {
                @Override
                public boolean keyUp(int keycode) {
                    if (keycode == Input.Keys.S) {
                        System.out.println(tmpLine);
                        if (tmpLine == null) {
                            return false;
                        }
                        hint.addHint(HintUtil.saveHintVertexes(tmpLine.getVertexes(), hintX, hintY));

                    } else if (keycode == Input.Keys.R) {
                        hint.clearHint();
                        hint.reset();
                    }
                    return super.keyUp(keycode);
                }
            });
        }
    }

    /**
     * Does nothing when the pen has no ink. If the touch starts inside or next to a body, the line
     * is not created yet; painting() creates it at the first free point.
     */
    public void start(float screenX, float screenY) {
        if(!pen.canWrite()){
            return;
        }
        updateWorldPosition(screenX, screenY);
        created = false;
        adapt = false;
        pen.begin(worldPosition.x, worldPosition.y);
        if (canDraw()) {
            createLine(worldPosition.x, worldPosition.y);
            created = true;
            addVertex(worldPosition.x, worldPosition.y);
        }
        painting = true;
        // Touching resets the idle timer.
        GamePanel.GameTime.unActiveTime = 0;
    }

    /**
     * Checks the four corners of a square reaching LINESIZE from the point; any corner inside a
     * body rejects it.
     */
    private boolean canDraw() {
        if (gamePanel.isInBodies(worldPosition.x - Constant.LINESIZE, worldPosition.y - Constant.LINESIZE)) {
            return false;
        }
        if (gamePanel.isInBodies(worldPosition.x - Constant.LINESIZE, worldPosition.y + Constant.LINESIZE)) {
            return false;
        }
        if (gamePanel.isInBodies(worldPosition.x + Constant.LINESIZE, worldPosition.y - Constant.LINESIZE)) {
            return false;
        }
        if (gamePanel.isInBodies(worldPosition.x + Constant.LINESIZE, worldPosition.y + Constant.LINESIZE)) {
            return false;
        }
        return true;
    }

    /**
     * Projects the screen point through the UI viewport's camera, unprojects it with the game
     * camera and flips y against the viewport height. It then moves the pen, the game panel's
     * pointer and the prompt line, which runs from the last vertex to here.
     */
    private void updateWorldPosition(float xScreen, float yScreen) {
        cameraVector3.set(xScreen, yScreen, 0f);
        cameraVector3 = HelloZombieGame.getViewport().getCamera().project(cameraVector3);
        cameraVector3 = gamePanel.camera.unproject(cameraVector3);
        worldPosition.x = cameraVector3.x;
        worldPosition.y = gamePanel.camera.viewportHeight - cameraVector3.y;
        gamePanel.updateWorldPosition(worldPosition);
        pen.update(worldPosition.x, worldPosition.y);
        promptLine.update(lastX, lastY, worldPosition.x, worldPosition.y);
    }

    public void painting(float x, float y) {
        if (!painting) {
            return;
        }
        updateWorldPosition(x, y);
        if (!created) {
            if(canDraw()) {
                createLine(worldPosition.x, worldPosition.y);
                created = true;
                addVertex(worldPosition.x, worldPosition.y);
            }
        }
        // A vertex is added only for a clear segment; when the segment is blocked, isOverlapping
        // may itself add a shortened vertex.
        if (created) {
            if (!isOverlapping(worldPosition.x, worldPosition.y)) {
                addVertex(worldPosition.x, worldPosition.y);

            }
        }
    }

    /**
     * Hint swap happens only when the hint is shown and the stroke touched it; the hint advances
     * after any created line, swapped or not.
     */
    public void end(float xScreen, float yScreen) {
        updateWorldPosition(xScreen, yScreen);
        if (hint.isShowHint()) {
            if (adapt && created) {
                adaptHintLine();
            }
        }
        if (created) {
            hint.nextHint();
        }
        end();
    }

    public void end() {
        promptLine.setVisible(false);
        if (created) {
            // Vertexes are stored as x,y pairs, so fewer than 4 floats means fewer than two
            // points; such a line's body is removed instead of activated.
            if (tmpLine.getVertexes().size < 4) {
                gamePanel.removeObject(tmpLine.getBody());
            } else {
                tmpLine.active();
                gamePanel.start();
            }
        }
        created = false;
        this.painting = false;
        pen.end();
        GamePanel.GameTime.unActiveTime = 0;
        gamePanel.paintEnd();
    }

    private void adaptHintLine() {
        FloatArray hintVertexes = hint.getHintLine().getVertexes();
        // A hint needs at least one x,y pair before the stroke's vertices are cleared and
        // replaced.
        if (hintVertexes.size < 2) {
            return;
        }
        tmpLine.clearAll();
        for (int i = 0; i < hintVertexes.size; i += 2) {
            tmpLine.addVertex(hintVertexes.get(i), hintVertexes.get(i + 1));
        }
    }

    private void addVertex(float x, float y) {
        // Skips points when the pointer has moved less than 0.01 (x distance plus y distance) from
        // the last vertex.
        if (Math.abs(worldPosition.x - lastX) + Math.abs(worldPosition.y - lastY) < 0.01f) {
            return;
        }
        // When the pen refuses the point, the stroke is finished through end(x, y), which also
        // runs the hint handling.
        if (!pen.paint(x, y)) {
            end(worldPosition.x / Constant.SCALE, worldPosition.y / Constant.SCALE);
            return;
        }
        this.lastX = x;
        this.lastY = y;
        tmpLine.addVertex(x, y);
        gamePanel.updateUI();
        if (hint.hit(x, y)) {
            adapt = true;
        }
    }


    /**
     * No line is created without ink, leaving tmpLine as it was.
     */
    private void createLine(float x, float y) {
        if (!pen.canWrite()) {
            return;
        }
        tmpLine = new Line(gamePanel);
        tmpLine.setBodyPosition(x, y);
        lineBodies.put(tmpLine.getBody(), tmpLine);
        hintX = x;
        hintY = y;
        promptLine.setVisible(true);
    }

    // Casts two rays along both edges of the new segment; on a hit, walks the segment
    // and ends the line just before the first point that lies inside a body.
    private synchronized boolean isOverlapping(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // addDt is one CHECK_SIZE step along the segment and dd is the same length at right
        // angles. Example: last (0,0) to (3,4) gives length 5, addDt = CHECK_SIZE*(0.6, 0.8) and
        // dd = CHECK_SIZE*(0.8, -0.6).
        float addDtX = Constant.CHECK_SIZE * dx / length;
        float addDtY = Constant.CHECK_SIZE * dy / length;
        float ddx = (Constant.CHECK_SIZE / length) * dy;
        float ddy = -(Constant.CHECK_SIZE / length) * dx;

        // Rays run along both sides of the segment, offset by dd and one step past the new point.
        // With zero length no ray is cast and overLapping keeps its previous value.
        if (length > 0) {
            overLapping = false;
            gamePanel.getWorld().rayCast(lineCheck, lastX - ddx, lastY - ddy,
                    x + addDtX - ddx, y + addDtY - ddy);
            gamePanel.getWorld().rayCast(lineCheck, lastX + ddx, lastY + ddy,
                    x + addDtX + ddx, y + addDtY + ddy);


        }

        if (overLapping) {
            // The walk starts two steps past the last vertex. At the first sample with either side
            // inside a body, it adds a vertex two steps back from that sample.
            float i = lastX + 2 * addDtX;
            float j = lastY + 2 * addDtY;
            for (float walked = 0; walked < length; walked += Constant.CHECK_SIZE) {
                if (gamePanel.isInBodies(i - ddx, j - ddy) || gamePanel.isInBodies(i + ddx, j + ddy)) {
                    addVertex(i - 2 * addDtX, j - 2 * addDtY);
                    break;
                }
                i += addDtX;
                j += addDtY;
            }

        }
        return overLapping;
    }

    /**
     * Written by lineCheck during the ray casts above and read right after them.
     */
    boolean overLapping;
    RayCastCallback lineCheck = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            String name = gamePanel.scene.getName(fixture.getBody());
            if (name != null && (name.equals("fan") || name.equals("anti_gravity"))) {
                return 1;
            }
            overLapping = true;
            return 1;
        }
    };


    /**
     * Destroys every drawn line and refills the pen to the level's initial ink, so levelData must
     * be set here.
     */
    public void clearLines() {
        for (ObjectMap.Entry<Body, Line> line : lineBodies) {
            gamePanel.destroyBody(line.key);
        }
        lineBodies.clear();
        pen.reset(gamePanel.levelData.getInkInitial());
        gamePanel.updateUI();
    }

    /**
     * If the stroke being drawn loses its body, the stroke is dropped; the next painting() call
     * starts a new line at a free point.
     */
    public void removeObject(Body body) {
        if (tmpLine != null && tmpLine.getBody() == body) {
            tmpLine = null;
            created = false;
        }
        lineBodies.removeKey(body);
    }

    public void draw(Batch batch) {
        Iterator<ObjectMap.Entry<Body, Line>> iterator = lineBodies.iterator();
        while (iterator.hasNext()) {
            ObjectMap.Entry<Body, Line> line = iterator.next();
            // A line whose draw returns false has its body destroyed and is removed through the
            // iterator, which is safe while iterating.
            if (!line.value.draw(batch, linePatch)) {
                gamePanel.destroyBody(line.key);
                iterator.remove();
            }
        }
        promptLine.draw(batch);
        hint.draw(batch);
        pen.draw(batch);
    }
}
