/*
 * Shows one player's hand with scores, switching between a waiting layout and a hand layout as
 * cards arrive or go. updateViewModel is the entry point: it stores the model, swaps the inflated
 * child when the hand appears or disappears, then binds texts, backgrounds and score rows and
 * places the fault, scoop or scooped stamp. Stamp state lives in the model, so rebinding the same
 * model keeps a shown or dismissed stamp as it was. Tapping the view dismisses the stamp and, when
 * there is a play, sends a selection request carrying the model's ViewIndex.
 */
package obvelix.chinese.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.engine.entities.PointSet;
import obvelix.chinese.errorhandling.ChineseException;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.pubsub.messages.ScoreComparisonSelectRequestMessage;
import obvelix.chinese.ui.HandScoreViewModel;

public class HandScoreView extends FrameLayout {
	/**
	 * True while the waiting layout is inflated; layout swaps and stamp lookups depend on this
	 * matching the current child.
	 */
	private boolean _isWaitingForHand = true;
	/**
	 * Set only to this view itself and used as the parent for inflated children.
	 */
	ViewGroup _layoutRoot;
	private HandScoreViewModel _model;

	public HandScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor inflates for a default model and does not bind; content appears on the
		// first updateViewModel.
		_model = new HandScoreViewModel();
		inflateView(context);
	}

	public HandScoreView(Context context, AttributeSet attrs,
			HandScoreViewModel model) {
		super(context, attrs);
		_model = model;
		// A null model is replaced by an empty one, for inflateView and updateViewModel alike.
		if (model == null) {
			_model = new HandScoreViewModel();
		}

		inflateView(context);
		// Passing false forces a full bind at creation.
		updateViewModel(_model, false);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (_model == null || _model.Play == null) {
			Mylog.w("...Data null in HandScoreFragment onCreateView.");
		}
		// A missing model, play or hand each select the waiting layout.
		_isWaitingForHand = _model == null || _model.Play == null
				|| _model.Play.PlayerHand == null;

		_layoutRoot = this;
		View view = createViewForHand(_layoutRoot, inflater);
		// LayoutParams here is the FrameLayout kind, filling the parent in both directions.
		_layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		_layoutRoot.addView(view);

		// The whole card is the click target, so a tap anywhere dismisses the stamp and requests
		// selection.
		_layoutRoot.setClickable(true);
		_layoutRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickSelf();
			}
		});

	}

	private View createViewForHand(ViewGroup container, LayoutInflater inflater) {
		// The child is not attached here, so callers add it themselves; the container still
		// supplies layout parameters for its root.
		View view = inflater.inflate(
				_isWaitingForHand ? R.layout.handscore_waiting
						: R.layout.handscore, container, false);
		return view;
	}

	protected void onClickSelf() {
		// The stamp is hidden even without a play; only the selection message needs one.
		hideStampAnimated(this);

		if (_model.Play != null) {
			ScoreComparisonSelectRequestMessage message = new ScoreComparisonSelectRequestMessage(
					_model.ViewIndex);
			Container.Messenger.send(message);
		}
	}

	public void bindUi() {
		if (_model.Play == null) {
			Mylog.w("Data null in HandScoreFragment");
		}
		if (this == null) {
			Mylog.w("View null in HandScoreFragment");
		}

		Mylog.d("Binding Model: " + _model);
		if (_model.Play != null && this != null) {
			TextView tv = (TextView) findViewById(R.id.hs_headerText);
			// This is reached with a play even while the waiting layout is shown, so both layouts
			// must contain hs_headerText and hs_frame.
			if (tv == null) {
				throw new ChineseException(
						"Could not find header view. Please check layout xml");
			}

			// Unselected cards get the plain frame. A selected card gets the first selected frame
			// when it is the primary selection and the second otherwise.
			int backgroundId = R.drawable.set_empty_xml;
			if (_model.IsSelected) {
				if (_model.IsPrimarySelection) {
					backgroundId = R.drawable.set_empty_selected1_xml;
				} else {
					backgroundId = R.drawable.set_empty_selected2_xml;
				}
			}
			findViewById(R.id.hs_frame).setBackgroundResource(backgroundId);

			tv.setText(_model.Play.PlayerName);
			// Card rows and score fields are set only for a hand; without one, only the header,
			// frame, indicators and theme are set.
			if (_model.Play.PlayerHand != null) {
				// A missing back row ends the bind early, skipping the swipe indicators and the
				// small theme too.
				if (findViewById(R.id.handBack) == null) {
					Mylog.e("Could not find view 'handBack'");
					return;
				}
				((HandView) findViewById(R.id.handBack))
						.setHand(_model.Play.PlayerHand.Back);
				((HandView) findViewById(R.id.handMiddle))
						.setHand(_model.Play.PlayerHand.Middle);
				((HandView) findViewById(R.id.handFront))
						.setHand(_model.Play.PlayerHand.Front);

				if (_model.Play.Points != null) {
					// The top line shows the model's TotalScore, next to the signed total and
					// bonus breakdown taken from this play's points.
					String totalScoreText = _model.TotalScore + "";
					String totalScoreAgainstOpponent = _model.Play.Points
							.getTotalSigned();
					PointSet total = _model.Play.Points.getTotalAsPointSet();
							
					String opponentBonusBreakDown = total.getBonusBreakdown();

					((TextView) findViewById(R.id.hs_totalScore))
							.setText(totalScoreText);
					((TextView) findViewById(R.id.hs_totalScore))
							.setTextColor(Color.WHITE);
					((TextView) findViewById(R.id.hs_totalScoreAgainstOpponent))
							.setText(totalScoreAgainstOpponent);
					((TextView) findViewById(R.id.hs_totalScoreOpponentBreakdown))
							.setText(opponentBonusBreakDown);

					((TextView) findViewById(R.id.backTotalScore))
							.setText(_model.Play.Points.Back
									.totalSumWithSign() + "");
					((TextView) findViewById(R.id.middleTotalScore))
							.setText(_model.Play.Points.Middle
									.totalSumWithSign() + "");
					((TextView) findViewById(R.id.frontTotalScore))
							.setText(_model.Play.Points.Front
									.totalSumWithSign() + "");
					((TextView) findViewById(R.id.backScoreBreakdown))
							.setText(_model.Play.Points.Back
									.getBonusBreakdown());
					((TextView) findViewById(R.id.middleScoreBreakdown))
							.setText(_model.Play.Points.Middle
									.getBonusBreakdown());
					((TextView) findViewById(R.id.frontScoreBreakdown))
							.setText(_model.Play.Points.Front
									.getBonusBreakdown());
					// Row scores are made visible here because the no-points branch hides them
					// with GONE.
					findViewById(R.id.backTotalScore)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.middleTotalScore)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.frontTotalScore)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.backScoreBreakdown)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.middleScoreBreakdown)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.frontScoreBreakdown)
							.setVisibility(View.VISIBLE);
				} 
				else 
				{
					((TextView) findViewById(R.id.hs_totalScore)).setText("");
					((TextView) findViewById(R.id.hs_totalScoreAgainstOpponent)).setText("");
					((TextView) findViewById(R.id.hs_totalScoreOpponentBreakdown)).setText("");
					
					((TextView) findViewById(R.id.backTotalScore)).setText("");
					((TextView) findViewById(R.id.middleTotalScore)).setText("");
					((TextView) findViewById(R.id.frontTotalScore)).setText("");
					((TextView) findViewById(R.id.backScoreBreakdown)).setText("");
					((TextView) findViewById(R.id.middleScoreBreakdown)).setText("");
					((TextView) findViewById(R.id.frontScoreBreakdown)).setText("");
					// GONE takes the emptied rows out of the layout until points arrive.
					findViewById(R.id.backTotalScore).setVisibility(View.GONE);
					findViewById(R.id.middleTotalScore).setVisibility(View.GONE);
					findViewById(R.id.frontTotalScore).setVisibility(View.GONE);
					findViewById(R.id.backScoreBreakdown).setVisibility(View.GONE);
					findViewById(R.id.middleScoreBreakdown).setVisibility(View.GONE);
					findViewById(R.id.frontScoreBreakdown).setVisibility(View.GONE);
				}
			}

			// INVISIBLE keeps the indicator's space, so the card does not shift when the shown
			// sides change.
			findViewById(R.id.hsf_leftIndicator).setVisibility(
					_model.ShowSwipeLeftIndicator ? View.VISIBLE
							: View.INVISIBLE);
			findViewById(R.id.hsf_rightIndicator).setVisibility(
					_model.ShowSwipeRightIndicator ? View.VISIBLE
							: View.INVISIBLE);

			// Restyling happens after the texts are set; ids absent from the layout are skipped.
			if (_model.SmallTheme) 
			{
				applySmallTheme(this);
				Mylog.d("Applying small theme on " + _model);
			}
		}
	}

	private void applySmallTheme(View view) 
	{
		// The header and total texts get the small header style, and the three row totals get the
		// small score style.
		int[] headerTexts = {
				R.id.hs_headerText,
				R.id.hs_totalScore,
				R.id.hs_totalScoreAgainstOpponent };
		
		int[] scoreTexts = {
			R.id.backTotalScore,
			R.id.middleTotalScore,
			R.id.frontTotalScore
		};
		
		for (Integer id : headerTexts) {
			TextView tv = (TextView) view.findViewById(id);
			if (tv != null) {
				tv.setTextAppearance(view.getContext(),
						R.style.HeaderTextSmall);
			}
		}
		
		for (Integer id : scoreTexts) {
			TextView tv = (TextView) view.findViewById(id);
			if (tv != null) {
				tv.setTextAppearance(view.getContext(), R.style.ScoreText_Small);
			}
		}
	}

	private void hideStampAnimated(final View view) {
		// Animates only when the card has a stamp that has not been dismissed. The flag is set
		// first, so a second tap does nothing.
		if (_model.HasStamp && !_model.IsStampDismissed) {
			_model.IsStampDismissed = true;
			final View stamp = getStampToShow(view);
			if (stamp != null) {
				Animation animation = AnimationUtils.loadAnimation(
						view.getContext(), R.anim.disappearzoom);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Making the stamp invisible at the end is what keeps it hidden after the
						// zoom-out.
						stamp.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

				});
				stamp.startAnimation(animation);
			}
		}
	}

	private void showStampsDelayed(final View view) {
		Mylog.i("ShowStampsDelayed invoked on view " + view);
		// Marked before the delay, so binds during the 800 ms wait do not schedule a second
		// animation.
		_model.IsAnimationRendered = true;

		// The Handler binds to the calling thread's looper, so this must run on a looper thread
		// such as the UI thread.
		Handler handler = new Handler();
		int delay = 800; // milliseconds

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showStampsAnimated(view);
			}
		}, delay);
	}

	public void showStamp() {
		showStamp(this);
	}

	private void showStamp(View view) {
		if (_model.Play != null) {
			if (_model.Play.Points != null) {
				// HasStamp records whether a fault, scoop or scooped stamp applies; the tap
				// handler checks it.
				_model.HasStamp = getStampToShow(view) != null;

				// The first show animates after a delay. Later binds show the stamp at once unless
				// a tap has dismissed it.
				if (!_model.IsAnimationRendered) {
					showStampsDelayed(view);
				} else if (!_model.IsStampDismissed) {
					showStampNoAnim(view);
				}
			}
		}
	}

	private void showStampsAnimated(View view) {
		Mylog.i("Showing stamps on view " + view);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.appearfromlarge);

		View stamp = getStampToShow(view);
		if (stamp != null) {
			stamp.setVisibility(View.VISIBLE);
			stamp.startAnimation(animation);
		}
	}

	private void showStampNoAnim(View view) {
		View stamp = getStampToShow(view);
		if (stamp != null) {
			stamp.setVisibility(View.VISIBLE);
			// Clearing the animation makes the stamp appear in its final state at once.
			stamp.setAnimation(null);
		}
	}

	/**
	 * Priority is fault, then scoop, then scooped; only one stamp is shown. With no play or no
	 * points there is none, as when a delayed show runs after a model without a play was bound.
	 */
	private View getStampToShow(View view) {
		Integer toShow = null;

		if (_model.Play == null || _model.Play.Points == null) {
		} else if (_model.Play.Points.IsFaulted) {
			toShow = R.id.hs_fault;
		} else if (_model.Play.Points.IsScoop) {
			toShow = R.id.hs_scoop;
		} else if (_model.Play.Points.IsScooped) {
			toShow = R.id.hs_scooped;
		}

		return toShow == null ? null : view.findViewById(toShow);
	}

	private void hideAllStamps() {
		// Stamp views are looked up only while the hand layout is inflated.
		if (!_isWaitingForHand) {
			findViewById(R.id.hs_fault).setVisibility(View.INVISIBLE);
			findViewById(R.id.hs_scoop).setVisibility(View.INVISIBLE);
			findViewById(R.id.hs_scooped).setVisibility(View.INVISIBLE);
		}
	}

	public void updateViewModel(HandScoreViewModel model,
			boolean dontUpdateIfAlreadySetWithCards) {
		_model = model;

		// Captured before any swap, so going from waiting to hand forces a bind even when the
		// caller asked to skip.
		boolean wasWaitingForHand = _isWaitingForHand;

		// Going from waiting to hand swaps in the hand layout, inflated from the activity's base
		// context.
		if (_model.Play != null && _model.Play.PlayerHand != null
				&& _isWaitingForHand) {
			Activity activity = getActivity();
			// Without an activity the model stays stored, but nothing is swapped or bound.
			if (activity == null)
				return;

			Mylog.d("updateViewModel(): Going from NOHAND to HAND " + this
					+ ", Model: " + model + ", ACTIVITY NULL? "
					+ (activity == null));

			_isWaitingForHand = false;
			LayoutInflater inflater = LayoutInflater.from(activity
					.getBaseContext());
			View child = createViewForHand(_layoutRoot, inflater);
			_layoutRoot.removeAllViews();
			_layoutRoot.addView(child);
		}

		// Because && binds tighter than ||, this runs whenever there is no play, even with the
		// waiting layout already inflated, or when the hand is missing while the hand layout is
		// shown.
		if (_model.Play == null || model.Play.PlayerHand == null
				&& !_isWaitingForHand) {
			Activity activity = getActivity();
			if (activity == null)
				return;

			Mylog.d("updateViewModel(): Going from HAND to NOHAND " + this
					+ ", Model: " + model);

			_isWaitingForHand = true;
			LayoutInflater inflater = LayoutInflater.from(activity
					.getBaseContext());
			View child = createViewForHand(_layoutRoot, inflater);
			_layoutRoot.removeAllViews();
			_layoutRoot.addView(child);

			// Forces the bind below for the freshly inflated layout.
			wasWaitingForHand = true;
		}

		// For example, a model with cards passed with the flag true while cards are already shown
		// skips everything below, leaving the old texts and stamp.
		if (wasWaitingForHand || !dontUpdateIfAlreadySetWithCards) 
		{
			Mylog.d("updateViewMode()l: calling bind() " + this
					+ "\nOLD: " + _model + ",\nNEW: " + model);
			bindUi();

			if (_layoutRoot != null)
			{
				_layoutRoot.invalidate();
			}
			
			if (this != null)
			{
				// All stamps are hidden first, then only the one chosen for the current points is
				// shown, so a stamp from an earlier model disappears.
				hideAllStamps();
				showStamp(this);
			}
		}
	}

	private Activity getActivity() {
		// The context must be an Activity for this cast; a null context gives null.
		return (Activity) getContext();
	}

}
