/*
 * Starts the game on desktop through the LWJGL3 backend, in a titled window sized from
 * Configuration's screen constants.
 */
package com.brivolix.loveball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Zombie Ball");
        config.setWindowedMode(Configuration.screen_width, Configuration.screen_height);
        // The Lwjgl3Application constructor runs the main loop and returns only after the window
        // closes.
        new Lwjgl3Application(new HelloZombieGame(new DesktopLauncherListener()), config);
    }
}
