package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a particle effect file, with its images taken from an atlas, at the actor's position.
 * Continuous emitters keep going; the effect advances in act.
 */
public class CommonParticleEffect extends Actor {

    private final ParticleEffect effect = new ParticleEffect();

    public CommonParticleEffect(String path, TextureAtlas atlas) {
        effect.load(Gdx.files.internal(path), atlas);
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.setPosition(getX(), getY());
        effect.draw(batch);
    }
}
