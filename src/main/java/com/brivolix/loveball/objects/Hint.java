/*
 * Holds the hint strokes for the current level, each a flat array of x,y pairs, and plays them
 * back one at a time. The constructor loads the strokes from the level's JSON file and sums their
 * lengths. addHint and clearHint change the list and rewrite it to local storage. hint() shows the
 * stroke at hintIndex through a HintLine, sets a touch box around it and, when the level asks for
 * it, starts a hand sprite; nextHint steps on, and hintEnd hides everything once the strokes run
 * out. Each frame, updateHint moves the hand along the stroke and draw renders the line and the
 * hand.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.HintData;
import com.brivolix.loveball.utils.MathUtil;

public class Hint {
    /**
     * Each entry is one stroke of x,y pairs. Entries read from JSON can be Array<Float> rather
     * than float[], so readers convert them.
     */
    Array<float[]> hints;
    /**
     * Index of the stroke on show; hintEnd and reset set it back to 0.
     */
    private int hintIndex;
    private boolean showHint;
    HintLine hintLine;
    /**
     * Touch box around the current stroke, set by initBounds and tested by hit.
     */
    float leftBottomX;
    float leftBottomY;
    float rightTopX;
    float rightTopY;

    /**
     * The stroke at hintIndex as a float[]; hintEnd sets it to null.
     */
    private float[] currentVertexes;

    /**
     * Set by the first hint() call and never cleared here.
     */
    private boolean useHint;

    public Hint() {
        initHintData();
        if (GameInfo.levelData.isShowHint()) {
            showLineHand = true;
        }
        useHint = false;
    }

    private void initHintData() {
        // Reads from the internal path; writeHint saves to the local path with the same name.
        FileHandle fileHandle = Gdx.files.internal("data/chapter/level_hint" + GameInfo.levelFileName + ".json");
        if (fileHandle.exists()) {
            String json = fileHandle.readString();
            try {
                hints = HelloZombieGame.getJson().fromJson(HintData.class, json);
                initHintLength();
            } catch (Exception e) {
                e.printStackTrace();
                // An internal file cannot be deleted; the copy writeHint saved is.
                Gdx.files.local(fileHandle.path()).delete();
            }
        }

        // A missing file or a failed parse leaves hints null; an empty list keeps hint() and the
        // other methods working, and hint() then ends at once.
        if(hints == null){
            hints = new Array<>();
        }
    }

    private void initHintLength(){
        float[] temp;
        // Sums every stroke's length into hintLength, converting each entry the same way
        // getCurrentVertexes does.
        for (Object object:hints) {
            if(object instanceof float[]){
                temp = (float[]) object;
            }else {
                Array<Float> hintArray = (Array<Float>) object;
                temp = new float[hintArray.size];
                for (int i = 0; i < hintArray.size; i++) {
                    temp[i] = hintArray.get(i);
                }
            }
            hintLength += calculateHintLength(temp);
        }
    }

    /**
     * Returns ten times the length of the polyline; arrays under four floats give 0. Example:
     * (0,0),(3,4) is one segment of 5, giving 50.
     */
    private float calculateHintLength(float[] temp){
        float hintLength = 0;
        for (int i = 0; i < temp.length - 2 && temp.length >= 4; i += 2) {
            float dx = Math.abs(temp[i + 2] - temp[i]);
            float dy = Math.abs(temp[i + 3] - temp[i + 1]);
            float length =  (float) Math.sqrt(dx * dx + dy * dy) * 10;
            hintLength += length;
        }
        return hintLength;
    }

    /**
     * Inclusive test against the touch box; false while no hint is showing.
     */
    public boolean hit(float x,float y){
        if(!showHint){
            return false;
        }
        return x >= leftBottomX && y >= leftBottomY && x <= rightTopX && y <= rightTopY;
    }

    /**
     * This and addHint each rewrite the whole file.
     */
    public void clearHint(){
        hints.clear();
        writeHint();
    }

    public void addHint(FloatArray data){
        hints.add(data.toArray());
        writeHint();
    }

    /**
     * Overwrites the local file with the full list. A write error is only printed, so the list in
     * memory and the file can then differ.
     */
    private void writeHint(){
        FileHandle fileHandle = Gdx.files.local("data/chapter/level_hint" + GameInfo.levelFileName + ".json");
        try {
            fileHandle.writeString(HelloZombieGame.getJson().toJson(hints), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback at hintIndex; with no strokes, or the index past the end, playback ends at
     * once.
     */
    public void hint(){
        useHint = true;
        showHint = true;
        if(hintIndex >= hints.size){
            hintEnd();
            return;
        }
        // The line is built once and reused until reset drops it.
        if(hintLine == null){
            hintLine = new HintLine();
        }
        currentVertexes = getCurrentVertexes();
        hintLine.setHintVertexes(currentVertexes);
        hintLine.setVisible(true);
        initBounds();
        // This must come after initBounds. Its resetHand sets pickPointLength to zero, and
        // showHand then sets it to the first segment's length, so the hand starts at the first
        // vertex.
        if(showLineHand){
            showHand();
        }
    }

    private TextureRegion handRegion;
    private float handWidth,handHeight;

    /**
     * Needs currentVertexes to hold at least two points.
     */
    private void showHand(){
        handRegion = Assets.instance.animation.findRegion("shou2");
        pickPointLength = MathUtil.length(currentVertexes[0],currentVertexes[1],currentVertexes[2],currentVertexes[3]);
        handWidth = handRegion.getRegionWidth();
        handHeight = handRegion.getRegionHeight();
    }

    private void initBounds(){
        if(currentVertexes == null){
            return;
        }
        // Seeds min x at 6, min y at 10 and both maxima at 0; each vertex then widens the box.
        leftBottomX = 6;leftBottomY = 10;rightTopX =0;rightTopY = 0;
        float x, y;
        for (int i = 0; i < currentVertexes.length; i += 2) {
            x = currentVertexes[i];y = currentVertexes[i + 1];
            if(x < leftBottomX){
                leftBottomX = x ;
            }
            if(x > rightTopX){
                rightTopX = x ;
            }

            if(y < leftBottomY){
                leftBottomY = y ;
            }
            if(y > rightTopY){
                rightTopY = y ;
            }
            // keep the touch area at least 0.5 wide and high
            if (rightTopX - leftBottomX < 0.5f) {
                // Grows each side by half the shortfall. Example: right 1.0 and left 0.8 (width
                // 0.2) become right 1.15 and left 0.65.
                rightTopX = rightTopX + (0.5f - (rightTopX - leftBottomX)) / 2;
                leftBottomX = rightTopX - 0.5f;
            }
            if (rightTopY - leftBottomY < 0.5f) {
                rightTopY = rightTopY + (0.5f - (rightTopY - leftBottomY)) / 2;
                leftBottomY = rightTopY - 0.5f;
            }
        }

        if(showLineHand){
            resetHand();
        }
    }

    /**
     * Drops the line so the next hint() builds a new one; showLineHand and currentVertexes keep
     * their values.
     */
    public void reset(){
        hintIndex = 0;
        hintLine = null;
        showHint = false;

    }

    /**
     * Acts only while a hint is showing, and ends playback past the last stroke. The hand restarts
     * on the new stroke through initBounds, without showHand.
     */
    public void nextHint(){
        if(!showHint){
            return;
        }
        hintIndex++;
        if(hintIndex >= hints.size){
            hintEnd();
            return;
        }
        currentVertexes = getCurrentVertexes();
        hintLine.setHintVertexes(currentVertexes);
        initBounds();

    }

    public HintLine getHintLine() {
        return hintLine;
    }

    public boolean isShowHint() {
        return showHint;
    }

    /**
     * Precondition: hintIndex < hints.size. Array<Float> entries are copied into a new float[].
     */
    private float[] getCurrentVertexes() {
        float[] temp = null;
        Object object = hints.get(hintIndex);
        if(object instanceof float[]){
            temp = (float[]) object;
        }else {
            Array<Float> hintArray = (Array<Float>) object;
            temp = new float[hintArray.size];
            for (int i = 0; i < hintArray.size; i++) {
                temp[i] = hintArray.get(i);
            }
        }
        return temp;
    }

    /**
     * showLineHand is set only in the constructor, so after this runs the hand stays hidden for
     * later hints from this object.
     */
    public void hintEnd(){
        hintIndex = 0;
        if(hintLine != null){
            hintLine.setVisible(false);
        }
        showHint = false;
        showLineHand = false;
        currentVertexes = null;
    }

    /**
     * pickPointLength is the distance left to the end of the segment that starts at pickPoint;
     * courseHandVel is the distance moved per updateHint call.
     */
    private float pickPointLength = 0, leftLength = 0;
    private float courseHandVel = 0.01f;
    private int pickPoint = 0;
    private boolean showLineHand;
    private float handX,handY;

    private void resetHand(){
        pickPoint = 0;
        pickPointLength = 0;
        // Speed grows with stroke length. Example: a stroke 2 long gives 20 from
        // calculateHintLength, so 20*0.0005+0.009 = 0.019 per call.
        courseHandVel = calculateHintLength(currentVertexes) * 0.0005f +  0.009f;
    }

    public void updateHint(){
        if(!showLineHand){
            return;
        }
        // Spends this frame's distance: each whole segment it passes is skipped, then the rest is
        // taken off the current segment.
        leftLength = courseHandVel;
        while (leftLength > pickPointLength){
            leftLength -= pickPointLength;
            // Wraps after the last segment, which starts at currentVertexes.length - 4.
            pickPoint = (pickPoint + 2) % (currentVertexes.length - 2);
            pickPointLength = MathUtil.length(currentVertexes[pickPoint],
                    currentVertexes[pickPoint + 1],currentVertexes[pickPoint + 2],currentVertexes[pickPoint + 3]);
        }
        pickPointLength -= leftLength;
        float length = MathUtil.length(currentVertexes[pickPoint],
                currentVertexes[pickPoint + 1],currentVertexes[pickPoint + 2],currentVertexes[pickPoint + 3]);
        // Places the hand pickPointLength back from the segment end. Example: segment (0,0)-(1,0)
        // with 0.3 left gives handX = 1 - 0.3 = 0.7.
        handX = currentVertexes[pickPoint + 2] - pickPointLength
                * (currentVertexes[pickPoint + 2] - currentVertexes[pickPoint]) / length;
        handY = currentVertexes[pickPoint + 3] - pickPointLength
                * (currentVertexes[pickPoint + 3] - currentVertexes[pickPoint + 1]) / length;
    }

    public void draw(Batch batch){
        if(showHint && hintLine != null){
            hintLine.draw(batch,1f);
        }
        if(showLineHand){
            float scale = 1/240f;
            // Origin (0, handHeight) is the region's top-left corner, so after the 1/240 scale
            // that corner sits on (handX, handY).
            batch.draw(handRegion, handX,handY - handHeight,
                    0,handHeight,handWidth,handHeight,
                    scale,scale,0);
        }
    }

    public float getHintLength() {
        return hintLength;
    }

    /**
     * Total of all strokes loaded at construction, in calculateHintLength's units; addHint and
     * clearHint do not update it.
     */
    private float hintLength;

    public boolean isUseHint() {
        return useHint;
    }
}
