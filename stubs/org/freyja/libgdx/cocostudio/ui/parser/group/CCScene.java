package org.freyja.libgdx.cocostudio.ui.parser.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.freyja.libgdx.cocostudio.ui.model.CCExport;

/**
 * Stand-in for the CocoStudio UI scene parser the game used (CCScene): reads an internal layout
 * file once, keeps the model per path, and builds a new actor tree on every call.
 */
public class CCScene {
    private static final ObjectMap<String, CCExport> exports = new ObjectMap<String, CCExport>();

    public static Group parse(CocoStudioUIEditor editor, String path) {
        CCExport export = exports.get(path);
        if (export == null) {
            export = new CCExport(Gdx.files.internal(path));
            exports.put(path, export);
        }
        return editor.createGroup(export);
    }
}
