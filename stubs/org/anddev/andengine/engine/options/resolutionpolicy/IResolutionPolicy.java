// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy
{
}
