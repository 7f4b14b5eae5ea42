/*
 * An ink pickup tied to a physics body. The sprite is sized from the body's box fixture, and a
 * contact listener on the body handles the pickup: when a ball reaches the bottle, the listener
 * removes it, gives the pen more ink and refreshes the UI.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyContactListener;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;

public class InkBottle extends BaseObject {
    TextureRegion region;
    float regionWidth,regionHeight;
    float bodyX,bodyY;
    GamePanel gamePanel;

    public InkBottle(Body body,GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        this.gamePanel = gamePanel;
        // Position is read once here and draw uses it, so the sprite does not follow the body if
        // the body later moves.
        bodyX = body.getPosition().x;
        bodyY = body.getPosition().y;
        region = Assets.instance.game.findRegion("ink_bottle");
        Vector2 vector2 = new Vector2();
        // Expects the first fixture to be a PolygonShape centred on the body, because vertex 0's y
        // sets the half height.
        Fixture fixture = body.getFixtureList().get(0);
        PolygonShape polygonShape = (PolygonShape) fixture.getShape();
        polygonShape.getVertex(0,vector2);
        // Height is twice vertex 0's |y|, and width keeps the region's aspect ratio. Example: a
        // 64x128 region with y = -0.5 gives a height of 1.0 and a width of 0.5.
        regionWidth = (float) region.getRegionWidth() / region.getRegionHeight() * Math.abs(vector2.y * 2);
        regionHeight = Math.abs(vector2.y * 2);
        WorldContactHandler.setContactListener(body, bodyContactListener);
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor registers it.
     */
    BodyContactListener bodyContactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
            super.beginContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
            Body targetBody;
            // ownBodyIsFixtureA tells which side is the other body. Only bodies whose scene name
            // starts with "ball" collect the bottle.
            if(ownBodyIsFixtureA){
                targetBody = fixtureB.getBody();
            }else {
                targetBody = fixtureA.getBody();
            }
            String name = gamePanel.getScene().getName(targetBody);
            if(name != null && name.startsWith("ball")){
                gamePanel.removeObject(InkBottle.this.body);
                gamePanel.getPaintPanel().pen.addInk();
                gamePanel.updateUI();
            }
        }
    };

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn at scale 1 with no rotation, centred on the cached position.
        batch.draw(region, bodyX - regionWidth / 2, bodyY - regionHeight / 2,
                0,0,regionWidth,regionHeight,
                1,1,0);
    }
}
