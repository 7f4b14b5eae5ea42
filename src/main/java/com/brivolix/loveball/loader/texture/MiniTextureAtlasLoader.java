/*
 * Reuses libGDX's atlas loader but edits the texture descriptors it returns as dependencies. As a
 * result the AssetManager loads each page as 16-bit RGBA4444, half the memory of 32-bit RGBA8888
 * pages.
 */
package com.brivolix.loveball.loader.texture;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

/** Poor-mode atlas loader: the pages keep their size and regions but load as RGBA4444. */
public class MiniTextureAtlasLoader extends TextureAtlasLoader {
    public MiniTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
        Array<AssetDescriptor> dependencies = super.getDependencies(fileName, atlasFile, parameter);
        for (AssetDescriptor descriptor : dependencies)
            ((TextureLoader.TextureParameter) descriptor.params).format = Pixmap.Format.RGBA4444;
        return dependencies;
    }
}
