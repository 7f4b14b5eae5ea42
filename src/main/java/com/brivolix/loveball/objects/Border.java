/*
 * Turns a placed body into four sensor edges around the visible area, sized from the camera's
 * viewport and zoom, and destroys any ball or heart that touches them. The old fixtures are
 * removed before the new edges are made, and the contact listener then makes a ball explode or
 * tells the heart's zombie to explode.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;

public class Border extends BaseObject{

	Vector2 position;

    public Border(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;

        Array<Fixture> array = new Array<Fixture>();
        // The fixtures are copied first because destroyFixture removes them from the body's own
        // list, which the loop would otherwise walk while it shrinks.
        array.addAll(body.getFixtureList());

        initBounds(array);
    }
    
    private void initBounds(Array<Fixture> array){
		// At zoom 1 both offsets are 0 and the box is the viewport; at zoom 1.2 with a 6 by 12
		// viewport, offsetX is -0.6, offsetY -1.2, width 6.6 and height 13.2.
		float offsetX = 3f-gamePanel.getCamera().zoom*3f;
        float offsetY = 5f-gamePanel.getCamera().zoom*5f - (gamePanel.getCamera().zoom - 1)*(gamePanel.getCamera().viewportHeight - 10)/2;
        float width = gamePanel.getCamera().viewportWidth*gamePanel.getCamera().zoom + offsetX;
        float height = gamePanel.getCamera().viewportHeight*gamePanel.getCamera().zoom + offsetY;
        // Moving the body to the origin with no angle lets the edge coordinates below act as world
        // coordinates.
        body.setTransform(0,0,0);
		for(Fixture fixture : array){
	        body.destroyFixture(fixture);
		}
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        EdgeShape edgeShape= new EdgeShape();
        fixtureDef.shape = edgeShape;
        
        // Every edge is pushed 0.2 outward on its side, so the box is slightly larger than the
        // computed area.
        float leftShift = 0.2f;
        edgeShape.set(offsetX - leftShift, offsetY - leftShift, offsetX - leftShift, height + leftShift);
        body.createFixture(fixtureDef);
        edgeShape.set(offsetX - leftShift, offsetY - leftShift, width + leftShift, offsetY - leftShift);
        body.createFixture(fixtureDef);
        edgeShape.set(width + leftShift, offsetY - leftShift, width + leftShift, height + leftShift);
        body.createFixture(fixtureDef);
        edgeShape.set(offsetX - leftShift, height + leftShift, width + leftShift, height + leftShift);
        body.createFixture(fixtureDef);

        WorldContactHandler.setContactListener(body, new BodyContactAdapter(){
			@Override
			public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean first) {
				super.beginContact(contact, fixtureA, fixtureB, first);
				Body body;
				if(first){
					body = fixtureB.getBody();
				} else{
					body = fixtureA.getBody();
				}
				
				String name = gamePanel.getScene().getName(body);
				// Bodies without a scene name are ignored.
				if(name == null){
					return;
				}
				if(name.startsWith("ball")){
					((Ball)body.getUserData()).bomb(false, null);
				}else if(name.startsWith("heart")){
					((Zombie)body.getUserData()).boom(false, 1);
				}
			}
		});

    }
    
}
