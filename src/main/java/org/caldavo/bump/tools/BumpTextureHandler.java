/*
 * Contract for code that processes a texture for bump mapping in place; nothing is returned.
 */
package org.caldavo.bump.tools;

import com.jme.image.Texture;

public interface BumpTextureHandler
{
    public void handleTexture(Texture texture);    
}
