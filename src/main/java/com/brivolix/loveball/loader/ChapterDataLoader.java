/*
 * Loads chapter definitions from a CSV file as an AssetManager asset. loadAsync parses each row
 * into a ChapterData keyed by id and keeps the map in a field. loadSync then returns that map, so
 * the two calls must run in that order on the same loader instance. Rows that fail to parse are
 * dropped. An error that stops reading keeps the rows read so far.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.brivolix.loveball.assets.ChapterData;
import com.csvreader.CsvReader;

import java.nio.charset.Charset;

public class ChapterDataLoader extends AsynchronousAssetLoader<ChapterDataLoader.ChaptersData, ChapterDataLoader.ChapterParameter> {

    /**
     * Replaced on each loadAsync and handed out by the following loadSync.
     */
    private ChaptersData data;

    public ChapterDataLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, ChapterParameter parameter) {
        data = new ChaptersData();
        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());
        try {
            // The first line is skipped, so the header row must be the second line of the file.
            reader.skipLine();
            reader.readHeaders();
            while (reader.readRecord()) {
                ChapterData data = parse(reader);
                // A null result means the row failed to parse and is dropped. A later row with the
                // same id replaces the earlier one.
                if (data != null)
                    this.data.put(data.getId(), data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            reader.close();
        }
    }

    private ChapterData parse(CsvReader reader){
        ChapterData data = new ChapterData();
        try{
            data.setId(Integer.parseInt(reader.get("id"))); 
            data.setName(reader.get("chapter_name"));
            data.setChapterType(Integer.parseInt(reader.get("chapter_type")));
            data.setLife(Integer.parseInt(reader.get("life")));
            // Reads columns stage1..stage10 into level slots 0..9. Any value that parseInt rejects
            // drops the whole row.
            for (int i =0; i<10; i++){
                data.setLevel(i, Integer.parseInt(reader.get("stage"+(i+1))));
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return data;
    }

    @Override
    public ChaptersData loadSync (AssetManager manager, String fileName, FileHandle file, ChapterParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, ChapterParameter parameter) {
        // The CSV has no dependent assets.
        return null;
    }

    static public class ChaptersData  extends ArrayMap<Integer, ChapterData> { }
    static public class ChapterParameter extends AssetLoaderParameters<ChaptersData> { }
}
