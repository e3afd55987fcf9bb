// Stand-in for the AndEngine GLES1 engine class: sized from its texture region unless a size is given; the vertex buffer is not used.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Sprite extends BaseSprite
{
	public Sprite(float x, float y, TextureRegion textureRegion)
	{
		super(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion);
	}

	public Sprite(float x, float y, float width, float height, TextureRegion textureRegion)
	{
		super(x, y, width, height, textureRegion);
	}

	public Sprite(float x, float y, TextureRegion textureRegion, RectangleVertexBuffer vertexBuffer)
	{
		this(x, y, textureRegion);
	}

	public Sprite(float x, float y, float width, float height, TextureRegion textureRegion, RectangleVertexBuffer vertexBuffer)
	{
		this(x, y, width, height, textureRegion);
	}
}
