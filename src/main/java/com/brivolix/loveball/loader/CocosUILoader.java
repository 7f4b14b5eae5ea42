package com.brivolix.loveball.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import org.freyja.libgdx.cocostudio.ui.model.CCExport;

/**
 * Reads a CocoStudio UI layout into a CCExport. loadAsync parses the file and loadSync hands back
 * that result; actors are built later by the editor.
 */
public class CocosUILoader extends AsynchronousAssetLoader<CCExport, CocosUILoader.Param> {

    /**
     * Set in loadAsync and returned by loadSync, so one instance serves one load at a time.
     */
    private CCExport export;

    public CocosUILoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, Param parameter) {
        export = new CCExport(file);
    }

    @Override
    public CCExport loadSync (AssetManager manager, String fileName, FileHandle file, Param parameter) {
        return export;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, Param parameter) {
        return null;
    }

    static public class Param extends AssetLoaderParameters<CCExport> { }
}
