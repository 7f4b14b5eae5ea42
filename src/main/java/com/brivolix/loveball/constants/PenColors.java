/*
 * Holds the pen color palette. It has eight colors written as 0–255 channel values divided by 255
 * for libGDX's 0–1 range, then four black entries.
 */
package com.brivolix.loveball.constants;

import com.badlogic.gdx.graphics.Color;

public class PenColors {
    /**
     * Each black entry is built by copying Color.BLACK, so changing one entry leaves the others
     * and the shared constant unchanged.
     */
    public static final Color[] colors = new Color[]{ new Color(89f/255f,122f/255f,172f/255f,1),
                                            new Color(207f/255f,101f/255f,101f/255f,1),
                                            new Color(102f/255f,102f/255f,102f/255f,1),
                                            new Color(69f/255f,64f/255f,57f/255f,1),
                                            new Color(186f/255f,130f/255f,255f/255f,1),
                                            new Color(165f/255f,255f/255f,19f/255f,1),
                                            new Color(80f/255f,23f/255f,0f/255f,1),
                                            new Color(0f/255f,174f/255f,255f/255f,1),
            new Color(Color.BLACK),new Color(Color.BLACK),new Color(Color.BLACK),new Color(Color.BLACK)};
}
