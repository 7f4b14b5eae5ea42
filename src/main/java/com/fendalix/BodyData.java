package com.fendalix;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

/**
 * One body as read from the file: its definition, its fixtures with the geometry of each at the
 * same index, and its custom properties. Box2dLoader never changes these.
 */
public class BodyData {
    final BodyDef def = new BodyDef();
    final Array<FixtureDef> fixtures = new Array<FixtureDef>();
    final Array<ShapeData> shapes = new Array<ShapeData>();
    CustomProperties properties;
}
