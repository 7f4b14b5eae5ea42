package org.freyja.libgdx.cocostudio.ui.parser.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import org.junit.Test;

import static org.junit.Assert.*;

public class CCSceneTest extends HeadlessTest {

    @Test
    public void buildsNamedActorsWithLayoutGeometry() throws Exception {
        Group[] roots = onRender(() -> new Group[]{
                CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/test_layout.json"),
                CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), "ui/test_layout.json")});
        Group root = roots[0];
        // Ascending ZOrder, file order among equals; a panel's anchor defaults to its corner.
        String names = "";
        for (Actor actor : root.getChildren()) {
            names += actor.getName() + " ";
        }
        assertEquals("patch group label img ", names);
        assertEquals(0, root.getY(), 0);
        assertEquals(Touchable.childrenOnly, root.getTouchable());

        // A 40x20 image centred on (100,200), turned and scaled about that centre.
        Image img = root.findActor("img");
        assertEquals(80, img.getX(), 0);
        assertEquals(190, img.getY(), 0);
        assertEquals(20, img.getOriginX(), 0);
        assertEquals(10, img.getOriginY(), 0);
        assertEquals(-90, img.getRotation(), 0);
        assertEquals(2, img.getScaleX(), 0);
        assertEquals(0.2f, img.getColor().a, 1e-3);
        assertEquals(Touchable.enabled, img.getTouchable());
        assertTrue(img.getDrawable() instanceof TextureRegionDrawable);
        // Every call builds its own actors and drawables.
        assertNotSame(img.getDrawable(), ((Image) roots[1].findActor("img")).getDrawable());

        Image patch = root.findActor("patch");
        assertTrue(patch.getDrawable() instanceof NinePatchDrawable);
        assertEquals(100, patch.getWidth(), 0);
        assertFalse(patch.isVisible());
        assertEquals(Touchable.disabled, patch.getTouchable());

        Label label = root.findActor("label");
        assertSame(Assets.instance.fonts[1], label.getStyle().font);
        assertEquals(Align.left, label.getLabelAlign());

        Actor group = root.findActor("group");
        assertEquals(-40, group.getX(), 0);
        assertEquals(-10, group.getY(), 0);
        assertEquals(50, group.getOriginX(), 0);
        assertEquals(Touchable.childrenOnly, group.getTouchable());
    }
}
