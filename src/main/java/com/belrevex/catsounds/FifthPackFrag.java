/*
 * Plays one of six bundled clips per button tap. The Sound objects exist from onAttach to
 * onDetach, so taps and onPause rely on that order, while the view and click wiring happen in
 * between. Before each play, the static Sound.Stop halts the most recently started stream from any
 * pack.
 */
package com.belrevex.catsounds;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FifthPackFrag extends Fragment implements View.OnClickListener {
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
		// Each Sound opens its named asset in its own SoundPool; an asset that cannot be opened
		// leaves that clip silent rather than throwing.
		sTalking = new Sound(activity, "eating2.ogg");
		sHappy = new Sound(activity, "twoeating.ogg");
		sMad = new Sound(activity, "persian.ogg");
		sAngry = new Sound(activity, "remember.ogg");
		sFighting = new Sound(activity, "house.ogg");
		sHungry = new Sound(activity, "kittypurr.ogg");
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
		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view itself.
		View rootView = inflater.inflate(R.layout.fifth_pack, container,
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
		// Each zero-volume play also repoints Sound's static pool, ending on sHungry's, which is
		// the pool a later Sound.Stop acts on.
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
		// Each button id maps to the Sound field of the same name; ids not listed are ignored.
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
