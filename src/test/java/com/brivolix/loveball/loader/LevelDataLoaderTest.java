/*
 * Parses a three-row stage CSV with LevelDataLoader and checks the ink limits it derives.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

public class LevelDataLoaderTest {
    @Test
    public void inkRules() throws Exception {
        File file = File.createTempFile("stage", ".csv");
        file.deleteOnExit();
        // An empty or #N/A inkall reads as Integer.MAX_VALUE, and an empty initial takes inkall's
        // value. So row 1 gives MAX_VALUE twice, row 2 gives 80, and row 3 keeps its own 50.
        new FileHandle(file).writeString("skipped line\nid,inkall,file_name,initial,magnifier1,magnifier2,magnifier3,magnifier4\n"
                + "1,#N/A,1,,1,1,1,1\n2,80,2,,0,0,0,0\n3,,3,50,0,0,0,0\n", false);
        LevelDataLoader loader = new LevelDataLoader(null);
        loader.loadAsync(null, "stage.csv", new FileHandle(file), null);
        LevelDataLoader.LevelsData data = loader.loadSync(null, "stage.csv", new FileHandle(file), null);

        assertEquals(Integer.MAX_VALUE, data.get(1).getInkAll());
        assertEquals(Integer.MAX_VALUE, data.get(1).getInkInitial());
        assertEquals(80, data.get(2).getInkInitial());
        assertEquals(Integer.MAX_VALUE, data.get(3).getInkAll());
        assertEquals(50, data.get(3).getInkInitial());
    }
}
