// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity
{
	float getX();

	float getY();

	void setPosition(float x, float y);

	float getRotation();

	void setRotation(float rotation);

	void setScale(float scale);

	int getZIndex();

	void setZIndex(int zIndex);

	void attachChild(IEntity child);

	IEntity getLastChild();

	IEntity getParent();

	void setParent(IEntity parent);

	void registerEntityModifier(IEntityModifier modifier);

	/** Scene point to this entity's own (unrotated, unscaled) coordinates. */
	float[] convertSceneToLocalCoordinates(float x, float y);

	void onUpdate(float secondsElapsed);
}
