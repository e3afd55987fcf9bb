/*
 * Sprite acting as a button: touch calls animate its scale and notify click listeners, and all are
 * ignored while disabled. pressed grows it to 1.2 times the resting scale; both release calls
 * shrink it back, but only releasedInside fires listeners. A release during the grow is deferred
 * until the grow's finish callback, which this class receives as modifier listener.
 */
package obvelix.chinese.graphics;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import obvelix.chinese.interfaces.IClickListener;
import obvelix.chinese.logging.Mylog;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ButtonSprite extends NilzorSprite implements IModifier.IModifierListener<IEntity> {

    private boolean _isEnabled = true;
    private boolean _isBig;
    private boolean _delayedDownScale = false;
    private ScaleModifier _scaleUpAnim = null;

    ArrayList<IClickListener> _clickListeners = new ArrayList<IClickListener>();
    /**
     * _currentScale holds the target of the latest animation, set when it starts, not when it
     * ends.
     */
    private float _normalScale;
    private float _currentScale;

    public ButtonSprite(float pX, float pY,
                        TextureRegion pTextureRegion) {
            super(pX, pY, pTextureRegion);
            // The resting scale is read once here, so only setScalePerma moves it later.
            _normalScale = this.getScaleX();
            _currentScale = _normalScale;

    }

	/**
	 * Fires listeners with no animation, unlike releasedInside.
	 */
	public void clicked() {
        if (_isEnabled)
            onClick();
	}

    public void pressed() {
        if (_isEnabled) {
            startAnimPressed();
        }
    }

    public void releasedInside() {
        if (_isEnabled) {
            startAnimReleased();
            onClick();
        }
    }

    public void releasedOutside() {
        if (_isEnabled) {
            startAnimReleased();
        }
    }

	private void onClick() {
		for (IClickListener listener : _clickListeners)
			listener.onClick(this);
	}

    public void setEnabled(boolean enable) {
        _isEnabled = enable;
        updateEnabledVisuals();
    }

    private void updateEnabledVisuals() {
        if (_isEnabled) {
            // Enabling restores only alpha; the blend function set on disabling stays in place.
            this.setAlpha(1);
        }
        else {
            // Make the sprite translucent
            this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            this.setAlpha(0.5f);
        }
    }

    @Override
    public void setScalePerma(float factor) {
        super.setScalePerma(factor);
        _currentScale = factor;
        _normalScale = factor;
    }

	private void startAnim() {
        float newScale = _normalScale * 1.2f;
        ScaleModifier scaleMod1 = new ScaleModifier(0.05f, _normalScale, newScale);
        ScaleModifier scaleMod2 = new ScaleModifier(0.08f, newScale, _normalScale);
        SequenceEntityModifier seq = new SequenceEntityModifier(scaleMod1, scaleMod2);
        registerEntityModifier(seq);
        _isBig = true;
	}

    private void startAnimPressed() {
        float newScale = _normalScale * 1.2f;
        Mylog.w("Scaling UP to " + newScale);
        _scaleUpAnim = new ScaleModifier(0.05f, _currentScale, newScale);
        registerEntityModifier(_scaleUpAnim);
        // The listener lets onModifierFinished run a shrink that was deferred while this grow ran.
        _scaleUpAnim.addModifierListener(this);

        _currentScale = newScale;
        _isBig = true;
    }

    private void startAnimReleased() {
        Mylog.w("Scaling DOWN to " + _normalScale);
        // Example: with resting scale 1, a release 0.02 s after press finds the 0.05 s grow to 1.2
        // unfinished, so the shrink waits and then runs from 1.2 back to 1.
        if (_scaleUpAnim != null && !_scaleUpAnim.isFinished()) {
            Mylog.w("  Nah...have to wait for anim up to complete");
            _delayedDownScale = true;
        }
        else {
            ScaleModifier scaleMod1 = new ScaleModifier(0.05f, _currentScale, _normalScale);
            registerEntityModifier(scaleMod1);
            // Reset only when the shrink runs, so a deferred one still shrinks from the grown scale.
            _currentScale = _normalScale;
        }
        _isBig = false;
    }

    public void addClickListener(IClickListener listener) {
		_clickListeners.add(listener);
	}

	public void removeClickListener(IClickListener listener) {
		_clickListeners.remove(listener);
	}

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // Each grow registers the listener anew, so it is dropped once that grow ends.
        pModifier.removeModifierListener(this);
        if (_delayedDownScale) {
            _delayedDownScale = false;
            // _scaleUpAnim is now finished, so this call shrinks immediately instead of deferring
            // again.
            startAnimReleased();
        }
    }
}
