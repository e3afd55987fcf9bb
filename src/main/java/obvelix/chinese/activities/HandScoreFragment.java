/*
 * Hosts a HandScoreView that renders a HandScoreViewModel and swaps in new models broadcast over
 * Container.Messenger. The model comes from a constructor or, after recreation, from the saved
 * Bundle; onCreateView builds the view from it and onViewCreated binds it and shows the stamp.
 * Between onStart and onStop the fragment listens for update messages and applies only those whose
 * ViewIndex matches its own.
 */
package obvelix.chinese.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrano.lang.ExceptionHelper;
import com.syrano.pubsub.IMessageListener;

import obvelix.chinese.R;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.pubsub.messages.HandScoreViewModelUpdateMessage;
import obvelix.chinese.ui.HandScoreViewModel;
import obvelix.chinese.views.HandScoreView;

/**
 * The lint suppression covers the extra constructors; on recreation the framework uses the
 * no-argument one, and the model is then restored from saved state.
 */
@SuppressLint("ValidFragment")
public class HandScoreFragment extends Fragment implements IMessageListener<HandScoreViewModelUpdateMessage> {

    private HandScoreViewModel _model;
    private HandScoreView mView;

    public HandScoreFragment() {
        _model = new HandScoreViewModel();
    }

    public HandScoreFragment(HandScoreViewModel model) {
        _model = model;
    }

    /**
     * Starts from an empty model tagged with viewIndex so broadcasts for that index reach this
     * fragment.
     */
    public HandScoreFragment(int viewIndex) {
        this();
        _model.ViewIndex = viewIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Mylog.d("Fragment - onCreateView. Model: " + _model + ", This: " + this);

        // Restores only while the model has no Play, so a model passed in or set through
        // updateViewModel takes precedence over saved state.
        if (_model.Play == null && savedInstanceState != null) {
            loadInstanceState(savedInstanceState);
            Mylog.i("Loading hand from bundle . Is Null: " + (_model.Play == null));
        }

        mView = new HandScoreView(getActivity(), null, _model);
        mView.setTag("HandScoreView");
        mView.setId(R.id.hand_score_view_id);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        try {
            Mylog.d("Fragment - onViewCreated " + this + " , mView=null?" + (mView == null));
            // Binding errors are only logged, so a failed bind still leaves the view in place.
            mView.bindUi();
            mView.showStamp();
        } catch (Exception ex) {
            Mylog.e(ExceptionHelper.getTypeAndTrace(ex));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Container.Messenger.unsuscribeAll(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Mylog.d("Fragment - Listening to viewmodel mesages" + this);
        Container.Messenger.subscribe(HandScoreViewModelUpdateMessage.class, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Stored under the key Model, which loadInstanceState reads back.
        if (_model != null) {
            outState.putSerializable("Model", _model);
            Mylog.i("HSF Saved model " + _model);
        }
    }

    private void loadInstanceState(Bundle savedInstanceState) {
        _model = (HandScoreViewModel)savedInstanceState.get("Model");
        Mylog.i("HSF Loaded model " + _model);
        _model.IsAnimationRendered = true;
    }

    @Override
    public void onEventMessageReceived(HandScoreViewModelUpdateMessage msg) {

        try {
            if (msg instanceof HandScoreViewModelUpdateMessage) {
                // Several fragments may listen at once; ViewIndex picks the one this update
                // belongs to.
                if (msg.ViewModel.ViewIndex == _model.ViewIndex) {
                    updateViewModel(msg.ViewModel);
                }
            }
        } catch(Exception ex) {
            Container.ErrorHandler.showAndLogError(getActivity().getBaseContext(), ex);
        }
    }

    public void updateViewModel(HandScoreViewModel model) {
        updateViewModel(model, false);
    }

    public void updateViewModel(HandScoreViewModel model, boolean dontUpdateIfAlreadySetWithCards) {
        _model = model;

        // Without a view, the stored model is picked up in onCreateView
        if (mView == null) {
            Mylog.w("mView is null in updateViewModel");
            return;
        }

        mView.updateViewModel(model, dontUpdateIfAlreadySetWithCards);
    }
}
