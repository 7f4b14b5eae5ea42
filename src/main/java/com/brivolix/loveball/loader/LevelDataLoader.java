/*
 * Loads level definitions from a CSV file as an AssetManager asset, with the same
 * loadAsync-then-loadSync order as the other loaders. Each row becomes a LevelData keyed by id.
 * Ink and times columns fall back to Integer.MAX_VALUE when blank. Most other numeric columns stay
 * at LevelData's own defaults when blank. The three flags and the magnifier columns are turned
 * into booleans.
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
import com.brivolix.loveball.assets.LevelData;
import com.csvreader.CsvReader;

import java.nio.charset.Charset;

public class LevelDataLoader extends AsynchronousAssetLoader<LevelDataLoader.LevelsData, LevelDataLoader.LevelParameter> {

    /**
     * Filled by loadAsync and returned by loadSync.
     */
    private LevelsData data;

    public LevelDataLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, LevelParameter parameter) {
        data = new LevelsData();
        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());
        try {
            reader.skipLine();
            reader.readHeaders();
            while (reader.readRecord()) {
                LevelData data = parse(reader);
                if (data != null)
                    this.data.put(data.getId(), data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            reader.close();
        }
    }

    private LevelData parse(CsvReader reader){
        LevelData data = new LevelData();
        try{
            String text;
            text = reader.get("id");
            // A blank id drops the row quietly. Unlike a parse failure, it prints no stack trace.
            if (text == null || text.equals(""))
                return null;
            else
                data.setId(Integer.parseInt(reader.get("id")));
            
            text = reader.get("inkall");
            if (text == null || text.equals(""))
                data.setInkAll(Integer.MAX_VALUE);
            else{
                // "#N/A" is treated like a blank cell and gives unlimited ink.
                if (text.equals("#N/A"))
                    data.setInkAll(Integer.MAX_VALUE);
                else
                    data.setInkAll(Integer.parseInt(text));
            }
            
            text = reader.get("file_name");
            // Optional columns are only set when non-blank; otherwise the field keeps whatever
            // LevelData starts with.
            if (text != null && !text.equals(""))
                data.setFileName(Integer.parseInt(text));

            text = reader.get("reward_gold");
            if (text != null && !text.equals(""))
                data.setReward(Integer.parseInt(text));

            text = reader.get("ink2");
            if (text != null && !text.equals(""))
                data.setInk2(Integer.parseInt(text));

            text = reader.get("ink3");
            if (text != null && !text.equals(""))
                data.setInk3(Integer.parseInt(text));

            text = reader.get("initial");
            // Must run after inkall is parsed. For example, inkall 500 with a blank initial gives
            // 500, and a blank inkall gives Integer.MAX_VALUE.
            if (text == null || text.equals(""))
                data.setInkInitial(data.getInkAll());
            else
                data.setInkInitial(Integer.parseInt(text));

            text = reader.get("times");
            if (text == null || text.equals(""))
                data.setTimes(Integer.MAX_VALUE);
            else
                data.setTimes(Integer.parseInt(text));

            text = reader.get("push_type");
            if (text != null && !text.equals(""))
                data.setPushType(Integer.parseInt(text));

            text = reader.get("pushnull");
            // pushnull fills slot 0 and push1..push10 fill slots 1..10, so up to 11 slots are set.
            if (text != null && !text.equals(""))
                data.setPush(0, Integer.parseInt(text));

            for (int i=1; i<=10; i++){
                text = reader.get("push"+i);
                if (text != null && !text.equals(""))
                    data.setPush(i,Integer.parseInt(text));
            }

            /* Hint Price */
            text = reader.get("hintprice");
            if (text != null && !text.equals(""))
                data.setHintPrice(Integer.parseInt(text));

            /* Banner */
            text = reader.get("Banner");
            // Banner is set true only when the value is 0. A value of 1 or a blank leaves the
            // default, and non-numeric text throws and drops the row.
            if (text != null && (!text.equals("")) && Integer.parseInt(text) == 0)
                data.setBanner(true);

            /* Show Hint */
            text = reader.get("showhint");
            // showhint and rate_level become true only on the value 1.
            if (text != null && (!text.equals("")) && Integer.parseInt(text) == 1)
                data.setShowHint(true);

           /* Have RateLevel */
            text = reader.get("rate_level");
            if (text != null && (!text.equals("")) && Integer.parseInt(text) == 1)
                data.setRateLevel(true);

            /* Magnifier */
            boolean[] ismagnifier = new boolean[4];
            // The magnifier columns have no blank check, so a blank or non-numeric magnifierN
            // drops the whole row. magnifierN maps to index N-1.
            for (int i = 1; i<=4; i++)
                if (Integer.parseInt(reader.get("magnifier"+i)) == 1)
                    ismagnifier[i-1] = true;
            data.setMagnifier(ismagnifier);

        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return data;
    }

    @Override
    public LevelsData loadSync (AssetManager manager, String fileName, FileHandle file, LevelParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, LevelParameter parameter) {
        // The CSV has no dependent assets.
        return null;
    }

    static public class LevelsData extends ArrayMap<Integer, LevelData> { }


    static public class LevelParameter extends AssetLoaderParameters<LevelsData> { }
}
