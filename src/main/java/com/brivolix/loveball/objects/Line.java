/*
 * Turns a drawn stroke into a dynamic Box2D body. addVertex stores points relative to the position
 * given to setBodyPosition. Each segment gets parallel entries for its length, its angle in
 * degrees and the polar coordinates of its start point, and each segment long enough gets a thin
 * rectangle fixture. The body stays inactive while the stroke is drawn; active() closes the last
 * segment and switches physics on, after which draw follows the body's transform. The BodyDef,
 * shape and FixtureDef are static and shared by all lines.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.attributes.LineAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.MathUtil;

public class Line {
    protected Body body;
    protected Vector2 tempVector = new Vector2();
    protected Vector2 tempVector2 = new Vector2();
    /**
     * Per-segment lists, one entry per segment (points minus one), indexed alike; removeVertex
     * trims them together.
     */
    protected FloatArray lengthPicFloats = new FloatArray();
    protected FloatArray localLengthArray = new FloatArray();
    protected FloatArray localAngleArray = new FloatArray();
    protected FloatArray segmentAngles = new FloatArray();
    protected FloatArray vertexes = new FloatArray();

    /**
     * Segments shorter than this get no fixture while drawing, and pretreatment then drops their
     * end point.
     */
    private float lineBoxMin = 0.05f;
    /**
     * Built once by the first Line; createRectShape refills the shared shape for each fixture.
     */
    static BodyDef bodyDef;
    static PolygonShape polygonShape;
    static FixtureDef fixtureDef;
    float x,y;

    protected float angle;
    float[] temp = new float[8];
    /**
     * Set by active(); from then on draw reads position and angle from the body.
     */
    boolean created;
    GamePanel panel;

    public Line(GamePanel physicsPanel) {
        init();
        // Damping is written into the shared def on every construction.
        bodyDef.linearDamping = 1;
        bodyDef.angularDamping = 2;

        bodyDef.position.set(0, 0);
        // Inactive until active(), so the body takes no part in physics while the stroke is drawn.
        bodyDef.active = false;
        this.panel = physicsPanel;

        body = physicsPanel.createBody(bodyDef);

        body.setType(BodyDef.BodyType.DynamicBody);

        body.setBullet(false);

        body.setSleepingAllowed(true);

    }

    public FloatArray getVertexes() {
        return vertexes;
    }

    private void init() {
        if(bodyDef != null){
            return;
        }
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0,0);
        polygonShape = new PolygonShape();

        fixtureDef = new FixtureDef();
        fixtureDef.friction = Constant.line.friction;
        fixtureDef.filter.maskBits = LineAttribute.filter.maskBits;
        fixtureDef.filter.categoryBits = LineAttribute.filter.categoryBits;
        fixtureDef.filter.groupIndex = LineAttribute.filter.groupIndex;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = Constant.line.density;

    }

    /**
     * Call this before adding points, since addVertex stores them relative to x,y.
     */
    public void setBodyPosition(float tx, float ty) {/*//移动body到合适位置*/
        body.setTransform(tx, ty, 0);
        x = tx;
        y = ty;
    }

    /**  将点(x,y)添加目标hasBody。     */

    public void addVertex(float tx, float ty)
    {   tx = tx - x; ty = ty - y; int size = vertexes.size;
        // Points are made relative to (x,y). With fewer than two stored points the point is simply
        // inserted. Otherwise, if it lies on the last segment's line in the same direction, the
        // last point is dropped so that segment stretches. Example: (0,0),(1,0) then (2,0) leaves
        // one segment (0,0)-(2,0), while (0.5,0) points backwards and is kept.
        if(size < 4)
        {
            insert(tx,ty);
            return;
        }
        float lx = vertexes.get(size - 4), ly = vertexes.get(size - 3),rx = vertexes.get(size - 2),ry = vertexes.get(size - 1);
        boolean b = MathUtil.isOnSameLine(lx, ly, rx, ry, tx, ty);
        if(b)
        {
            tempVector.set(rx - lx, ry - ly);
            tempVector2.set(tx - rx , ty - ry);
            b = tempVector.hasSameDirection(tempVector2);
        }
        if(b)	removeVertex();

        insert(tx,ty);
    }

    /**  将点(x,y)插入pic.*/

    private void insert(float tx, float ty) {
        // Before appending, a short last segment with no fixture loses its end point, so the new
        // point joins the point before it.
        pretreatment();
        if(vertexes.size == 0) {
            vertexes.add(tx);
            vertexes.add(ty);
            return;
        }
        int size = vertexes.size;
        float lx = vertexes.get(size - 2), ly = vertexes.get(size - 1);
        float xSub = tx - lx, ySub = ty - ly;
        float length = (float) Math.sqrt(xSub * xSub + ySub * ySub);
        vertexes.add(tx);/* 与前一个点构建线，保存到point中*/
        vertexes.add(ty);

        lengthPicFloats.add(length);/*计算线的长度*/
        double angle = MathUtil.getAngle(lx, ly, tx, ty);   /*计算线的角度*/
        // Stored in degrees for the nine-patch rotation in draw.
        segmentAngles.add((float) (angle * 180 / Math.PI));
        /*计算在当前身体坐标系中的极坐标。*/
        float localLength = (float) Math.sqrt(lx * lx + ly * ly);
        localLengthArray.add(localLength);
        angle = MathUtil.getAngle(0, 0, lx, ly);
        localAngleArray.add((float) angle);
        if(length >= lineBoxMin)/*只为足够长的线段创建碰撞形状*/
            createRectShape(lx, ly, tx, ty);
    }

    private void pretreatment() {
        // Skips when every segment already has a fixture, that is, when fixtures equal points
        // minus one.
        if(vertexes.size < 4 || body.getFixtureList().size == vertexes.size / 2 - 1)	return;
        int size = vertexes.size;
        float lx = vertexes.get(size - 4), ly = vertexes.get(size - 3);
        float rx = vertexes.get(size - 2), ry = vertexes.get(size - 1);
        float xSub = rx - lx, ySub = ry - ly;
        float length = (float) Math.sqrt(xSub * xSub + ySub * ySub);

        if(length < lineBoxMin)		removeVertex();
    }

    public Body active() {
        // Repeated calls return the same body; fewer than two points give null and no activation.
        if(body.isActive())	return body;
        if(vertexes.size < 4) return null;
        // The last segment may lack a fixture because it was short, and it gets one now. If it is
        // 0.01 or shorter, createRectShape removes its end point instead.
        if(body.getFixtureList().size < vertexes.size / 2 - 1) {
            float lx = vertexes.get(vertexes.size - 4), ly = vertexes.get(vertexes.size - 3);
            float rx = vertexes.get(vertexes.size - 2), ry = vertexes.get(vertexes.size - 1);
            createRectShape(lx, ly, rx, ry);
        }
        // Moves the body to the stroke origin before switching it on.
        panel.transformBody(body,x,y,0);
        panel.activeBody(body,true);
        this.created = true;
        return body;
    }

    public void clearAll() {
        lengthPicFloats.clear();
        localLengthArray.clear();
        localAngleArray.clear();

        segmentAngles.clear();
        vertexes.clear();
        Array<Fixture> fixtures =  body.getFixtureList();
        int size = fixtures.size;
        // The count is taken first and index 0 is used each time, because each destroy shortens
        // the fixture list.
        for (int i = 0; i < size; i++) {
            body.destroyFixture(fixtures.get(0));
        }
    }

    private void removeVertex() {
        // Removes the last point and the last segment's entries, and needs at least two points.
        // The last segment owned a fixture only when fixtures equal segments, and only then is a
        // fixture destroyed.
        int length = vertexes.size / 2;
        vertexes.removeIndex(length * 2 -1);
        vertexes.removeIndex(length * 2 -2);
        lengthPicFloats.removeIndex(length -2);
        localAngleArray.removeIndex(length -2);
        localLengthArray.removeIndex(length -2);
        segmentAngles.removeIndex(length -2);

        if(body.getFixtureList().size == length - 1) {
            Fixture fixture = body.getFixtureList().get(length -2);
            body.destroyFixture(fixture);
        }
    }

    private void createRectShape(float lx,float ly,float rx,float ry) {
        float halfWidth = Constant.LINESIZE;
        float xSub = rx - lx, ySub = ry - ly;
        float length = (float) Math.sqrt(xSub * xSub + ySub * ySub);
        if(length <= 0.01f) {
            removeVertex();	return;
        }
        // (xSub, -ySub) becomes the segment's perpendicular scaled to LINESIZE. Example:
        // (0,0)-(1,0) with half width w gives corners (0,-w),(0,w),(1,w),(1,-w).
        halfWidth = halfWidth / length;
        xSub = ySub * halfWidth;
        ySub = halfWidth * (rx - lx);
        temp[0] = lx + xSub;temp[1] = ly - ySub;
        temp[2] = lx - xSub;temp[3] = ly + ySub;
        temp[4] = rx - xSub;temp[5] = ry + ySub;
        temp[6] = rx + xSub;temp[7] = ry - ySub;
        polygonShape.set(temp);
        fixtureDef.shape = polygonShape;
        panel.createFixture(body,fixtureDef);
    }

    public boolean draw(Batch batch, NinePatch ninePatch){
        if(created){
            angle = body.getAngle();
            tempVector.set(body.getPosition());
            x = tempVector.x;
            y = tempVector.y;
        }

        // Returns false and draws nothing when the position lies outside x -6..12 or y -10..20.
        if(x > 12 || x < -6 || y > 20 || y < -10){
            return false;
        }

        float deltaAngle = (float) Math.toDegrees(angle);
        tempVector.set(x, y);
        // Runs once per segment and needs at least two points.
        for (int i = 0; i < vertexes.size - 2 && vertexes.size > 2; i += 2) {
            float lineAngle = segmentAngles.get(i / 2) + deltaAngle ;
            float length = localLengthArray.get(i / 2);
            float angle = localAngleArray.get(i / 2);
            // Each patch is 8 + length*250 units wide at scale 0.004, so a segment of length 1
            // draws 1.032 long. Origin (4,8) puts the pivot on the rotated start point, with a
            // 0.016 overhang at each end.
            ninePatch.draw(batch, tempVector.x + (float)(Math.cos(this.angle + angle) * length) - 4,
                    tempVector.y + (float)(Math.sin(angle + this.angle) * length) - 8,
                    4, 8,
                    8  + lengthPicFloats.get(i / 2) * 250, 16,
                    0.004f, 0.004f, lineAngle);

        }
        return true;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Body getBody() {
        return body;
    }
}
