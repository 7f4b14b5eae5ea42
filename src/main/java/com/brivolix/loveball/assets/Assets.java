/*
 * Loads and holds the game's shared assets through the single instance built by prepare. load
 * queues texture atlases, UI scene exports, CSV data tables and fonts on assetManager, and reads
 * the world physics config from CSV at once. After the manager has finished, loadFinish copies the
 * atlases, fonts and data tables into fields. Atlas paths start with prefix, which switches to the
 * desktop folder off Android, and when Configuration.poor is set both managers load textures and
 * atlases through the reduced loaders.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.loader.ChapterDataLoader;
import com.brivolix.loveball.loader.CocosUILoader;
import com.brivolix.loveball.loader.GoodDataLoader;
import com.brivolix.loveball.loader.LevelDataLoader;
import com.brivolix.loveball.loader.texture.MiniTextureAtlasLoader;
import com.brivolix.loveball.loader.texture.MiniTextureLoader;
import com.csvreader.CsvReader;
import com.brivolix.loveball.utils.Log;

import java.nio.charset.Charset;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;

public class Assets {
    /*
     * image文件夹下的fileName_加上后缀名应与图集名保持一致
     */
    public TextureAtlas game;
    public TextureAtlas ui;
    public TextureAtlas animation;
    /**
     * One slot per FONT_NAME entry, filled in the same order by loadFinish.
     */
    public BitmapFont[] fonts = new BitmapFont[FONT_NAME.length];
    public LevelDataLoader.LevelsData levelsData;
    public ChapterDataLoader.ChaptersData chaptersData;
    private GoodDataLoader.GoodsData goodsData;
    /**
     * Resolves paths against local storage instead of the internal assets that assetManager reads.
     */
    public AssetManager assetManagerLocal;


    private Assets() {
        if (Gdx.app.getType() != Application.ApplicationType.Android) {
            prefix = "desktop/";
        }
        assetManager = new AssetManager();
        // Custom loaders let the CSV tables and cocostudio UI exports be queued by path like
        // built-in asset types.
        assetManager.setLoader(ChapterDataLoader.ChaptersData.class,
                new ChapterDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(LevelDataLoader.LevelsData.class,
                new LevelDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(CCExport.class, new CocosUILoader(
                assetManager.getFileHandleResolver()));
        assetManager.setLoader(GoodDataLoader.GoodsData.class,
                new GoodDataLoader(assetManager.getFileHandleResolver()));
        assetManagerLocal = new AssetManager(new LocalFileHandleResolver());
    }

    /**
     * Field initializers run before the constructor body, so the desktop override set there is
     * kept.
     */
    public String prefix = "image/";

    private void init() {
        // Configuration.poor must be settled before prepare, since the loaders are chosen only
        // here.
        if (Configuration.poor) {
            assetManager.setLoader(Texture.class, new MiniTextureLoader(
                    assetManager.getFileHandleResolver()));
            assetManagerLocal.setLoader(Texture.class, new MiniTextureLoader(
                    assetManagerLocal.getFileHandleResolver()));
            assetManager.setLoader(TextureAtlas.class,
                    new MiniTextureAtlasLoader(assetManager.getFileHandleResolver()));
            assetManagerLocal.setLoader(TextureAtlas.class,
                    new MiniTextureAtlasLoader(assetManagerLocal.getFileHandleResolver()));
        }
    }

    public static String[] FONT_NAME = new String[]{
            "comic.fnt", "comicbd.fnt"
    };

    public AssetManager assetManager;
    public static Assets instance;

    public static void prepare() {
        // init runs right after construction so the reduced loaders replace the defaults before
        // anything is queued.
        instance = new Assets();
        instance.init();
    }

    public void load() {
        assetManager.load(prefix + "game_.atlas", TextureAtlas.class);
        assetManager.load(prefix + "ui_.atlas", TextureAtlas.class);
        assetManager.load(prefix + "animation_.atlas", TextureAtlas.class);
        loadScenes();
        loadData();
        loadChaptersAtlas();
        for (int i = 0; i < fonts.length; i++) {
            assetManager.load("font/" + FONT_NAME[i], BitmapFont.class);
        }
    }

    /**
     * Each get throws if its asset has not finished loading, so this belongs after the manager
     * reports everything loaded.
     */
    public void loadFinish() {
        game = assetManager.get(prefix + "game_.atlas", TextureAtlas.class);
        ui = assetManager.get(prefix + "ui_.atlas", TextureAtlas.class);
        animation = assetManager.get(prefix + "animation_.atlas", TextureAtlas.class);

        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = assetManager.get("font/" + FONT_NAME[i]);
        }

        levelsData = instance.assetManager.get("data/normal_stage.csv", LevelDataLoader.LevelsData.class);
        chaptersData = instance.assetManager.get("data/chapter.csv", ChapterDataLoader.ChaptersData.class);
        goodsData = instance.assetManager.get("data/skin.csv", GoodDataLoader.GoodsData.class);
    }

    private void loadData() {
        loadWorldConfig();
        assetManager.load("data/chapter.csv", ChapterDataLoader.ChaptersData.class);
        assetManager.load("data/normal_stage.csv", LevelDataLoader.LevelsData.class);
        assetManager.load("data/skin.csv", GoodDataLoader.GoodsData.class);
    }

    private void loadScenes() {
        assetManager.load("ui/game.json", CCExport.class);
        assetManager.load("ui/chapter.json", CCExport.class);
        assetManager.load("ui/level.json", CCExport.class);
        assetManager.load("ui/menu.json", CCExport.class);
        assetManager.load("ui/challenge.json", CCExport.class);
        assetManager.load("ui/store.json", CCExport.class);
    }

    private void loadWorldConfig() {
        CsvReader csvReader = new CsvReader(Gdx.files.internal("data/world_config.csv").read(),
                Charset.defaultCharset());
        try {

            // The first line is skipped and the second read as the header row, so values are
            // looked up by column name.
            csvReader.skipLine();
            csvReader.readHeaders();

            while (csvReader.readRecord()) {
                String id = csvReader.get("id");
                // Rows without an id are skipped, and rows whose id names no known body type reach
                // the default branch and are ignored.
                if (id == null || id.equals("")) {
                    continue;
                }

                switch (id) {
                    case "ball":
                        parseAttribute(csvReader, Constant.ball);
                        break;
                    case "zombie":
                        parseAttribute(csvReader, Constant.zombie);
                        break;
                    case "line":
                        parseAttribute(csvReader, Constant.line);
                        break;
                    case "ground":
                        parseAttribute(csvReader, Constant.ground);
                        break;
                    case "dynamic_object":
                        parseAttribute(csvReader, Constant.dynamic_object);
                        break;
                    case "seesaw":
                        parseAttribute(csvReader, Constant.seesaw);
                        break;
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            // Any read error stops the scan, leaving the rows not yet read at their defaults; the
            // reader is still closed.
            e.printStackTrace();
        } finally {
            csvReader.close();
        }

    }

    public GoodData getGoodData(int id, int type) {
        // Types share one id space: balls add 100, zombies add 1000 and pens add nothing, so ball
        // 3 is 103 and zombie 2 is 1002. Configuration.checkLimitId produces ids in the same form.
        id += type == 1 ? 100 : type == 2 ? 1000 : 0;
        return goodsData.get(id);
    }

    /**
     * Type 0 gives the pen count, 1 the ball count, 2 the zombie count, and any other type 0.
     */
    public int getGoodsNum(int type) {
        if (type == 0) {
            return goodsData.penNum;
        } else if (type == 1) {
            return goodsData.ballNum;
        } else if (type == 2) {
            return goodsData.zombieNum;
        }
        return 0;
    }

    private void parseAttribute(CsvReader csvReader, Constant.BaseAttribute baseAttribute) {
        String temp;
        try {
            temp = csvReader.get("density");
            // Blank cells keep the attribute's existing value; a value that fails to parse stops
            // the rest of this row, so a bad density also leaves restitution and friction
            // unchanged.
            if (temp != null && !temp.equals(""))
                baseAttribute.density = Float.parseFloat(temp);
            temp = csvReader.get("restitution");
            if (temp != null && !temp.equals(""))
                baseAttribute.restitution = Float.parseFloat(temp);
            temp = csvReader.get("friction");
            if (temp != null && !temp.equals(""))
                baseAttribute.friction = Float.parseFloat(temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadChaptersAtlas() {
        // Returns early only when the atlas is already loaded.
        if (assetManager.isLoaded(prefix + "chapters_.atlas")) {
            return;
        }
        assetManager.load(prefix + "chapters_.atlas", TextureAtlas.class);
    }

    public void unloadChaptersAtlas() {
        if (assetManager.isLoaded(prefix + "chapters_.atlas"))
            assetManager.unload(prefix + "chapters_.atlas");
    }

    public void loadLevelAtlas(int id) {
        // Unlike loadChaptersAtlas, this queues without checking whether the atlas is already
        // loaded.
        assetManager.load(prefix + "chapter_" + id + "_.atlas", TextureAtlas.class);
    }

    public void unloadLevelAtlas(int id) {

        if (assetManager.isLoaded(prefix + "chapter_" + id + "_.atlas"))
            assetManager.unload(prefix + "chapter_" + id + "_.atlas");
    }

    public static void dispose() {
        // Only writes a log line.
        Log.log("Assets", "dispose");
    }
}
