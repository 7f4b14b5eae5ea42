/*
 * Forces each texture it loads into RGBA4444 without mipmaps, whatever the caller's parameter
 * asked for, then lets TextureLoader do the loading.
 */
package com.brivolix.loveball.loader.texture;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/** Poor-mode texture loader: same pixel size, RGBA4444 without mipmaps. */
public class MiniTextureLoader extends TextureLoader {
    public MiniTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        // A null parameter is replaced so the format can still be forced; a parameter that is
        // given is changed in place.
        if (parameter == null)
            parameter = new TextureParameter();
        parameter.format = Pixmap.Format.RGBA4444;
        parameter.genMipMaps = false;
        super.loadAsync(manager, fileName, file, parameter);
    }
}
