/*
 * Feeds a small goods CSV through GoodDataLoader's two load steps and checks which rows it keeps,
 * the defaults for empty cells and the per-kind counts.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.files.FileHandle;
import com.brivolix.loveball.assets.GoodData;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

public class GoodDataLoaderTest {
    @Test
    public void rowRules() throws Exception {
        File file = File.createTempFile("skin", ".csv");
        file.deleteOnExit();
        // Of the seven rows after the header, abc (a non-numeric id), 2 (a non-numeric value) and
        // the blank line are dropped, leaving ids 1, 101 and 1001; the second 1001 row overwrites
        // the first.
        new FileHandle(file).writeString("skipped line\nid,type,value,resources,animation,icon,condition\n"
                + "1,,,,,,\n101,1,9,ball_2,boom2,i,1\nabc,0,1,,,,\n2,0,x,,,,\n\n1001,2,5,z,,,\n1001,2,7,z,,,\n", false);
        GoodDataLoader loader = new GoodDataLoader(null);
        loader.loadAsync(null, "skin.csv", new FileHandle(file), null);
        GoodDataLoader.GoodsData data = loader.loadSync(null, "skin.csv", new FileHandle(file), null);

        assertEquals(3, data.size);
        assertFalse(data.containsKey(2));
        GoodData pen = data.get(1);
        assertEquals(0, pen.getType());
        assertEquals(999999, pen.getCoin());
        assertEquals("pen_lanqianbi", pen.getResources());
        assertEquals("boom", pen.getAnimation());
        assertEquals(0, pen.getCondition());
        GoodData ball = data.get(101);
        assertEquals("boom2", ball.getAnimation());
        assertEquals(1, ball.getCondition());
        assertEquals(9, ball.getCoin());
        assertEquals(7, data.get(1001).getCoin());
        assertEquals(1, data.penNum);
        assertEquals(1, data.ballNum);
        // The zombie count is 2 from both 1001 rows, although the map keeps only one entry.
        assertEquals(2, data.zombieNum);
    }
}
