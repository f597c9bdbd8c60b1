/*
 * Loads a fixed set of game sounds into a SoundPool and plays them unless the settings report
 * mute. It remembers the latest stream for each sound so that sound can be stopped later. Callers
 * pass the static ids filled in by loading, and resume builds a fresh pool and reloads every
 * sound.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	
	SoundPool sp;
	HashMap<Integer, Integer> poolSound;
	Context context;
	
	public static int SOUNDBASETOUCH;
	public static int SOUNDTIMEOUT;
	public static int SOUNDWRONG;
	public static int SOUNDWIN;
	public static int SOUNDPOINT;
	public static int SOUNDCOMPLETED;
	public static int SOUNDLINK;

	public SoundManager(Context ctx) {
		context = ctx;
		initSound();
	}
	
	private void initSound(){
		poolSound = new HashMap<Integer, Integer>();
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		SOUNDBASETOUCH = sp.load(context, R.raw.touch, 1);
		SOUNDTIMEOUT = sp.load(context, R.raw.timeout, 1);
		SOUNDWRONG = sp.load(context, R.raw.wrong, 1);
		SOUNDWIN = sp.load(context, R.raw.win, 1);
		SOUNDPOINT = sp.load(context, R.raw.point, 1);
		SOUNDCOMPLETED = sp.load(context, R.raw.completed, 1);
	}
	
	public void play(int name,boolean loop,float volume){
		if (!Environment.getInstance().getSettings().getMute()){
			// Plays at equal left and right volume, priority 0, no repeat and normal rate; a -1
			// loop count makes the stream repeat until stopped.
			int streamId=sp.play(name, volume, volume, 0, 0, 1F);
			if (loop)
				sp.setLoop(streamId, -1);
			// Overwrites any earlier stream for this sound, so stop reaches only the latest one.
			poolSound.put(name, streamId);
		}
	}
	
	public void playSingle(int name,boolean loop,float volume){
		// Cutting the previous stream first keeps at most one instance of this sound audible.
		stop(name);
		if (!Environment.getInstance().getSettings().getMute()){
			int streamId=sp.play(name, volume, volume, 0, 0, 1F);
			if (loop)
				sp.setLoop(streamId, -1);
			poolSound.put(name, streamId);
		}
	}
	
	public void stop(int name){
		if (poolSound.containsKey(name)){
			int streamId =  poolSound.get(name);
			sp.stop(streamId);
		}	
	}
	
	public void release(){
		sp.release();
	}
	
	public void resume(){
		initSound();
	}
	
}
