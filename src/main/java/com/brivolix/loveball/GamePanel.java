/*
 * Runs one level of a Box2D physics game inside a scene2d Group. Each frame, draw() calls
 * updateGame, which steps the world in fixed increments, advances the hint and state timers and
 * updates the scene, and then draws the background, scene and paint layer through the game camera.
 * Body and fixture changes requested while the world is locked, that is inside a step, are queued
 * and applied by preprocess before the next steps. State goes from ready to gaming through start()
 * and to end through end(), then to success or failure once GameTime.endDelay has passed. Touches
 * reach the paint panel through a PaintController that is added to this group's parent.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.fendalix.Box2dLoader;
import com.fendalix.Drawer;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Ball;
import com.brivolix.loveball.objects.GameBg;
import com.brivolix.loveball.objects.Hint;
import com.brivolix.loveball.objects.Scene;
import com.brivolix.loveball.objects.Zombie;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.Matrix4s;

import java.util.HashSet;
import java.util.Set;

public class GamePanel extends Group {
	/**
	 * The timers are static, so they carry over between panels until the constructor calls
	 * reset().
	 */
	public static class GameTime {
		static float gameTime;// 游戏耗时
		static float stateTime;// 状态改变计时器
		/**
		 * Grows on every frame in which the paint panel is not painting, and hint() sets it back
		 * to zero; it drives the idle hand and ends slow motion.
		 */
		static float unActiveTime;// 游戏无动作时间
		/**
		 * Builds up only while a hint is showing, and goes back to zero each time it passes 3
		 * seconds and the skip button is shown.
		 */
		static float hintTime;
		static float endDelay;// 游戏结束后延迟播放音乐动画的时间

		public static void reset() {
			stateTime = 0;
			gameTime = 0;
			unActiveTime = 0;
			endDelay = 0;
			hintTime = 0;
		}
	}

	OrthographicCamera camera;
	GameBg bg;
	Scene scene;
	protected Hint hint;
	Box2dLoader box2dLoader;
	Drawer drawer;

	PaintPanel paintPanel;
	PaintController paintController;

	float cameraHeight = -1;

	protected Box2DDebugRenderer renderer; // box2D 碰撞物体的debug render
	World world;

	Array<Body> bodies = new Array<>();

	/**
	 * Queues of requests made while world.isLocked(). preprocess applies them and then clears all
	 * six. The maps are keyed by body, so a second request for the same body before the next step
	 * replaces the first.
	 */
	Set<Body> bodyRemoveList = new HashSet<>();
	ArrayMap<Body, Boolean> bodyActiveList = new ArrayMap<>();
	ArrayMap<Body, Vector3> bodyTransformList = new ArrayMap<>();
	ArrayMap<Body, FixtureDef> bodyCreateFixtureList = new ArrayMap<>();
	ArrayMap<Body, Fixture> bodyDestoryFixture = new ArrayMap<>();
	/**
	 * Filled by removeObject; preprocess takes each of these bodies out of the paint panel and the
	 * scene before destroying it.
	 */
	Set<Body> objectRemoveList = new HashSet<>();

	public enum GameState {
		ready, pause, gaming, end, success, failure
	}

	GameState state = GameState.ready;
	/**
	 * Set by pause() to ready or gaming and restored by resume().
	 */
	private GameState oldState = GameState.ready;
	boolean success = false;

	Vector3 tmpVector3 = new Vector3();
	float deltaScale = 1;
	float startTime = 0;
	/**
	 * Holds frame time not yet spent on physics steps and carries it from one frame to the next.
	 */
	float stepTime;
	int velocityIterations = 8;
	int positionIterations = 3;
	boolean slowMotion = false;// 慢动作
	boolean cameraZoomIn = false;
	Vector2 tmpVector2 = new Vector2();
	private long vibrateTime;
	LevelData levelData = GameInfo.levelData;
	Vector2 lastZombieBoomPosition;

	/**
	 * initCamera must run before initGame because GameBg is built with the camera, and hint()
	 * needs the hint field that initGame sets.
	 */
	public GamePanel(final float worldWidth, final float worldHeight, UIPanel gameUI) {
		this.gameUI = gameUI;
		initCamera(worldWidth, worldHeight);
		initGame();

		GameTime.reset();

		if (GameInfo.hint || GameInfo.levelData.isShowHint()) {
			hint();
		}
	}

	protected void initGame() {
		world = new World(new Vector2(0, -9.8f), true);
		// A velocity threshold of zero makes Box2D apply restitution to collisions at any speed.
		World.setVelocityThreshold(0);
		drawer = new Drawer();
		box2dLoader = new Box2dLoader();
		box2dLoader.setHook(box2dLoader.getHook());
		bg = new GameBg(camera);
		paintPanel = new PaintPanel(this);
		scene = new Scene(this);
		// getBodies clears the array before filling it, so bodies is rebuilt to list each body now
		// in the world exactly once.
		world.getBodies(bodies);
		world.setContactListener(new WorldContactHandler());

		if (Configuration.box2dDebug)
			renderer = new Box2DDebugRenderer();
		paintController = new PaintController();
		System.out.println("paintController!!");
		hint = paintPanel.hint;
	}

	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null) {
			return;
		}
		parent.addActor(paintController);
		paintController.setListener(new PaintController.PaintControllerListener() {

			@Override
			public void touchUp(float x, float y) {
				paintPanel.end(x, y);
			}

			@Override
			public void touchDragged(float x, float y) {
				paintPanel.painting(x, y);
			}

			@Override
			public void touchDown(float x, float y) {
				paintPanel.start(x, y);
			}
		});
	}

	private void initCamera(float worldWidth, float worldHeight) {
		camera = new OrthographicCamera(worldWidth, worldHeight);
		// Centring on half the viewport puts world (0,0) at the bottom-left corner at zoom 1.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

		if (GameScreen.gameType == GameScreen.GameType.NORMAL) {
			camera.zoom = 1f;
		} else if (GameScreen.gameType == GameScreen.GameType.HAPPY_GLASS) {
			camera.zoom = 2.0f;
		}
		camera.update();
		// set copies the matrix, so later camera changes made in zoomIn do not reach
		// Matrix4s.game.
		Matrix4s.game.set(camera.combined);
	}

	public PaintPanel getPaintPanel() {
		return paintPanel;
	}

	public World getWorld() {
		return world;
	}

	public void updateWorldPosition(Vector2 position) {
		gameUI.updateWorldPosition(position);
	}

	/**
	 * Draws the three layers again without advancing the game, for the magnifier view.
	 */
	public void drawMagnifier(Batch batch) {
		bg.draw(batch, 1);
		scene.draw(batch, 1);
		paintPanel.draw(batch);
	}

	/**
	 * Takes a point in world coordinates and returns true on the first fixture of an active body
	 * that contains it; fixtures of a body the scene names "fan" do not count.
	 */
	public boolean isInBodies(float x, float y) {
		for (Body body : bodies) {
			if (!body.isActive()) {
				continue;
			}
			Array<Fixture> fixtureList = body.getFixtureList();
			for (Fixture fixture : fixtureList) {
				if (fixture.testPoint(x, y)) {
					if (scene.getName(body) != null && scene.getName(body).equals("fan")) {
						continue;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Bodies made here are listed in bodies, so isInBodies and destroyBody can find them.
	 */
	public Body createBody(BodyDef def) {
		Body body = world.createBody(def);
		bodies.add(body);
		return body;
	}

	public Box2dLoader getBox2dLoader() {
		return box2dLoader;
	}

	

	private UIPanel gameUI;

	public void failure() {
		Log.log("GamePanel", "failure");
		if (state == GameState.failure)
			return;
		state = GameState.failure;
		gameUI.failure(false);
	}

	/**
	 * A delayTime of -1 keeps the default delay and any other value replaces it. For example, a
	 * success with ball id 2 waits 2.3 s, and endNoDelay waits 0.1 s. The end state keeps physics
	 * running until updateState moves on to success or failure.
	 */
	public void end(boolean success, float delayTime) {
		if (state == GameState.end)
			return;
		Log.log("GamePanel", "end()");
		HelloZombieGame.pauseInputProcessor();
		this.success = success;
		state = GameState.end;
		if (success) {
			gameUI.hideButtons();
			if (GameInfo.type == 0) {
				cameraZoomIn = true;
			}
			int ballId = Configuration.settingData.getBallId();
			// Balls other than ids 2 and 3 get slow motion when GameInfo.type is 0 and a 1.5 s
			// delay; ids 2 and 3 get 2.3 s with no slow motion.
			if (ballId != 2 && ballId != 3) {
				if (GameInfo.type == 0) {
					slowMotion = true;
				}
				GameTime.endDelay = 1.5f;
			} else {
				GameTime.endDelay = 2.3f;
			}
			gameUI.screenShot();
		} else {
			GameTime.endDelay = 1.5f;
		}
		if (delayTime != -1) {
			GameTime.endDelay = delayTime;
		}
		gameUI.end();
		paintPanel.end();
	}

	public void end(boolean success) {
		end(success, -1);
	}

	public void endNoDelay(boolean success) {
		end(success, 0.1f);
	}

	private void success() {
		if (state == GameState.success)
			return;
		state = GameState.success;
		gameUI.success();
		Log.log("GamePanel", "success");
	}

	// box2D destroy body
	// 注意：不要再World.Step里销毁相关Body
	public void destroyBody(Body body) {
		if (body == null) {
			return;
		}
		// isLocked is true inside world.step, for example during contact callbacks, and Box2D does
		// not allow destroying a body then, so the body is queued instead.
		if (!world.isLocked()) {
			// Removing the body from bodies and clearing its contact listener first means no stale
			// reference to the destroyed body is left behind.
			bodies.removeValue(body, true);
			WorldContactHandler.setContactListener(body, null);
			world.destroyBody(body);
		} else {
			bodyRemoveList.add(body);
		}
	}

	// box2D destory fixture
	// 注意：不要再World.Step里销毁相关fixture
	public void destoryFixture(Body body, Fixture fixture) {
		if (!world.isLocked()) {
			body.destroyFixture(fixture);
		} else {
			bodyDestoryFixture.put(body, fixture);
		}
	}

	// box2D set Active
	// 注意：不要再World.Step里设置相关Active
	public void activeBody(Body body, boolean isActive) {
		if (!world.isLocked()) {
			body.setActive(isActive);
		} else {
			bodyActiveList.put(body, isActive);
		}
	}

	// box2D create fixture
	// 注意：不要再World.Step里创建相关fixture
	public void createFixture(Body body, FixtureDef fixtureDef) {
		if (!world.isLocked()) {
			body.createFixture(fixtureDef);
		} else {
			bodyCreateFixtureList.put(body, fixtureDef);
		}
	}

	public Drawer getDrawer() {
		return drawer;
	}

	/**
	 * In slow motion the world gets a quarter of the frame time, so a 16 ms frame feeds it 4 ms.
	 * Slow motion turns itself off once unActiveTime reaches 0.3 s. The world is stepped before
	 * the state update, so the state reacts to this frame's physics.
	 */
	public void updateGame(float delta) {
		float dt = delta;
		if (slowMotion) {
			dt = delta / 4;
			if (GameTime.unActiveTime >= 0.3f) {
				slowMotion = false;
			}
		}
		updateWorld(dt);
		hint.updateHint();
		updateState(dt);
		scene.updateUI(dt);
	}

	private void updateWorld(float delta) {
		// In ready and pause the physics stays frozen and any queued requests wait.
		if (state != GameState.gaming && state != GameState.end)
			return;
		
		preprocess();

		stepTime += delta;
		float step = Constant.TIME_STEP;
		if (slowMotion) {
			step = Constant.TIME_STEP_BULLET;
		}
		// With a backlog of more than two steps, fewer iterations make catching up cheaper. For
		// example, 2.5 steps of backlog runs two steps at 4 and 1 iterations and carries half a
		// step over.
		if (stepTime > 2 * step) {
			velocityIterations = 4;
			positionIterations = 1;
		} else {
			velocityIterations = 8;
			positionIterations = 3;
		}
		while (stepTime >= step) {
			stepTime -= step;
			world.step(step, velocityIterations, positionIterations);
			scene.updateWorld(step);
		}
	}

	// 执行World.Step期间延后的box2D操作
	private void preprocess() {
		// preprocess runs before the step loop, so the world is unlocked here. Removals come
		// first, then active flags, transforms and fixture changes, then object removals.
		for (Body b : bodyRemoveList) {
			bodies.removeValue(b, true);
			WorldContactHandler.setContactListener(b, null);
			world.destroyBody(b);
		}
		for (ObjectMap.Entry<Body, Boolean> set : bodyActiveList) {
			set.key.setActive(set.value);
		}

		for (ObjectMap.Entry<Body, Vector3> set : bodyTransformList) {
			set.key.setTransform(set.value.x, set.value.y, set.value.z);
		}
		for (ObjectMap.Entry<Body, FixtureDef> set : bodyCreateFixtureList) {
			set.key.createFixture(set.value);
		}
		for (ObjectMap.Entry<Body, Fixture> set : bodyDestoryFixture) {
			set.key.destroyFixture(set.value);
		}
		// Because the world is unlocked, destroyBody destroys the body at once instead of queuing
		// it again.
		for (Body b : objectRemoveList) {
			paintPanel.removeObject(b);
			scene.removeObject(b);
			destroyBody(b);
		}

		// The queues are cleared only after every loop has run, so each request is applied exactly
		// once.
		bodyActiveList.clear();
		bodyRemoveList.clear();
		bodyTransformList.clear();
		bodyCreateFixtureList.clear();
		bodyDestoryFixture.clear();
		objectRemoveList.clear();
	}

	public void removeObject(Body b) {
		objectRemoveList.add(b);
	}

	private void updateState(float delta) {
		// The countdown fires on the frame where the time left crosses 3 seconds, for example
		// going from 3.01 s before the frame to 2.99 s after it.
		float lastGameTime = GameTime.gameTime;
		if (state == GameState.gaming) {
			GameTime.gameTime += delta;
		}
		if (GameScreen.gameType == GameScreen.GameType.HAPPY_GLASS) {
			if ((Constant.HAPPYGLASS_SECONDS - lastGameTime >= 3) && (Constant.HAPPYGLASS_SECONDS - GameTime.gameTime <= 3)) {
				gameUI.countdown(true, 3);
			}
		}
		if (!paintPanel.painting) {
			GameTime.unActiveTime += delta;
		}
		if (gameUI != null && gameUI.noviceCourse != null) {
			gameUI.noviceCourse.noviceCourseCheck(GameTime.unActiveTime, state);
		}
		// The hand appears after Constant.handSecond idle seconds, only in ready or gaming, and
		// only if no hint has been used.
		if ((GameTime.unActiveTime > Constant.handSecond && !GameInfo.hint)
				&& (state == GameState.ready || state == GameState.gaming)) {
			gameUI.showHand(true);
		} else {
			if (gameUI != null)
				gameUI.showHand(false);
		}
		// The skip button timer runs only when the level does not show the hint by itself and the
		// player has failed at least once.
		if (!GameInfo.levelData.isShowHint() && GameInfo.failureTimes != 0) {
			if (hint.isShowHint() && (state == GameState.gaming || state == GameState.ready)) {
				GameTime.hintTime += delta;
				if (GameTime.hintTime > 3) {
					gameUI.showSkip(true);
					GameTime.hintTime = 0;
				}
			}
		}
		// Once stateTime reaches endDelay, the state leaves end, so this branch triggers success()
		// or failure() one time.
		if (state == GameState.end) {
			GameTime.stateTime += delta;
			if (GameTime.stateTime >= GameTime.endDelay) {
				if (success) {
					success();
				} else {
					failure();
				}
				GameTime.stateTime = 0;
			}
		}
	}

	/**
	 * Transforms are always queued, even when the world is unlocked, and take effect at the next
	 * preprocess, which runs only in gaming or end.
	 */
	public void transformBody(Body body, float x, float y, float angle) {
		bodyTransformList.put(body, new Vector3(x, y, angle));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float delta = Gdx.graphics.getDeltaTime();
		updateGame(delta);

		batch.setProjectionMatrix(camera.combined);

		if (cameraZoomIn) {
			zoomIn(delta);
		}
		bg.draw(batch, parentAlpha);
		scene.draw(batch, parentAlpha);
		paintPanel.draw(batch);
		if (paintPanel.painting) {
			if (gameUI != null) {
				gameUI.magnifier(true);
			}
		} else {
			if (gameUI != null) {
				gameUI.magnifier(false);
			}
		}
		batch.setProjectionMatrix(Matrix4s.ui);
		if (Configuration.box2dDebug)
			box2dDebug(batch);
	}

	/**
	 * Works out the visible rectangle at the starting zoom with the same origin formula as
	 * gamePanelCameraPositionToZoom1, and keeps the target 1.5 units from the sides and 2.5 units
	 * from the top and bottom. Each frame the zoom drops by (oldZoom - 0.5) * delta / 0.2, so it
	 * reaches 0.5 in about 0.2 s while the camera pans toward the target.
	 */
	protected void zoomIn(float delta) {
		float oldZoom = 1;
		if (GameInfo.type == 0) {
			oldZoom = 1;
		} else if (GameInfo.type == 1) {
			oldZoom = 2;
		}
		float oldLeft = 3 - oldZoom * 3;
		float oldBottom = 5 - oldZoom * 5 - (oldZoom - 1) * (getCamera().viewportHeight - 10) / 2;
		float oldRight = oldLeft + getCamera().viewportWidth * oldZoom;
		float oldTop = oldBottom + getCamera().viewportHeight * oldZoom;
		float newLeft = oldLeft;
		float newRight = oldRight;
		float newTop = oldTop;
		float newBottom = oldBottom;
		float targetX = Math.max(Math.min(newRight - 1.5f, getLastZombieBoomPosition().x), newLeft + 1.5f);
		float targetY = Math.max(Math.min(newTop - 2.5f, getLastZombieBoomPosition().y + 0.5f), newBottom + 2.5f);

		if (camera.zoom > 0.5f) {
			camera.zoom = camera.zoom - ((oldZoom - 0.5f) * delta / 0.2f);
			camera.translate((targetX - 3) * delta / 0.2f, (targetY - 5) * delta / 0.2f);
			camera.update();
		} else {
			cameraZoomIn=false;
		}
	}

	private void box2dDebug(Batch batch) {
		// The batch is ended so the debug renderer can draw on its own, and is then started again.
		batch.end();
		renderer.render(world, camera.combined);
		batch.begin();
	}

	public void dispose() {
		Log.log("GamePanel", "dispose()");
		scene.dispose();
		if (world != null) {
			// Disposing the world frees all its bodies, so bodies is cleared as well.
			world.dispose();
			world = null;
		}
		if (paintController != null) {
			paintController.remove();
		}
		bodies.clear();
		if (renderer != null)
			renderer.dispose();
		scene = null;
		gameUI = null;
		box2dLoader.dispose();
	}

	/**
	 * Does nothing unless the state is ready.
	 */
	public void start() {
		if (state == GameState.ready) {
			state = GameState.gaming;
		}
	}

	public Scene getScene() {
		return scene;
	}

	/**
	 * Returns false, and changes nothing, unless the state is gaming or ready.
	 */
	public boolean pause() {
		if (state == GameState.gaming || state == GameState.ready) {
			oldState = state;
			state = GameState.pause;
			return true;
		}
		return false;
	}

	public GameState getState() {
		return state;
	}

	public boolean resume() {
		if (state == GameState.pause) {
			state = oldState;
			return true;
		}
		return false;
	}

	public void updateUI() {
		gameUI.update();
		// In challenge mode, a pen that can no longer write starts a 5-second countdown.
		if (GameInfo.challenge) {
			if (!paintPanel.pen.canWrite()) {
				gameUI.countdown(true, 5);
			}
		}
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public Vector3 getZombieScreenPosition() {
		Vector2 position = scene.getZombie().getPosition();
		Vector3 temp = new Vector3();
		temp.set(position, 0);
		// project turns world coordinates into screen coordinates with the current camera; each
		// call returns a new vector.
		camera.project(temp);
		return temp;
	}

	public void setLastZombieBoomPosition(Vector2 position) {
		this.lastZombieBoomPosition = position;
	}

	public Vector2 getLastZombieBoomPosition() {
		// If no position has been set, a new zero vector is returned.
		if (lastZombieBoomPosition == null) {
			return new Vector2(0, 0);
		}
		return lastZombieBoomPosition;
	}

	public Vector3 getHintLineScreenPosition() {
		Vector2 position = getHintLinePosition();
		Vector3 temp = new Vector3();
		if (position != null) {
			temp.set(position, 0);
		} else {
			// If no hint line is showing, the world origin is projected instead.
			temp.set(0, 0, 0);
		}
		camera.project(temp);
		return temp;
	}

	public void hint() {
		hint.hint();
		// Setting GameInfo.hint stops the idle hand from showing in updateState.
		GameInfo.hint = true;
		GameTime.unActiveTime = 0;
		if (gameUI != null) {
			gameUI.showHand(false);
		}
	}

	public GameBg getBg() {
		return bg;
	}

	public void paintEnd() {
		if (GameInfo.challenge) {
			if (!paintPanel.pen.canWrite()) {
				gameUI.countdown(true, 5);
			}
		}
	}

	public float inkLeftPercent() {
		return paintPanel.pen.inkLeftPercent();
	}

	public float getHintLength() {
		return hint.getHintLength();
	}

	public Zombie getZombie() {
		return scene.getZombie();
	}

	public Ball getBall() {
		return scene.getBall();
	}

	public Vector2 getHintLinePosition() {
		Vector2 position = new Vector2();
		if (hint.isShowHint()) {
			// Vertex entries 0 and 1 are read as the x and y of the hint line's first point.
			position.set(hint.getHintLine().getVertexes().get(0), hint.getHintLine().getVertexes().get(1));
		} else {
			return null;
		}
		return position;
	}

	/**
	 * Takes away the bottom-left origin of the zoomed view and divides by the zoom. For example,
	 * at zoom 2 with viewportHeight 10 the origin is (-3, -5), so (3, 5) maps to (3, 5). The
	 * shared tmpVector2 is returned, so the next call overwrites the result.
	 */
	public Vector2 gamePanelCameraPositionToZoom1(Vector2 v) {
		tmpVector2.x = 3 - camera.zoom * 3;
		tmpVector2.y = 5 - camera.zoom * 5 - (camera.zoom - 1) * (camera.viewportHeight - 10) / 2;
		tmpVector2.x = (v.x - tmpVector2.x) / camera.zoom;
		tmpVector2.y = (v.y - tmpVector2.y) / camera.zoom;
		return tmpVector2;
	}
	
	public void vibrate(){
		long timeMillis =System.currentTimeMillis();
		// Calls within 200 ms of the last vibration are ignored.
		if(timeMillis - vibrateTime < 200)return;
		vibrateTime = timeMillis;
		Gdx.input.vibrate(100);
	}
}
