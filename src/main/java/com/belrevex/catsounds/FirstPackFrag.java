/*
 * Shows six sound buttons and plays a bundled clip for each tap. The host is cast to
 * ActivityListener and the six Sound objects are built in onAttach, the buttons are wired in
 * onCreateView, and the sounds are released in onDetach. The Sound fields are therefore usable
 * only between attach and detach. Each tap first calls the static Sound.Stop, which halts the
 * stream last played by any pack, then plays its clip at volume 1.
 */
package com.belrevex.catsounds;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FirstPackFrag extends Fragment implements View.OnClickListener {
	Activity activity;
	ActivityListener activityListener;
	ImageButton talking, happy, mad, angry, fighting, hungry;
	private Sound sTalking, sHappy, sMad, sAngry, sFighting, sHungry;

	/**
	 * Implemented by the host activity; every pack fragment casts its activity to this type in
	 * onAttach.
	 */
	public interface ActivityListener {
		 public void displayInterstialAd(); 
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host implements ActivityListener.
		this.activityListener = (ActivityListener) activity;
		sTalking = new Sound(activity, "talking.ogg");
		sHappy = new Sound(activity, "happy.ogg");
		sMad = new Sound(activity, "mad.ogg");
		sAngry = new Sound(activity, "angry.ogg");
		sFighting = new Sound(activity, "fight.ogg");
		sHungry = new Sound(activity, "hungry.m4a");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		sTalking.dispose();
		sHappy.dispose();
		sMad.dispose();
		sAngry.dispose();
		sFighting.dispose();
		sHungry.dispose();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All six ids below must exist in this layout; otherwise findViewById returns null and the
		// listener wiring fails.
		View rootView = inflater.inflate(R.layout.first_pack, container, false);
		talking = (ImageButton) rootView.findViewById(R.id.talking);
		happy = (ImageButton) rootView.findViewById(R.id.happy);
		mad = (ImageButton) rootView.findViewById(R.id.mad);
		angry = (ImageButton) rootView.findViewById(R.id.angry);
		fighting = (ImageButton) rootView.findViewById(R.id.fighting);
		hungry = (ImageButton) rootView.findViewById(R.id.hungry);
		talking.setOnClickListener(this);
		happy.setOnClickListener(this);
		mad.setOnClickListener(this);
		angry.setOnClickListener(this);
		fighting.setOnClickListener(this);
		hungry.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// These volume-zero plays leave Sound's shared pool pointing at sHungry's pool, so a later
		// Sound.Stop acts on that pool.
		sTalking.play(0);
		sHappy.play(0);
		sMad.play(0);
		sAngry.play(0);
		sFighting.play(0);
		sHungry.play(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talking:
			Sound.Stop();
			sTalking.play(1);
			break;
		case R.id.happy:
			Sound.Stop();
			sHappy.play(1);
			break;
		case R.id.mad:
			Sound.Stop();
			sMad.play(1);
			break;
		case R.id.hungry:
			Sound.Stop();
			sHungry.play(1);
			break;
		case R.id.fighting:
			Sound.Stop();
			sFighting.play(1);
			break;
		case R.id.angry:
			Sound.Stop();
			sAngry.play(1);
			break;
		}
	}
}
