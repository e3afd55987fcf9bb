// Stand-in for the AndEngine GLES1 engine class: what is shown behind the scene.
package org.anddev.andengine.entity.scene.background;

public interface IBackground
{
}
