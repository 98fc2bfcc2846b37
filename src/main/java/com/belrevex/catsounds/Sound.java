/*
 * Wraps one audio asset in its own single-stream SoundPool on the music stream. It keeps static
 * copies of the pool and stream id from the latest play, so the class-wide Stop can halt that
 * stream from anywhere.
 */
package com.belrevex.catsounds;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class Sound {
    SoundPool soundPool;
    /**
     * Stays -1 when the asset cannot be opened, which makes play do nothing.
     */
    int soundId = -1;
    static SoundPool SoundPool;
    static int StreamId = 0;

    public Sound(Context context, String file)
    {
        AssetManager assets = context.getAssets();
        this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor descriptor = assets.openFd(file);
            soundId = soundPool.load(descriptor, 1);
            descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
                }
        }
    public void play(float volume) {
    try {
    	Sound.SoundPool = soundPool;
        // A loop count of -1 repeats until stopped and 0 plays once; priority 1 and rate 1 mean
        // normal speed.
        if(soundId != -1)
       if (MainMenuActivity.EnableLoop)
    	   Sound.StreamId = soundPool.play(soundId, volume, volume, 1, -1, 1);
       else
    	   Sound.StreamId = soundPool.play(soundId, volume, volume, 1, 0, 1);
    } catch (Exception e) {

    }
    }
    public static void Stop() {
    	if (Sound.SoundPool != null)
    		Sound.SoundPool.stop(StreamId);
    }
    public void dispose()
    {
    this.soundPool.unload(soundId);
    this.soundPool.release();
    }

}
