/*
 * Builds one playable level from a JSON world file and then runs it each frame. Loading creates
 * the Box2D bodies, joints and custom properties through the panel's loader and wraps every world
 * image in an ImageUtils. It then sorts each body by its "Name" property into balls, zombies, the
 * shared static scene or a typed dynamic object, pulling that body's image out of the generic
 * image list as it is claimed. After loading, the owner calls updateWorld, updateUI and draw each
 * frame, checkEnd to decide win or loss, and removeObject to take a body out of play.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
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
import com.brivolix.loveball.animations.SkeletonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.DynamicObjectAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

import java.util.Iterator;

public class Scene {

	/**
	 * Images still drawn by the generic background pass; every claim by a body or by initImages
	 * removes the entry so it is not drawn twice.
	 */
	protected DelayedRemovalArray<ImageUtils> images = new DelayedRemovalArray<ImageUtils>();
	/**
	 * Spider web images moved here by initImages so they draw above the back and middle objects.
	 */
	protected DelayedRemovalArray<ImageUtils> imagesFrontStatic = new DelayedRemovalArray<ImageUtils>();
	/**
	 * Images of bodies whose name contains "dynamic" but that match no typed object; drawn after
	 * the front static images.
	 */
	protected DelayedRemovalArray<ImageUtils> imagesFrontDynamic = new DelayedRemovalArray<ImageUtils>();
	/**
	 * Looping pot animations; stays empty when Configuration.poor is set.
	 */
	protected Array<SkeletonAnimation> imagesAnimation = new Array<SkeletonAnimation>();

	protected DelayedRemovalArray<Joint> joints;
	protected DelayedRemovalArray<Body> bodies;
	
	/**
	 * Filled from the loader; the "Name" entry of each body drives all classification below.
	 */
	protected ArrayMap<Object, CustomProperties> customProperties;
	
	Array<Ball> ballArray = new Array<Ball>();
	Array<Zombie> zombieArray = new Array<Zombie>();
	
	/**
	 * Draw layers chosen by the z_index in initDynamicObject: 2 goes to front, 1 to middle, any
	 * other value to back.
	 */
	Array<BaseObject> frontObjects = new Array<BaseObject>();
	Array<BaseObject> middleObjects = new Array<BaseObject>();
	Array<BaseObject> backObjects = new Array<BaseObject>();

	GamePanel gamePanel;
	Drawer drawer;
	StaticScene staticScene;
	
	/**
	 * Explosion animation data loaded once and handed to every Zombie.
	 */
	WorldData boomData;

	public Scene(GamePanel gamePanel) {
		this.gamePanel = gamePanel;
		drawer = gamePanel.getDrawer();
		// The static scene must exist before load, because initBodies hands static bodies to it.
		staticScene = new StaticScene(gamePanel);
		load();
	}

	/**
	 * Order matters: bodies must be filled before loadImages, which indexes them by each image's
	 * body index, and images must exist before initBodies, whose removeImage calls search that
	 * list.
	 */
	private void load() {
		boomData = JsonLoader.load("animations/zombieBoom_number_0.json");
		FileHandle file = Gdx.files.internal("data/chapter/level" + GameInfo.levelFileName + ".json");
		// The loop stops at level 1 or after 100 steps and writes the lowered number back into
		// GameInfo.levelFileName; for example, with levelFileName 7 and only level5.json present,
		// it tries 6, then 5, and leaves the value 5.
		int loadLevelNum = 0;
		// fall back to a lower level file if the current one is missing
		while(!file.exists() && loadLevelNum < 100 && GameInfo.levelFileName > 1) {
			GameInfo.levelFileName--;
			file =  Gdx.files.internal("data/chapter/level" + GameInfo.levelFileName + ".json");
			loadLevelNum ++;
		}
		WorldData worldData = JsonLoader.load(file.path());
		JsonLoader.loadImages(worldData, Assets.instance.game);
		// Creates the level's bodies and joints in the panel's world with zero offset; the loader
		// then holds the lists read below.
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), worldData, new Vector2(0, 0),0);
		
		joints = new DelayedRemovalArray<Joint>();
		bodies = new DelayedRemovalArray<Body>();
		customProperties = new ArrayMap<Object, CustomProperties>();

		joints.addAll(gamePanel.getBox2dLoader().getJoints());
		bodies.addAll(gamePanel.getBox2dLoader().getBodies());
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		
		loadImages(worldData);
		initBodies();
		initImages();
		// Linked only after every body is classified, so each zombie sees the full ball list and
		// each ball the full zombie list.
		for(Zombie zombie : zombieArray) {
			zombie.setBallArray(ballArray);
		}
		for(Ball ball : ballArray) {
			ball.setZombieArray(zombieArray);
		}
	}
	
	public WorldData getBoomData() {
		return boomData;
	}

	/**
	 * Each body is offered to the classifiers in a fixed order, and the first that claims it wins:
	 * balls, zombies, static objects, then typed dynamic objects. staticScene.end runs once, after
	 * all static bodies have been added.
	 */
	protected void initBodies() {
		for (int i = 0; i < bodies.size; i++) {
			Body body = bodies.get(i);
			resetFriction(body);
			String bodyName = getName(body);
			
			boolean isBodyCreateImage = initBoom(bodyName, body);
			if(!isBodyCreateImage)
				isBodyCreateImage = initZombie(bodyName, body);
			if(!isBodyCreateImage)
				isBodyCreateImage = initStaticObject(bodyName, body);
			if(!isBodyCreateImage)
				initDynamicObject(bodyName, body);

		}
		staticScene.end();
	}
	
	/**
	 * Runs after initBodies, so only images not claimed by a body are left. Removal goes through
	 * the iterator so the loop stays valid while it changes the list.
	 */
	protected void initImages() {
		for (Iterator<ImageUtils> it = images.iterator(); it.hasNext();) {
			ImageUtils imageUtils = it.next();
			ImageData imageData = imageUtils.getData();
			if (imageData.getFilename().equals("spiderWeb")) {
				it.remove();
				imagesFrontStatic.add(imageUtils);
			} 
			if(imageData.getFilename().equals("pot")) {
				initPotAnimation(imageData.getCenterX(), imageData.getCenterY());
				it.remove();
			}
		}
	}
	
	/**
	 * When Configuration.poor is set nothing is created, so the pot shows neither its image nor an
	 * animation.
	 */
	protected void initPotAnimation(float x, float y) {
		if(Configuration.poor)
			return;
		SkeletonAnimation potAnimation = new SkeletonAnimation("animations/pot.skel", 0.008125f);
		potAnimation.setColor(1, 1, 1, 0.4f);
		imagesAnimation.add(potAnimation);
		potAnimation.setPosition(x, y);
		potAnimation.setyOffset(-0.32f);
		// Track 0 plays the animation named "1" in a loop.
		potAnimation.getState().setAnimation(0, "1", true);
	}

	/**
	 * libGDX Array.first throws when the array is empty.
	 */
	public Zombie getZombie() {
		return zombieArray.first();
	}

	/**
	 * Every fixture of every level body gets friction 0.2, whatever the file set.
	 */
	protected void resetFriction(Body body) {
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setFriction(0.2f);
		}
		body.resetMassData();
	}

	/**
	 * The number passed to Zombie is its type: "heart" and "heart1" give 1, "heart2" gives 2. The
	 * body's image is removed so the Zombie draws itself instead.
	 */
	protected boolean initZombie(String bodyName, Body body) {
		if(bodyName.equals("heart") || bodyName.equals("heart1")) {
			removeImage(body);
			zombieArray.add(new Zombie(body, bodyName, gamePanel, 1, boomData));
			return true;
		}
		if(bodyName.equals("heart2")) {
			removeImage(body);
			zombieArray.add(new Zombie(body, bodyName, gamePanel, 2, boomData));
			return true;
		}
		return false;
	}

	/**
	 * Creates Ball objects: "ball" and "ball1" give type 1, "ball2" type 2, "ball3" type 3; any
	 * other name returns false without touching images.
	 */
	protected boolean initBoom(String bodyName, Body body) {
		boolean isInit = false;
		if(bodyName.equals("ball1") || bodyName.equals("ball")) {
			isInit = true;
			ballArray.add(new Ball(body, gamePanel, 1));
		}
		else if(bodyName.equals("ball2")) {
			isInit = true;
			ballArray.add(new Ball(body, gamePanel, 2));
		}
		else if(bodyName.equals("ball3")) {
			isInit = true;
			ballArray.add(new Ball(body, gamePanel, 3));
		}
		if(isInit) {
			removeImage(body);
			return true;
		}
		return false;
	}

	/**
	 * Matches on substring and suffix, so a name such as "grassland" is treated as static too.
	 */
	protected boolean initStaticObject(String bodyName, Body body) {
		if(bodyName.contains("_static") || bodyName.endsWith("land")) {
			staticScene.addImage(body);
			removeImage(body);
			return true;
		}
		return false;
	}
	
	/**
	 * Picks at most one BaseObject subclass from the name. A "border" body becomes a Border when
	 * it has more than one fixture and an AreaDanger when it has exactly one. Any name containing
	 * "dynamic" gets the shared density and collision filter whether or not a typed object was
	 * built. Returns true only when a typed object was created.
	 */
	protected boolean initDynamicObject(String bodyName, Body body) {
		BaseObject baseObject = null;
		int z_index  = 0;
		if(bodyName.equals("net")) {
			baseObject = new Net(body);
			z_index = 2;
		}
		else if(bodyName.equals("fan")) {
			baseObject = new Fan(body, gamePanel, getProperty(body));
		}
		else if(bodyName.equals("conveyor_belt_body")) {
			baseObject = new ConveyorBelt(body, gamePanel);
		}
		else if(bodyName.equals("seesaw")) {
			baseObject = new Seesaw(body, gamePanel, customProperties.get(body));	
		}
		else if(bodyName.equals("move_platform_dynamic")) {
			baseObject = new MovePlatform(body, customProperties.get(body), gamePanel);	
		}
		else if(bodyName.startsWith("warpGateIn")) {
			baseObject = createWarpGate(body);
		}
		else if(bodyName.equals("anti_gravity")) {	
			baseObject = new AntiGravity(body, gamePanel);
		}
		else if(bodyName.equals("ink_bottle")) {
			baseObject = new InkBottle(body, gamePanel);
		}
		else if(bodyName.equals("border") && body.getFixtureList().size > 1) {
			baseObject = new Border(body, gamePanel);	
		}
		else if(bodyName.equals("vortex")) {
			baseObject = new Vortex(body, gamePanel);
		}
		else if(bodyName.equals("area_danger") ||  (bodyName.equals("border") && body.getFixtureList().size == 1)) {
			baseObject = new AreaDanger(body, gamePanel);
		}
		else if(bodyName.equals("square_dynamic")) {
			baseObject = new SquareDynamic(body, gamePanel);
			z_index = 1;
		}
		// An untyped dynamic body's image is moved rather than dropped, so it still draws above
		// the static scene.
		if(baseObject == null && bodyName.contains("dynamic")) {
			ImageUtils imageUtils = removeImage(body);
			imagesFrontDynamic.add(imageUtils);
		}
		
		if(bodyName.contains("dynamic"))
			resetDynamicObjectDenisty(body);
		
		if(baseObject != null) {
			removeImage(body);
			if(z_index == 2) {
				frontObjects.add(baseObject);
			}
			else if(z_index == 1) {
				middleObjects.add(baseObject);
			}
			else
				backObjects.add(baseObject);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Pairs the gate with the first body named "warpGateOut" in body order and removes that body's
	 * image, so several in-gates all share the same out-body; if none exists, setOut is never
	 * called.
	 */
	protected WarpGate createWarpGate(Body body) {
		WarpGate gate = new WarpGate(body, gamePanel);
		for(int index = 0; index < bodies.size; index++) {
			Body b = bodies.get(index);
			if(getName(b).equals("warpGateOut")) {
				gate.setOut(b);
				removeImage(b);
				break;
			}
		}
		return gate;
	}
	
	/**
	 * Runs after any typed object's constructor; resetMassData is needed because setDensity alone
	 * does not change the body's mass.
	 */
	protected void resetDynamicObjectDenisty(Body body) {
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setDensity(Constant.dynamic_object.density);
		}
		body.resetMassData();
		setDynamicFilter(body);
	}
	
	/**
	 * Removes the body's generic image, then searches front, middle and back objects, front
	 * dynamic images, balls and zombies in that order, stopping at the first match. Balls and
	 * zombies stay in their lists and are told to bomb or boom, so checkEnd still counts them.
	 */
	public void removeObject(Body body) {
		removeImage(body);
		for(Iterator<BaseObject> it = frontObjects.iterator(); it.hasNext();) {
			if(it.next().getBody() == body) {
				it.remove();
				return;
			}
		}
		for(Iterator<BaseObject> it = middleObjects.iterator(); it.hasNext();) {
			if(it.next().getBody() == body) {
				it.remove();
				return;
			}
		}
		for(Iterator<BaseObject> it = backObjects.iterator(); it.hasNext();) {
			if(it.next().getBody() == body) {
				it.remove();
				return;
			}
		}
		for(Iterator<ImageUtils> it = imagesFrontDynamic.iterator(); it.hasNext();) {
			if(it.next().getBody() == body) {
				it.remove();
				return;
			}
		}
		for(Ball ball : ballArray) {
			if(ball.body == body) {
				ball.bomb(false, null);
				return;
			}
		}
		
		for(Zombie zombie : zombieArray) {
			if(zombie.body == body) {
				zombie.boom(false, 1);
				return;
			}
		}
		
	}

	protected void setDynamicFilter(Body body) {
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setFilterData(DynamicObjectAttribute.filter);
		}
	}

	/**
	 * Matches by identity and removes only the first match, so a body with two images keeps the
	 * second.
	 */
	public ImageUtils removeImage(Body body) {
		for (int i = 0; i < images.size; i++) {
			if (body == images.get(i).getBody()) {
				ImageUtils is = images.get(i);
				images.removeIndex(i);
				return is;
			}
		}
		return null;
	}
	
	/**
	 * Same search as above, matching the image name with equals.
	 */
	public ImageUtils removeImage(String name) {
		for (int i = 0; i < images.size; i++) {
			if(images.get(i).getName().equals(name)) {
				ImageUtils is = images.get(i);
				images.removeIndex(i);
				return is;
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the body has no custom properties; the cast assumes the "Name" value is a
	 * String.
	 */
	public String getName(Body body) {
		if(customProperties.get(body) != null)
			return (String) customProperties.get(body).get("Name");
		return null;
	}
	
	public CustomProperties getProperty(Object object) {
		return customProperties.get(object);
	}
	

	/*
	 * load ImageUtils
	 */
	protected void loadImages(WorldData worldData) {
		// A body index refers to the bodies array in loader order; -1 marks an image with no body.
		for (int i = 0; i < worldData.getImageList().size; i++) {
			ImageData data = worldData.getImageList().get(i);
			if (data.getBodyIndex() != -1) {
				// 有body的图片
				ImageUtils image = new ImageUtils(bodies.get(data.getBodyIndex()), data);
				images.add(image);
			} else {
				// 舞台图片
				ImageUtils image = new ImageUtils(null, data);
				images.add(image);
			}
		}
	}
	
    /**
     * Win is tested first, then loss by balls, then loss by a zombie leaving. With two zombies
     * both exploded and every ball out, the result is a win. With no zombies, 0 >= 0 holds and the
     * level is won at once.
     */
    public void checkEnd() {
    	int zombieBoomNum = 0;
    	int zombieOutNum = 0;
    	for(Zombie zombie : zombieArray) {
    		if(zombie.zombieState == Zombie.ZombieState.boom)
    			zombieBoomNum++;
    		else if(zombie.zombieState == Zombie.ZombieState.out) {
    			zombieOutNum++;
    		}
    	}
    	
    	int ballBoomNum = 0;
    	int ballOutNum = 0;
    	for(Ball ball : ballArray) {
    		if(ball.state == Ball.BallState.boom)
    			ballBoomNum++;
    		else if(ball.state == Ball.BallState.out) {
    			ballOutNum++;
    		}
    	}
    	Log.log("scene", "zombieBoomNum & ballBoomNum num--->"+zombieBoomNum+"  "+ballBoomNum);
    	//游戏成功
    	if(zombieBoomNum >= zombieArray.size) {
    		gamePanel.end(true);
    	}
    	//游戏失败
    	else if(ballBoomNum+ballOutNum >= ballArray.size) {
    		zombieHappyEnd();
    		gamePanel.end(false);
    	}
    	else if(zombieOutNum > 0) {
    		zombieHappyEnd();
    		// Unlike the all-balls case, a zombie going out ends the game without the delay.
    		gamePanel.endNoDelay(false);
    	}
    	
    }
    
    /**
     * Plays the happy animation only on zombies still in play, that is, neither exploded nor out.
     */
    protected void zombieHappyEnd() {
    	for(Zombie zombie : zombieArray) {
    		if(zombie.zombieState != Zombie.ZombieState.boom && zombie.zombieState != Zombie.ZombieState.out)
    			zombie.zombieAnimation.happy();
    	}
    }

	public void updateWorld(float delta) {
		for (BaseObject o : frontObjects) {
			o.updateWorld(delta);
		}
		for (BaseObject o : backObjects) {
			o.updateWorld(delta);
		}
		if(ballArray.size != 0) {
			for(Ball ball : ballArray)
				ball.updateWorld(delta);
		}
		if(zombieArray.size != 0) {
			for(Zombie zombie : zombieArray)
				zombie.updateWorld(delta);
		}
	}
	
	/**
	 * Same order as updateWorld, followed by the pot animations.
	 */
	public void updateUI(float delta) {
		for (BaseObject o : frontObjects) {
			o.updateUI(delta);
		}
		for (BaseObject o : backObjects) {
			o.updateUI(delta);
		}
		for(Ball ball : ballArray)
			ball.updateUI(delta);
		for(Zombie zombie : zombieArray)
			zombie.updateUI(delta);
		for(SkeletonAnimation animation : imagesAnimation)
			animation.update();
	}

	/**
	 * Call order sets the layering, with later calls painting over earlier ones, so generic images
	 * are at the bottom and front objects such as nets are on top.
	 */
	public void draw(Batch batch, float delta) {

		for(ImageUtils image : images)
			image.draw(drawer, batch);
		
		for(SkeletonAnimation animation : imagesAnimation)
			animation.draw(batch);
		
		staticScene.draw(batch, delta);

		for (BaseObject o : backObjects) {
			o.draw(batch, delta);
		}
		
		for (BaseObject o : middleObjects) {
			o.draw(batch, delta);
		}

		//前景静态物图片
		for(ImageUtils image : imagesFrontStatic)
			image.draw(drawer, batch);

		//前景动态物图片
		for(ImageUtils image : imagesFrontDynamic)
			image.draw(drawer, batch);
		
		// All explosions are drawn before any zombie, so every zombie appears above every
		// explosion.
		for(Zombie zombie : zombieArray)
			zombie.drawZombieBoom(batch, delta);
		
		for(Zombie zombie : zombieArray)
			zombie.draw(batch, delta);
		
		for(Ball ball : ballArray)
			ball.draw(batch, delta);
		
		for (BaseObject o : frontObjects) {
			o.draw(batch, delta);
		}
		
	}
	/**
	 * libGDX Array.first throws when there are no balls.
	 */
	public Ball getBall() {
		return ballArray.first();
	}

	
	/**
	 * Clears the lists without destroying bodies or joints in the world; ballArray and zombieArray
	 * become null, so update and draw calls must not follow.
	 */
	public void dispose() {
		joints.clear();
		bodies.clear();
		images.clear();
		customProperties.clear();
		imagesFrontDynamic.clear();
		imagesFrontStatic.clear();
		
		frontObjects.clear();
		middleObjects.clear();
		backObjects.clear();
		
		ballArray = null;
		zombieArray = null;
	}
}
