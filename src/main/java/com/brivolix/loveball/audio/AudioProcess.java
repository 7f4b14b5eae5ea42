/*
 * Static audio manager. prepare registers sound and music assets under short names and starts a
 * background thread that loads every sound. One-shot sounds are not played at once. They go into a
 * two-slot queue, and update plays at most one of them every 100 ms. Looping sounds start at once,
 * and their names are kept in a set so focus changes can pause, resume or stop them. One music
 * name at a time is held as current and is started, resumed, paused, or stopped and disposed,
 * subject to the music setting.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {

    public static HashMap<String, SoundAsset> soundAssets = new HashMap<String, SoundAsset>();
    public static HashMap<String, MusicAsset> musicAssets = new HashMap<String, MusicAsset>();
    /**
     * Maps names to paths and is filled only by loadMusicFromData. stopMusic(String) uses it as an
     * existence check, and clear does not empty it.
     */
    public static HashMap<String, String> musics = new HashMap<String, String>();
    /**
     * An empty string means no current music; clear and stopMusic() reset it to that.
     */
    private static String currMusic = "";

    /**
     * Names of looping sounds, kept as a set so each name is tracked once; pauseAllSound,
     * resumeAllSound and stopAllSound walk it.
     */
    private static HashSet<String> currSoundLoop = new HashSet<String>();

    private static boolean onFocus = true;
    /**
     * Becomes true at the end of prepare and false in clear. Until then, setOnFocus only records
     * the focus flag.
     */
    private static boolean prepared = false;

    /**
     * clear runs first so preparing again drops old assets. prepared turns true without waiting
     * for the loader thread, so sounds may still be loading afterwards.
     */
    public static void prepare() {
        clear();
        loadMusicFromData();
        soundAssets.put("UI", Asset.registerSoundAsset("sfx/UI.ogg"));
        soundAssets.put("draw", Asset.registerSoundAsset("sfx/draw.ogg"));
        soundAssets.put("bomb", Asset.registerSoundAsset("sfx/bomb.ogg"));
        soundAssets.put("money", Asset.registerSoundAsset("sfx/money.ogg"));
        soundAssets.put("win1", Asset.registerSoundAsset("sfx/winA-01.ogg"));
        soundAssets.put("win2", Asset.registerSoundAsset("sfx/winA-02.ogg"));
        soundAssets.put("win3", Asset.registerSoundAsset("sfx/winA-03.ogg"));
        musicAssets.put("bgm", Asset.registerMusicAsset("music/bgm.ogg"));
        // Capacity 2, so a third one-shot offered before update drains the queue is dropped,
        // because offer returns false.
        soundQueue = new ArrayBlockingQueue<String>(2);
        (new SoundThread()).start();
        prepared = true;
    }

    public static boolean isPrepared(){
        return prepared;
    }

    public static void setOnFocus(boolean onFocus) {
        Log.log("AudioProcess", "setOnFocus()--->" + onFocus);
        AudioProcess.onFocus = onFocus;
        if(!prepared) {
            return;
        }
        // Gaining focus resumes the current music and looping sounds; losing it pauses looping
        // sounds, then all music.
        if(onFocus) {
            resumeMusic();
            resumeAllSound();
        } else {
            pauseAllSound();
            pauseAllMusic();
        }
    }

    /**
     * Does nothing when the name has no registered asset; setVolume below follows the same rule.
     */
    public static void setPitch(long soundId, float pitch, String soundName) {
        SoundAsset s = getSoundAsset(soundName);
        if(s != null) {
            s.setPitch(soundId, pitch);
        }
    }

    public static void setVolume(long soundId, float volume, String soundName) {
        SoundAsset s = getSoundAsset(soundName);
        if(s != null) {
            s.setVolume(soundId, volume);
        }
    }


    public static SoundAsset getSoundAssets(String soundName) {
        return  soundAssets.get(soundName);
    }

    /**
     * Calls load on every registered sound; SoundThread runs it off the calling thread.
     */
    public static void loadSound() {
        Iterator<SoundAsset> sounds = soundAssets.values().iterator();
        while (sounds.hasNext()){
            sounds.next().load();
        }
    }

    public static void playSound(String soundName, float volume) {
        if(soundName != null) {
            playsound(soundName, false, volume);
        }
    }

    /**
     * Stopping first removes the name from the set, so for any non-null name add succeeds and the
     * loop restarts rather than stacking. The name stays in the set even when sound is disabled
     * and -1 is returned.
     */
    public static long playSoundLoop(String soundName, float volume) {
        stopSoundLoop(soundName);

        if((soundName != null) && (currSoundLoop.add(soundName))) {
            return AudioProcess.playsound(soundName, true, volume);
        }

        return -1;
    }

    /**
     * The name is removed from the set before the null and asset checks, so unknown names are
     * dropped too.
     */
    public static void stopSoundLoop(String soundName) {
        currSoundLoop.remove(soundName);

        if(soundName != null &&  soundAssets.get(soundName) != null) {
            soundAssets.get(soundName).stop();
        }
    }

    /**
     * Empties the pending queue and the looping set. pauseAllSound keeps the set, which is what
     * lets resumeAllSound find the same names.
     */
    public static void stopAllSound() {
        soundQueue.clear();
        Iterator<String> ite = currSoundLoop.iterator();

        while (ite.hasNext()){
            String sound = ite.next();
            if(sound != null &&  soundAssets.get(sound) != null) {
                soundAssets.get(sound).stop();
            }
        }


        currSoundLoop.clear();
    }

    public static void pauseAllSound() {
        Iterator<String> ite = currSoundLoop.iterator();

        while (ite.hasNext()){
            String sound = ite.next();
            if(sound != null &&  soundAssets.get(sound) != null) {
                soundAssets.get(sound).pause();
            }
        }
    }

    public static void resumeAllSound() {
        Iterator<String> ite = currSoundLoop.iterator();

        while (ite.hasNext()){
            String sound = ite.next();
            if(sound != null &&  soundAssets.get(sound) != null) {
                soundAssets.get(sound).resume();
            }
        }
    }

    /**
     * Restarts every tracked loop through the two-argument playsound, which keeps each asset's
     * current volume and does not change the set.
     */
    public static void playAllSound() {
        Iterator<String> ite = currSoundLoop.iterator();

        while (ite.hasNext()){
            String sound = ite.next();
            if(sound != null) {
                if(sound.contains("draw")) {
                    playsound(sound, true);
                } else {
                    playsound(sound, true);
                }
            }
        }
    }

    /**
     * Has the same gates as the three-argument form (queue exists, sound setting on) but does not
     * change volume.
     */
    private static long playsound(String soundName, boolean loop) {
        if(soundQueue == null) {
            return -1;
        }
        if(! Configuration.settingData.isSound())
            return -1;

        SoundAsset s = getSoundAsset(soundName);

        // One-shots are only queued for update to play; the offer result is ignored, so a full
        // queue drops the sound and the caller still gets -1.
        if(!loop) {
            if(!soundQueue.offer(soundName)) {
            }
            return -1;
        }


        return s.loop();
    }

    /**
     * Sets the volume on the asset first, then queues or loops exactly like the two-argument form.
     */
    private static long playsound(String soundName, boolean loop ,float volume) {
        if(soundQueue == null) {
            return -1;
        }
        if(! Configuration.settingData.isSound())
            return -1;

        SoundAsset s = getSoundAsset(soundName);

        if(s != null) {
            s.setVolume(volume);
        }

        if(!loop) {
           if(!soundQueue.offer(soundName)) {
           }
            return -1;
        }


        return s.loop();
    }

    /**
     * Minimum gap in milliseconds between two queued sounds started by update.
     */
    private static final long soundTimeSpan = 100;
    private static long soundStartTime = 0;
    public static Queue<String> soundQueue;
    /**
     * Meant to run each frame, and only after prepare, because soundQueue is created there.
     * Example: two sounds queued in one frame, the first plays now and the second on the first
     * call more than 100 ms later.
     */
    public static void update(){
        if(soundQueue.isEmpty()){
            return;
        }
        if(System.currentTimeMillis() - soundStartTime > soundTimeSpan){
            SoundAsset s = getSoundAsset(soundQueue.poll());
            if (s != null){
                s.play();
            }
            // The timer resets even when the polled name had no asset, so an unknown name still
            // uses up a 100 ms slot.
            soundStartTime = System.currentTimeMillis();
        }
    }

    private static SoundAsset getSoundAsset(String soundName) {
        return soundAssets.get(soundName);
    }

    /**
     * Drops only pending one-shots; loops and music keep playing.
     */
    public static void reset() {
        if(soundQueue != null) {
            soundQueue.clear();
        }
    }

    /**
     * Leaves musics, currSoundLoop and the queue object in place. currMusic is blanked without
     * stopping the track that is playing.
     */
    public static void clear() {
        if(soundQueue != null) {
            soundQueue.clear();
        }

        soundAssets.clear();
        musicAssets.clear();

        prepared = false;

        currMusic = "";
    }

    public static void playMusicLoop(String musicName) {
        // Returning early for the current name keeps repeated calls from restarting the track.
        if(AudioProcess.currMusic.equals(musicName)) {
            return;
        }

        stopMusic(AudioProcess.currMusic);
        // The name is recorded before the music-setting check, so it stays current while music is
        // off, and playMusicLoop() or resumeMusic can start it later.
        AudioProcess.currMusic = musicName;
        playmusicLoop(musicName);
    }
    /**
     * Replays the current track, e.g. after music is re-enabled; does nothing when no name is set.
     */
    public static void playMusicLoop() {
        if(AudioProcess.currMusic == null || "".equals(AudioProcess.currMusic)) {
            return;
        }

        AudioProcess.playmusicLoop(AudioProcess.currMusic);
    }

    private static void playmusicLoop(String musicName) {
        if(! Configuration.settingData.isMusic()) {
            return;
        }

        if (musicAssets.get(musicName) != null) {
            // Loads before each start because stopping a track disposes it through the
            // AssetManager.
            musicAssets.get(musicName).load();
            musicAssets.get(musicName).playMusicLoop();
        } else {
            System.out.println("can not find music: " + musicName);
            return;
        }
    }


    public static void resumeMusic() {
        if(currMusic == null || currMusic.equals("") ) {
            return;
        }

        // The setting check keeps a disabled track silent when focus returns.
        if( ! Configuration.settingData.isMusic())
            return;

        Log.log("AudioProcess","resumemusic()---->");
        musicAssets.get(currMusic).resumeMusic();
    }

    private static void pausemusic(String musicName) {
        musicAssets.get(musicName).pauseMusic();
    }

    /**
     * Clears the name after stopping, so a later playMusicLoop with the same name starts it again
     * instead of returning early.
     */
    public static void stopMusic() {
        if(currMusic != null) {
            stopmusic(currMusic);
            currMusic = "";
        }
    }

    /**
     * Acts only on the current track and only if musics lists it. It leaves currMusic set, and
     * playMusicLoop(String) then overwrites it.
     */
    public static void stopMusic(String musicName) {
        if(! currMusic.equals(musicName)) {
            return;
        }

        if(musics.get(musicName) != null) {
            stopmusic(musicName);
        }
    }

    private static void stopmusic(String musicName) {
        if(musicAssets.get(musicName) != null) {
            musicAssets.get(musicName).stopMusic();
            // After this dispose the asset must be loaded again before it can play, which
            // playmusicLoop does.
            musicAssets.get(musicName).dispose(Assets.instance.assetManager);
        }
    }

    /**
     * Pauses every registered track, but resumeMusic resumes only the current one.
     */
    public static void pauseAllMusic() {
        for(MusicAsset ma : musicAssets.values()) {
            ma.pauseMusic();
        }
    }

    /**
     * Stops without disposing, unlike stopmusic.
     */
    public static void stopAllMusic() {
        for(MusicAsset ma : musicAssets.values()) {
            ma.stopMusic();
        }
    }


    /**
     * Lists the internal asset folders themselves, independent of what prepare registered.
     */
    public static FileHandle[] getAllSoundName() {
        return Gdx.files.internal("sfx").list();
    }
    public static FileHandle[] getAllMusciName() {
        return Gdx.files.internal("music").list();
    }

    /**
     * Disposes the underlying objects directly rather than through the AssetManager, and leaves
     * both maps filled.
     */
    public static void destory() {
        for (MusicAsset ma : musicAssets.values()){
            ma.music.dispose();
        }
        for (SoundAsset sa : soundAssets.values()){
            sa.sound.dispose();
        }
    }

    private static void loadMusicFromData() {
        try {

            // The bgm entry is what lets stopMusic(String) act on bgm.
            musics.put("bgm", "music/bgm.ogg");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads sounds on its own thread so prepare returns without waiting.
     */
    static class SoundThread extends Thread {
        public void run() {
            super.run();
            loadSound();
        }
    }

}
