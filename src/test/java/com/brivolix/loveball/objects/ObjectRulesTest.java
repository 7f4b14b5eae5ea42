package com.brivolix.loveball.objects;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HeadlessTest;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawing and hint rules of the level objects, on real levels of chapter 1. */
public class ObjectRulesTest extends HeadlessTest {

    /** A batch that keeps the centre of the vertex runs drawn through it (nine-patches). */
    static class Recorder extends PolygonSpriteBatch {
        float sumX, sumY;
        int n;

        @Override
        public void draw(Texture texture, float[] v, int offset, int count) {
            for (int i = offset; i < offset + count; i += 5) {
                sumX += v[i];
                sumY += v[i + 1];
                n++;
            }
        }
    }

    private static Scene load(final int id) throws Exception {
        final Screen old = game.getScreen();
        onRender(() -> {
            GameInfo.normal(0);
            GameInfo.chapter = 1;
            GameInfo.id = id;
            screen().end(GameScreen.class);
        });
        waitFor(() -> game.getScreen() != old && game.getScreen() instanceof GameScreen, 20);
        frames(0.5f);
        return ((GameScreen) game.getScreen()).getGamePanel().getScene();
    }

    /** The ground, a polygon and a circle leave the batch colour as they found it. */
    @Test
    public void groundDrawingKeepsTheBatchColour() throws Exception {
        final Scene scene = load(2);
        onRender(() -> {
            PolygonSpriteBatch batch = new PolygonSpriteBatch();
            PolygonShape box = new PolygonShape();
            box.setAsBox(1, 1);
            CircleShape circle = new CircleShape();
            circle.setRadius(1);
            batch.begin();
            scene.staticScene.draw(batch, 1);
            assertEquals(Color.WHITE, batch.getColor());
            new PolygonStaticObject(box, new Vector2(2, 3), 0).draw(batch, 1);
            assertEquals(Color.WHITE, batch.getColor());
            new CirecleStaticObject(circle, new Vector2(2, 3)).draw(batch, 1);
            assertEquals(Color.WHITE, batch.getColor());
            batch.end();
            batch.dispose();
            box.dispose();
            circle.dispose();
        });
    }

    /** Small circles keep at least 20 vertices; one below 0.02 still makes a polygon. */
    @Test
    public void smallCirclesKeepTwentyVertices() throws Exception {
        load(1);
        onRender(() -> {
            for (float radius : new float[]{0.3f, 0.01f}) {
                CircleShape circle = new CircleShape();
                circle.setRadius(radius);
                assertEquals(40, new CirecleStaticObject(circle, new Vector2(2, 3)).vertexes.length);
                circle.dispose();
            }
        });
    }

    /** Level 1-5's seesaw pivots off its centre: turned, its plank is drawn where its body is. */
    @Test
    public void seesawPlankFollowsItsBody() throws Exception {
        final Scene scene = load(5);
        onRender(() -> {
            Seesaw seesaw = null;
            for (BaseObject o : scene.backObjects) if (o instanceof Seesaw) seesaw = (Seesaw) o;
            Body body = seesaw.getBody();
            // the level's pivot is 0.3 left of the body; turn the plank 0.5 rad about it
            Vector2 pivot = new Vector2(body.getPosition()).sub(0.3f, 0);
            Vector2 at = new Vector2(0.3f, 0).rotateRad(-0.5f).add(pivot);
            body.setTransform(at, -0.5f);
            Recorder batch = new Recorder();
            batch.begin();
            seesaw.draw(batch, 1);
            batch.end();
            batch.dispose();
            assertEquals(at.x, batch.sumX / batch.n, 0.01f);
            assertEquals(at.y, batch.sumY / batch.n, 0.01f);
        });
    }

    /** Level 1-1 shows the hand: it runs along every segment of a stroke, two points included. */
    @Test
    public void hintHandRunsTheWholeStroke() throws Exception {
        load(1);
        onRender(() -> {
            Field handX = Hint.class.getDeclaredField("handX"), handY = Hint.class.getDeclaredField("handY");
            handX.setAccessible(true);
            handY.setAccessible(true);
            for (float[] stroke : new float[][]{{1, 3, 2, 3}, {1, 3, 2, 3, 2, 4}}) {
                Hint hint = new Hint();
                hint.hints.clear();
                hint.hints.add(stroke);
                hint.hint();
                float maxX = 0, maxY = 0;
                for (int i = 0; i < 300; i++) {
                    hint.updateHint();
                    maxX = Math.max(maxX, handX.getFloat(hint));
                    maxY = Math.max(maxY, handY.getFloat(hint));
                }
                assertTrue(maxX > 1.9f);
                assertTrue(maxY > stroke[stroke.length - 1] - 0.1f);
            }
            return null;
        });
    }
}
