package org.freyja.libgdx.cocostudio.ui.model;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stand-in for the CocoStudio UI library's CCExport (org.freyja.libgdx.cocostudio): the parsed
 * layout file, which CocoStudioUIEditor.createGroup turns into actors. Own code, written from the
 * game's callers. The layout format it reads:
 *
 * {"classname":"Panel","name":"menu","designWidth":480,"designHeight":800,"widgetTree":WIDGET}
 * WIDGET = {"classname":"Panel"|"ImageView"|"Label","options":{...},"children":[WIDGET...]}
 * options (all optional but name):
 *   name; x, y (anchor point in parent coords); width, height;
 *   anchorPointX, anchorPointY (default 0,0 for Panel, 0.5,0.5 otherwise); scaleX, scaleY (1);
 *   rotation (degrees clockwise); visible (true); touchAble (false: Panel childrenOnly, others disabled);
 *   opacity, colorR, colorG, colorB (0-255, 255); ZOrder (int, 0; siblings drawn in ascending order, stable);
 *   ImageView: fileNameData {"path":"dir/name.png"} (atlas region "name"), scale9Enable (nine-patch when
 *     the region has splits); size = width/height if given, else the region size;
 *   Label: text, fontName (bitmap font key such as "font/comic.fnt"; default the first font),
 *     fontScale (1), hAlignment (0 left, 1 center, 2 right; default 1); size = width/height if given,
 *     else the text's size.
 */
public class CCExport {
    public String classname;
    public String name;
    public float designWidth;
    public float designHeight;
    /** Read only by createGroup, never changed. */
    public JsonValue widgetTree;

    public CCExport(FileHandle file) {
        JsonValue json = new JsonReader().parse(file);
        classname = json.getString("classname", null);
        name = json.getString("name", null);
        designWidth = json.getFloat("designWidth", 0);
        designHeight = json.getFloat("designHeight", 0);
        widgetTree = json.get("widgetTree");
    }
}
