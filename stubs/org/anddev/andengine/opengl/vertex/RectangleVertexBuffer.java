// Stand-in for the AndEngine GLES1 engine class (type only: there is no GL vertex buffer).
package org.anddev.andengine.opengl.vertex;

public class RectangleVertexBuffer
{
}
