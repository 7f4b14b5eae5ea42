/*
 * Loads shop goods from a CSV file as an AssetManager asset, with the same loadAsync-then-loadSync
 * order as the other loaders. Each row becomes a GoodData keyed by id, and blank optional columns
 * get fixed defaults. GoodsData also counts the goods by type while rows are added. Because the
 * counts follow rows rather than map entries, a duplicate id is counted twice while the map keeps
 * one entry.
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
import com.brivolix.loveball.assets.GoodData;
import com.csvreader.CsvReader;

import java.nio.charset.Charset;

public class GoodDataLoader extends AsynchronousAssetLoader<GoodDataLoader.GoodsData, GoodDataLoader.GoodParameter> {

    /**
     * Filled by loadAsync and returned by loadSync.
     */
    private GoodsData data;

    public GoodDataLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, GoodParameter parameter) {
        data = new GoodsData();
        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());
        try {
            reader.skipLine();
            reader.readHeaders();
            while (reader.readRecord()) {
                GoodData data = parse(reader);
                if (data != null) {
                    this.data.put(data.getId(), data);
                    // Type 0 counts as a pen and 1 as a ball; any other type, for example 2 or 5,
                    // counts as a zombie. A blank type was already set to 0, so it counts as a
                    // pen.
                    if (data.getType() == 0)
                        this.data.penNum ++;
                    else if (data.getType() == 1)
                        this.data.ballNum ++;
                    else
                        this.data.zombieNum ++;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            reader.close();
        }
    }

    private GoodData parse(CsvReader reader){
        GoodData data = new GoodData();

        try{
            // Id has no default, so a blank or non-numeric id throws and the row is dropped.
            data.setId(Integer.parseInt(reader.get("id")));

            String text;
            /* Type */
            text = reader.get("type");
            if (text == null || text.equals(""))
                data.setType(0);
            else
                data.setType(Integer.parseInt(text));
            /* Value */
            text = reader.get("value");
            // A blank value gives a price of 999999.
            if (text == null || text.equals(""))
                data.setCoin(999999);
            else
                data.setCoin(Integer.parseInt(text));
            /* 资源 */
            text = reader.get("resources");
            if (text == null || text.equals(""))
                data.setResources("pen_lanqianbi");
            else
                data.setResources(text);
            /* 动画 */
            text = reader.get("animation");
            if (text == null || text.equals(""))
                data.setAnimation("boom");
            else
                data.setAnimation(text);
            /* Icon */
            text = reader.get("icon");
            if (text == null || text.equals(""))
                data.setIcon("nullIcon");
            else
                data.setIcon(text);
            /* 解锁条件 */
            text = reader.get("condition");
            // A blank condition gives 0. UnlockBallDialog treats condition 1 as a star-count
            // unlock.
            if (text == null || text.equals(""))
                data.setCondition(0);
            else
                data.setCondition(Integer.parseInt(text));
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return data;
    }

    @Override
    public GoodsData loadSync (AssetManager manager, String fileName, FileHandle file, GoodParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, GoodParameter parameter) {
        return null;
    }

    /**
     * The counters start at 0 and are incremented only by loadAsync.
     */
    static public class GoodsData extends ArrayMap<Integer, GoodData> {
        public int penNum = 0;
        public int ballNum = 0;
        public int zombieNum = 0;
    }
    static public class GoodParameter extends AssetLoaderParameters<GoodsData> { }
}
