// Stand-in for the AndEngine GLES1 engine class (type only: no text is drawn).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;

public class Text extends Entity
{
}
