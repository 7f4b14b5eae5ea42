/*
 * Writes a small level to a temporary JSON file, reads it with JsonLoader into WorldData, and
 * builds it twice with Box2dLoader into one World. It then checks body positions and angles,
 * fixture types, custom properties, polygon vertex order and image data, and that a copy of the
 * WorldData still yields the joint.
 */
package com.fendalix;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.brivolix.loveball.HeadlessTest;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Box2dLoaderTest extends HeadlessTest {
    /**
     * Single quotes keep the JSON readable and become double quotes before writing. It holds three
     * bodies: fan with a box, body x of type 2 with a circle and a chain, and one with only a
     * type. It also has a revolute and a rope joint, and two images.
     */
    private static final String LEVEL = "{'body':["
            + "{'name':'fan','position':{'x':1,'y':2},'angle':0.5,'fixture':[{'polygon':{'vertices':{'x':[-1,1,-1,1],'y':[1,1,-1,-1]}}}],"
            + "'customProperties':[{'name':'windPower','float':7},{'name':'center','vec2':{'x':3,'y':4}},{'name':'n','int':2}]},"
            + "{'name':'x','type':2,'position':0,'fixture':[{'density':2,'circle':{'center':0,'radius':0.5}},{'chain':{'vertices':{'x':[0,1,2],'y':[0,0,1]}}}],"
            + "'customProperties':[{'name':'Name','string':'ball'}]},{'type':2}],"
            + "'joint':[{'type':'revolute','bodyA':0,'bodyB':1},{'type':'rope','bodyA':0,'bodyB':1}],"
            + "'image':[{'file':'../images/pot.png','center':{'x':2,'y':3}},{'name':'web','file':'spiderWeb.png','body':1}]}";

    /** Names default to the body name, property types, hull order, offset and angle, last load only, joints and images; a copy keeps the joints. */
    @Test
    public void loadsRubeSubset() throws Exception {
        File file = File.createTempFile("level", ".json");
        new FileHandle(file).writeString(LEVEL.replace('\'', '"'), false);
        WorldData data = JsonLoader.load(file.getPath());
        World world = new World(new Vector2(0, -9.8f), true);
        Box2dLoader loader = new Box2dLoader();
        loader.load(world, data, new Vector2(10, 20));
        loader.load(world, data, new Vector2(10, 20), MathUtils.PI / 2);
        // Both loads add their 3 bodies to the world, making 6, but the loader keeps only the last
        // load's 3 bodies and a single joint.
        assertEquals(6, world.getBodyCount());
        assertEquals(3, loader.getBodies().size);
        assertEquals(1, loader.getJoints().size);
        Body fan = loader.getBodies().get(0), ball = loader.getBodies().get(1);
        // The second load turns the fan's (1,2) by π/2 to (-2,1) and adds the offset (10,20),
        // giving (8,21).
        assertTrue(fan.getPosition().epsilonEquals(8, 21, 1e-5f));
        assertEquals(0.5f + MathUtils.PI / 2, fan.getAngle(), 1e-5f);
        assertEquals(BodyDef.BodyType.DynamicBody, ball.getType());
        // A position given as 0 reads as the zero vector, so the ball lands on the offset alone.
        assertEquals(new Vector2(10, 20), ball.getPosition());
        assertEquals(2, ball.getFixtureList().size);
        assertEquals(Shape.Type.Chain, ball.getFixtureList().get(1).getType());
        CustomProperties fanProperties = loader.getCustomProperties().get(fan);
        // The fan has no Name property, so it takes its body name; body x's explicit Name "ball"
        // wins over its body name.
        assertEquals("fan", fanProperties.get("Name"));
        assertEquals(7f, fanProperties.get("windPower"));
        assertEquals(new Vector2(3, 4), fanProperties.get("center"));
        assertEquals(2, fanProperties.get("n"));
        assertEquals("ball", loader.getCustomProperties().get(ball).get("Name"));
        // The third body has neither a name nor a Name property, so Name is null.
        assertNull(loader.getCustomProperties().get(loader.getBodies().get(2)).get("Name"));
        PolygonShape box = (PolygonShape) fan.getFixtureList().get(0).getShape();
        Vector2 v = new Vector2();
        // The file's vertices (-1,1), (1,1), (-1,-1), (1,-1) come back in hull order starting at
        // (1,-1).
        float[] hull = {1, -1, 1, 1, -1, 1, -1, -1};
        for (int i = 0; i < 4; i++) {
            box.getVertex(i, v);
            assertEquals(new Vector2(hull[i * 2], hull[i * 2 + 1]), v);
        }
        ImageData pot = data.getImageList().get(0), web = data.getImageList().get(1);
        // The directory and the .png ending are dropped from the file name. An unnamed image takes
        // its file name as its name, and an image with no body has index -1.
        assertEquals("pot", pot.getFilename());
        assertEquals("pot", new ImageUtils(null, pot).getName());
        assertEquals(-1, pot.getBodyIndex());
        assertEquals(3, pot.getCenterY(), 0);
        assertEquals("spiderWeb", web.getFilename());
        assertEquals("web", new ImageUtils(ball, web).getName());
        assertEquals(1, web.getBodyIndex());
        // Loading from the copy still yields one joint, so the copy carries the joint data.
        loader.load(world, data.copy(), new Vector2());
        assertEquals(1, loader.getJoints().size);
        world.dispose();
        file.delete();
    }
}
