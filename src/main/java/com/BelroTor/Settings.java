/*
 * Defines three player-type codes and always reports the automatic choice as the player setting.
 */
package com.BelroTor;

public class Settings {
    public static final int PLAYER_Auto = 0;
    public static final int PLAYER_AndroidMediaPlayer = 1;
    public static final int PLAYER_IjkMediaPlayer = 2;

    public static int getPlayer() {
        return PLAYER_Auto;
    }
}
