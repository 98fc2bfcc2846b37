/*
 * Plays six bundled clips from one pack of buttons. Sound objects are created in onAttach and
 * released in onDetach, with onCreateView only inflating the layout and wiring clicks, so the
 * fields are valid only while attached. Each tap calls the static Sound.Stop to halt the latest
 * stream from any pack, then plays the tapped clip at volume 1.
 */
package com.belrevex.catsounds;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class SecondPackFrag extends Fragment implements View.OnClickListener {
	Activity activity;
	FirstPackFrag.ActivityListener activityListener;
	ImageButton talking, happy, mad, angry, fighting, hungry;
	private Sound sTalking, sHappy, sMad, sAngry, sFighting, sHungry;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// FirstPackFrag.ActivityListener.
		this.activityListener = (FirstPackFrag.ActivityListener)activity;
		// A file that cannot be opened leaves its Sound silent: the constructor catches the error
		// and play skips it.
		sTalking = new Sound(activity, "regular.m4a");
		sHappy = new Sound(activity, "uniquemeow.ogg");
		sMad = new Sound(activity, "catpurring.m4a");
		sAngry = new Sound(activity, "oldcatmeow.ogg");
		sFighting = new Sound(activity, "kittenmeow.ogg");
		sHungry = new Sound(activity, "frustratedmeow.ogg");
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
		// Not attached to the container here, because the fragment manager attaches the returned
		// view.
		View rootView = inflater.inflate(R.layout.second_pack, container,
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
		// Each silent play resets Sound's static pool, and the last one leaves sHungry's pool as
		// the one a following Sound.Stop acts on.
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
