/*
 * Serves a pack of six buttons, each playing its own bundled clip. Each sound lives from onAttach
 * to onDetach in a separate SoundPool, and onCreateView only inflates the layout and registers
 * this fragment as every button's click listener. A tap stops the most recent stream through the
 * static Sound.Stop, then plays its clip at volume 1, looping if MainMenuActivity.EnableLoop is
 * set.
 */
package com.belrevex.catsounds;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FourthPackFrag extends Fragment implements View.OnClickListener {
	Activity activity;
	FirstPackFrag.ActivityListener activityListener;
	ImageButton talking, happy, mad, angry, fighting, hungry;
	private Sound sTalking, sHappy, sMad, sAngry, sFighting, sHungry;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException here if the host activity lacks
		// FirstPackFrag.ActivityListener.
		this.activityListener = (FirstPackFrag.ActivityListener)activity;
		sTalking = new Sound(activity, "adorablemeow.ogg");
		sHappy = new Sound(activity, "begging.ogg");
		sMad = new Sound(activity, "eating.ogg");
		sAngry = new Sound(activity, "nicekitten.ogg");
		sFighting = new Sound(activity, "siamese.ogg");
		sHungry = new Sound(activity, "young.ogg");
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
		// Each of the six ids must be present in this layout; a missing one leaves a null button,
		// and the listener call below fails.
		View rootView = inflater.inflate(R.layout.fourth_pack, container,
				false);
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
		// The zero-volume plays run in this order and finish with Sound's shared pool set to
		// sHungry's, so that is the pool the next Sound.Stop acts on.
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
