package org.freyja.libgdx.cocostudio.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import org.freyja.libgdx.cocostudio.ui.model.CCExport;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the CocoStudio UI library's CocoStudioUIEditor (org.freyja.libgdx.cocostudio):
 * builds scene2d actors (Group, Image, Label) from a parsed layout, with images from the given
 * atlases and text in the given bitmap fonts. Own code, written from the game's callers; the
 * format is described in CCExport.
 */
public class CocoStudioUIEditor {
    private static final Comparator<JsonValue> BY_Z_ORDER = new Comparator<JsonValue>() {
        @Override
        public int compare(JsonValue a, JsonValue b) {
            return a.get("options").getInt("ZOrder", 0) - b.get("options").getInt("ZOrder", 0);
        }
    };

    private final Map<String, BitmapFont> bitmapFonts;
    private final BitmapFont firstFont;
    private final Collection<TextureAtlas> atlases;
    private String dirName;

    /**
     * ttfs and defaultFont are not used: text is drawn with the bitmap fonts, the one whose key
     * sorts first being the default.
     */
    public CocoStudioUIEditor(Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
                              FileHandle defaultFont, Collection<TextureAtlas> atlases) {
        this.bitmapFonts = bitmapFonts;
        this.firstFont = bitmapFonts.get(new TreeSet<String>(bitmapFonts.keySet()).first());
        this.atlases = atlases;
    }

    /** Kept for the caller; layouts are opened by full path and images come from the atlases. */
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    /** A new actor tree on every call; the export is only read. */
    public Group createGroup(CCExport export) {
        return (Group) createActor(export.widgetTree);
    }

    private Actor createActor(JsonValue widget) {
        String classname = widget.getString("classname");
        JsonValue o = widget.get("options");
        Actor actor;
        float anchor = 0.5f;
        if ("ImageView".equals(classname)) {
            actor = createImage(o);
        } else if ("Label".equals(classname)) {
            actor = createLabel(o);
        } else {
            Group group = new Group();
            Array<JsonValue> children = new Array<JsonValue>();
            for (JsonValue child = widget.getChild("children"); child != null; child = child.next) {
                children.add(child);
            }
            // A stable sort: equal z-orders keep the file order.
            children.sort(BY_Z_ORDER);
            for (int i = 0; i < children.size; i++) {
                group.addActor(createActor(children.get(i)));
            }
            actor = group;
            anchor = 0;
        }
        actor.setName(o.getString("name"));
        actor.setSize(o.getFloat("width", actor.getWidth()), o.getFloat("height", actor.getHeight()));
        float originX = o.getFloat("anchorPointX", anchor) * actor.getWidth();
        float originY = o.getFloat("anchorPointY", anchor) * actor.getHeight();
        actor.setOrigin(originX, originY);
        actor.setPosition(o.getFloat("x", 0) - originX, o.getFloat("y", 0) - originY);
        actor.setScale(o.getFloat("scaleX", 1), o.getFloat("scaleY", 1));
        // CocoStudio turns clockwise, scene2d counter-clockwise.
        actor.setRotation(-o.getFloat("rotation", 0));
        actor.setVisible(o.getBoolean("visible", true));
        actor.setColor(o.getInt("colorR", 255) / 255f, o.getInt("colorG", 255) / 255f,
                o.getInt("colorB", 255) / 255f, o.getInt("opacity", 255) / 255f);
        if (o.getBoolean("touchAble", false)) {
            actor.setTouchable(Touchable.enabled);
        } else {
            actor.setTouchable(actor instanceof Group ? Touchable.childrenOnly : Touchable.disabled);
        }
        return actor;
    }

    /** The region is the file's base name, e.g. "ui/btn_yes.png" gives "btn_yes". */
    private Actor createImage(JsonValue o) {
        String name = o.get("fileNameData").getString("path");
        name = name.substring(name.lastIndexOf('/') + 1, name.lastIndexOf('.'));
        for (TextureAtlas atlas : atlases) {
            AtlasRegion region = atlas.findRegion(name);
            if (region == null) {
                continue;
            }
            if (o.getBoolean("scale9Enable", false) && region.findValue("split") != null) {
                return new Image(new NinePatchDrawable(atlas.createPatch(name)));
            }
            return new Image(new TextureRegionDrawable(region));
        }
        throw new GdxRuntimeException("No atlas region: " + name);
    }

    private Actor createLabel(JsonValue o) {
        BitmapFont font = bitmapFonts.get(o.getString("fontName", null));
        Label label = new Label(o.getString("text", ""), new LabelStyle(font == null ? firstFont : font, Color.WHITE));
        label.setFontScale(o.getFloat("fontScale", 1));
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        int align = o.getInt("hAlignment", 1);
        label.setAlignment(align == 0 ? Align.left : align == 2 ? Align.right : Align.center);
        return label;
    }
}
