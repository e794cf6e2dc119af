package com.renmelix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Panel over the game that offers one achievement for sharing on Facebook. SplashActivity adds it
 * hidden, sets myText and ThisAchievement, and shows it. Share posts the achievement's name, marks
 * it claimed, saves the list and hides the panel; Close only hides it, so the achievement is
 * offered again later.
 */
public class ShareFragment extends Fragment {

	public TextView myText;
	public static Achievement ThisAchievement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SplashActivity.onActivityResult calls Session.getActiveSession() without a null check.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(getActivity()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_fragment, container, false);

		myText = (TextView) view.findViewById(R.id.myText);

		Button shareButton = (Button) view.findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					postAchievement(session);
				} else {
					// Sign in first; the post goes out once the session is open.
					Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {

						public void call(Session session, SessionState state, Exception exception) {
							if (session.isOpened()) {
								postAchievement(session);
							}
						}
					});
				}
			}
		});

		Button closeButton = (Button) view.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SplashActivity.getInstance().hideShareFragment();
			}
		});

		return view;
	}

	/**
	 * The achievement only counts as claimed once the post has completed.
	 */
	private void postAchievement(Session session) {
		Request request = Request.newStatusUpdateRequest(session, ThisAchievement.Name, new Request.Callback() {

			public void onCompleted(Response response) {
				ThisAchievement.Claimed = 1;
				Achievement.save(getActivity().getApplicationContext());
				SplashActivity.getInstance().hideShareFragment();
			}
		});
		request.executeAsync();
	}
}
