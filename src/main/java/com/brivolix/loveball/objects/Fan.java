/*
 * Models a fan that blows on physics bodies in front of it and plays a spinning-blade animation
 * and a wind particle effect. The constructor captures the body's angle and position, then calls
 * init and then initParticle. init must run first, because it sets range and windPower, which the
 * particle setup reads. Each world step casts five parallel rays along the fan's facing and pushes
 * every fixture they cross. updateUI advances the blade frame and the particles, and draw renders
 * both.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.fendalix.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

public class Fan extends BaseObject {


	Array<TextureRegion> regions = new Array<TextureRegion>();
	float windPower = 0;
	float x, y, originX, originY, width, height;
	Vector2 tmpVector = new Vector2();
	CustomProperties properties;

	public Fan(Body body, GamePanel parent, CustomProperties properties) {
		super(parent);
		this.properties = properties;
		this.body = body;
		angle = body.getAngle();
		rotation = angle / MathUtils.PI * 180;
		bodyPosition = body.getPosition();
		init();
		initParticle();
	}

	float windPowerBase = 5f;

	/**
	 * The emitter sits 0.5 ahead of the fan and aims along the fan's rotation. Its particle count
	 * is clamped to 15..100: with range 4 and the default power, 4/2*20*1*0.25 = 10, which is
	 * raised to 15. Particle life in milliseconds is set to range divided by velocity, times 1000,
	 * minus 100, so the particles fade after travelling about the length of a ray.
	 */
	private void initParticle() {
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("animations/particle/lizi_fan"), Assets.instance.game);
		ParticleEmitter particleEmitter = effect.getEmitters().get(0);
		float x = bodyPosition.x + (float) Math.cos(angle) * 0.5f;
		float y = bodyPosition.y + (float) Math.sin(angle) * 0.5f;
		effect.setPosition(x, y);
		particleEmitter.scaleSize(Constant.SCALE);
		particleEmitter.scaleMotion(Constant.SCALE);
		particleEmitter.getAngle().setLow(rotation);
		int count = MathUtils.clamp((int) (((range / 2) * 20) * (windPower / windPowerBase) * aniFactor), 15, 100);
		particleEmitter.setMaxParticleCount(count);
		float velocity = MathUtils.clamp(300 * (windPower / windPowerBase) * Constant.SCALE * aniFactor, 1.875f, 18.75f);
		particleEmitter.getVelocity().setHighMin(velocity / 6f);
		particleEmitter.getVelocity().setHighMax(velocity);
		particleEmitter.getLife().setLow(range / velocity * 1000 - 100);
		particleEmitter.getLife().setHigh(range / velocity * 1000 - 100);
	}

	float range;
	float angle;
	Vector2 bodyPosition;

	/**
	 * range is the largest local x of the fixture's four vertices, starting from 0, and it is used
	 * as the length of each ray.
	 */
	private void init() {
		PolygonShape polygonShape = (PolygonShape) body.getFixtureList().get(0).getShape();
		polygonShape.getVertex(1, tmpVector);
		for (int i = 0; i < 4; i++) {
			polygonShape.getVertex(i, tmpVector);
			if (tmpVector.x > range) {
				range = tmpVector.x;
			}
		}
		for (int i = 0; i < 6; i++) {
			regions.add(Assets.instance.animation.findRegion("fan" + (i + 1)));
		}

		width = regions.get(0).getRegionWidth();
		height = regions.get(0).getRegionHeight();

		tmpVector.set(body.getPosition());

		x = tmpVector.x;
		y = tmpVector.y;

		originX = width / 2f ;

		originY = height / 2f ;
		// Without a windPower property the power defaults to 5, which gives a blade frame time of
		// 1/(5*20*0.25+10) = 1/35 s; a stronger fan cycles faster.
		if (properties.get("windPower") == null) {
			windPower = windPowerBase;
		} else {
			windPower = (float) properties.get("windPower");
		}
		fanAnimation = new Animation<TextureRegion>(1.0f / (windPower * 20 * aniFactor + 10), regions);
		fanAnimation.setPlayMode(Animation.PlayMode.LOOP);
		// Three rays start at 0, 0.17 and 0.34 on one side of the fan's axis and two more at 0.17
		// and 0.34 on the other side, giving five rays spaced 0.17 apart across the fan face.
		for (int i = 0; i < 3; i++) {
			float factor = i * 0.17f;
			createRayLine(bodyPosition.x - (float) Math.sin(angle) * factor, bodyPosition.y + (float) Math.cos(angle) * factor, i);
		}
		createRayLine(bodyPosition.x + (float) Math.sin(angle) * 0.17f, bodyPosition.y - (float) Math.cos(angle) * 0.17f, 3);
		createRayLine(bodyPosition.x + (float) Math.sin(angle) * 0.34f, bodyPosition.y - (float) Math.cos(angle) * 0.34f, 4);
	}

	private void createRayLine(float beginX, float beginY, int index) {
		rayLines[index][0] = beginX;
		rayLines[index][1] = beginY;
		rayLines[index][2] = range * (float) Math.cos(angle) + beginX;
		rayLines[index][3] = range * (float) Math.sin(angle) + beginY;
	}


	/**
	 * Each hit applies a force of (1 - fraction) * 0.1 * windPower / 5 along the fan's facing, at
	 * the hit point, so nearer fixtures are pushed harder; a fraction of 0.25 at the default power
	 * gives 0.075. Returning 1 lets the ray continue, so every fixture along it is pushed, and a
	 * body crossed by several rays receives each push.
	 */
	RayCastCallback rayCastCallback = new RayCastCallback() {
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			Body body1 = fixture.getBody();
			float windPowerFactor = (1 - fraction) * 0.1f * windPower / windPowerBase;
			body1.applyForce(windPowerFactor * (float) Math.cos(angle), windPowerFactor * (float) Math.sin(angle), point.x, point.y, true);
			return 1;
		}
	};
	float[][] rayLines = new float[5][4];

	@Override
	public void updateWorld(float dt) {
		super.updateWorld(dt);
		for (int i = 0; i < rayLines.length; i++) {
			gamePanel.getWorld().rayCast(rayCastCallback, rayLines[i][0], rayLines[i][1], rayLines[i][2], rayLines[i][3]);
		}
	}

	@Override
	public void updateUI(float dt) {
		super.updateUI(dt);
		// The animation and the particles run on the frame's delta time from Gdx.graphics, not on
		// dt.
		stateTime += Gdx.graphics.getDeltaTime();
		// region is assigned only here, so updateUI has to run before the first draw.
		region = fanAnimation.getKeyFrame(stateTime);
		effect.update(Gdx.graphics.getDeltaTime());
	}

	float rotation;
	float stateTime = 0;
	private TextureRegion region;
	Animation<TextureRegion> fanAnimation;
	private float targetScale = 5.0f / 80 / 10;
	private float aniFactor = 0.25f;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The particles are drawn with the game's shared batch rather than the batch passed in,
		// and before the blades so that the blades appear over them.
		effect.draw(HelloZombieGame.getBatch());
		batch.draw(region, x - originX + MathUtils.cos(angle) * 0.2f, y - originY + MathUtils.sin(angle) * 0.2f , originX, originY,
				width, height, targetScale, targetScale, rotation);
	}

	ParticleEffect effect;
}
