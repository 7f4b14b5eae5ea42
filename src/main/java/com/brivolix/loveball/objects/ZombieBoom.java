/*
 * Spawns and draws the debris of an exploding zombie. The constructor parses a piece layout chosen
 * by the configured zombie id. load() places that layout and the supplied default layout at the
 * blast point through the panel's Box2D loader, binds each layout's images to its bodies, and sets
 * filter, bounce and friction on every fixture. It then destroys 30 random default pieces and
 * throws the rest upward with random impulses. draw renders every remaining image on its body.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.fendalix.CustomProperties;
import com.fendalix.Drawer;
import com.fendalix.ImageData;
import com.fendalix.ImageUtils;
import com.fendalix.JsonLoader;
import com.fendalix.WorldData;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.ZombieAttribute;
import com.brivolix.loveball.utils.MyRandom;

import java.util.HashSet;

public class ZombieBoom extends BaseObject {

	Vector2 position = new Vector2();
	/**
	 * Bodies from the zombie-id layout and from the default layout are kept in separate arrays so
	 * that removeBody thins only the default set.
	 */
	DelayedRemovalArray<Body> bodies = new DelayedRemovalArray<Body>();
	DelayedRemovalArray<Body> bodiesDefault = new DelayedRemovalArray<Body>();
	Vector2 tmpVector = new Vector2();
	protected DelayedRemovalArray<ImageUtils> images = new DelayedRemovalArray<ImageUtils>();
	Drawer drawer;
	/**
	 * Custom properties of the spawned bodies, keyed by body and merged from both loads; getName
	 * reads their Name entry.
	 */
	private ArrayMap<Object, CustomProperties> customProperties;
	WorldData dataDefault;
	WorldData data;

	/**
	 * Only the layout is parsed here; images and bodies are created later in load.
	 */
	public ZombieBoom(GamePanel g, int boomTypeNum, WorldData dataDefault) {
		super(g);
		
		drawer = g.getDrawer();
		int zombieBoomId = Configuration.settingData.getZombieId();
		customProperties = new ArrayMap<Object, CustomProperties>();
		this.dataDefault = dataDefault;
		data = JsonLoader.load("animations/zombieBoom_number_" + zombieBoomId + ".json");
		

	}

	/**
	 * Image body indexes are resolved against bodies and bodiesDefault, so each array must hold
	 * exactly one load's bodies, in loader order, when loadImages runs.
	 */
	public void load(Vector2 p) {
		position.set(p.x, p.y);
		JsonLoader.loadImages(data, Assets.instance.game);
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), data, position);
		bodies.addAll(gamePanel.getBox2dLoader().getBodies());
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		
		loadImages(data,bodies);
		
		JsonLoader.loadImages(dataDefault, Assets.instance.game);
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), dataDefault, position);
		bodiesDefault.addAll(gamePanel.getBox2dLoader().getBodies());
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		loadImages(dataDefault,bodiesDefault);
		
		initBodies(bodies);
		initBodies(bodiesDefault);
		
		removeBody();
		boom(bodies);
		boom(bodiesDefault);
	}
	
	/**
	 * Picks 30 distinct indexes from 0 to 44 inclusive, so the default layout must yield at least
	 * 45 bodies. begin/end defer the removals, keeping each index pointing at its original body
	 * while pieces and their images are destroyed.
	 */
	private void removeBody() {
		HashSet<Integer> indexSet=new HashSet<Integer>();
		while(indexSet.size()<30){
			indexSet.add(MathUtils.random(0, 44));
		}
		
		bodiesDefault.begin();
		for(int s:indexSet){
			Body b=bodiesDefault.get(s);
			bodiesDefault.removeValue(b, true);
			removeImage(b);
			gamePanel.destroyBody(b);
		}
		bodiesDefault.end();
		
	}
	
	/**
	 * Removes the first image bound to the body and returns it, or returns null if there is none.
	 */
	private ImageUtils removeImage(Body body){
		for(int i=0;i<images.size;i++){
			if (body == images.get(i).getBody()){
				ImageUtils image = images.get(i);
				images.removeIndex(i);
				return image;
			}
		}
		return null;
	}

	public String getName(Body body) {
		String name = null;
		CustomProperties map = customProperties.get(body);
		if (map != null) {
			name = (String) customProperties.get(body).get("Name");
		}
		return name;
	}
	
	/**
	 * The collision filter depends on the game mode: GameInfo.type 1 uses the happyGlass piece
	 * filter.
	 */
	private void initBodies(Array<Body> b)
	{
		for(Body body:b){
			for(Fixture f:body.getFixtureList())
			{
				if(GameInfo.type==1){
					f.setFilterData(ZombieAttribute.piecefilter_happyGlass);
				}else{
					f.setFilterData(ZombieAttribute.piecefilter);
				}				
				f.setRestitution(.3f);
				f.setFriction(.4f);
			}
		}
	}
	
	
	/**
	 * Each piece gets an impulse of length 0.5 aimed between 60 and 120 degrees, times a random
	 * integer from 3 to 12, times its mass. Its speed therefore jumps by 1.5 to 6 whatever its
	 * size; a mass-2 piece with factor 4 receives 4. A spin of mass/30 in a random direction is
	 * added, and both impulses wake the body.
	 */
	private void boom(Array<Body> b) {
		int max=12;
		int min=3;
		System.out.println("boom!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+b.size);
		for(Body body:b){
			tmpVector.set(.5f, 0);
			tmpVector.setAngle(MathUtils.random(60,120));
			tmpVector.scl(MathUtils.random(min,max));
			float mass=body.getMass();
			tmpVector.scl(mass);
			
			if(MyRandom.getInstance().nextBoolean()){
				body.applyAngularImpulse(mass/30, true);
			}else{
				body.applyAngularImpulse(-mass/30, true);
			}
			
			System.out.println(tmpVector);
			body.applyLinearImpulse(tmpVector, body.getWorldCenter(),true);
		
		}
	}

	/**
	 * Images whose body index is -1 or beyond the loaded bodies are skipped and never drawn.
	 */
	protected void loadImages(WorldData world, Array<Body> bodies) {
		for (int i = 0; i < world.getImageList().size; i++) {
			ImageData imageData = world.getImageList().get(i);
			if (imageData.getBodyIndex() != -1 && imageData.getBodyIndex() < bodies.size) {
				images.add(new ImageUtils(bodies.get(imageData.getBodyIndex()), imageData));
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (ImageUtils image : images) {
			image.draw(drawer,batch);
		}
	}


}
