// Stand-in for the AndEngine GLES1 engine class: changes an item over time and tells listeners when it starts and finishes.
package org.anddev.andengine.util.modifier;

public interface IModifier<T>
{
	boolean isFinished();

	void addModifierListener(IModifierListener<T> listener);

	void removeModifierListener(IModifierListener<T> listener);

	/** Advances by up to the given seconds; returns the seconds used. */
	float onUpdate(float secondsElapsed, T item);

	interface IModifierListener<T>
	{
		void onModifierStarted(IModifier<T> modifier, T item);

		void onModifierFinished(IModifier<T> modifier, T item);
	}
}
