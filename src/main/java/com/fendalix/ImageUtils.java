package com.fendalix;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * An image placed in the world: on its body's transform, or at its own world center when body is
 * null.
 */
public class ImageUtils {
    private final Body body;
    private final ImageData data;

    public ImageUtils(Body body, ImageData data) {
        this.body = body;
        this.data = data;
    }

    public ImageData getData() {
        return data;
    }

    public Body getBody() {
        return body;
    }

    /**
     * The image's name, which defaults to its file's base name.
     */
    public String getName() {
        return data.name;
    }

    public void draw(Drawer drawer, Batch batch) {
        float height = data.scale;
        float width = height * data.aspectScale * data.region.getRegionWidth() / data.region.getRegionHeight();
        if (body == null) {
            drawer.draw(batch, data.region, data.center.x, data.center.y, width, height, data.angle, data.flip, data.opacity);
        } else {
            Vector2 p = body.getWorldPoint(data.center);
            drawer.draw(batch, data.region, p.x, p.y, width, height, body.getAngle() + data.angle, data.flip, data.opacity);
        }
    }
}
