package org.caldavo.bump.tools;

import com.jme.image.Image;
import com.jme.image.Texture;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureKey;
import com.jme.util.TextureManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>RuntimeTextureCombiner</code> combines each normal map texture with its matching
 * bump map at runtime, putting the bump map into the alpha channel of the normal map.
 */
public class RuntimeTextureCombiner implements BumpTextureHandler {
    
    private static final Logger log = Logger.getLogger(RuntimeTextureCombiner.class.getName());
    /**
     * Textures already handled, by texture key. The bump map location is found by replacing the
     * normal map identifier in the normal map url with the bump map identifier.
     * By default the file normal.jpg is paired with bump.jpg.
     */
    private Map<TextureKey, Texture> combined;
    /**
     * Default pairing: "rock_normal.jpg" maps to "rock_bump.jpg".
     */
    private String normalIdentifier = "normal.";
    private String bumpIdentifier = "bump.";
    
    public RuntimeTextureCombiner() {
        combined = new HashMap<TextureKey, Texture>();
    }
    
    /**
     * You can substitute your normal map postfix for normal. and pair it with your bump map by supplying the identifier
     * which will be replaced by the bump map identifier.
     * @param normalIdentifier the normal map identifier (normally it is "normal." for normal.jpg)
     * @param bumpIdentifier the bump map identifier (normally it is "bump." for bump.jpg).
     */
    public RuntimeTextureCombiner(String normalIdentifier, String bumpIdentifier) {
        this();
        this.normalIdentifier = normalIdentifier;
        this.bumpIdentifier = bumpIdentifier;
    }

    /**
     * The normal map identifier.
     * @return the identifier which normally has the value "normal." to indicate that the normal.jpg is the normal map.
     */
    public String getNormalIdentifier() {
        return normalIdentifier;
    }

    /**
     * The bump map identifier.
     * @return the identifier of the bump map. Normally "bump.".
     */
    public String getBumpIdentifier() {
        return bumpIdentifier;
    }

    /**
     * If the identifier ("normal.*") differs from "normal.jpg"
     * @param normalIdentifier the identifier of the normal map file.
     */
    public void setNormalIdentifier(String normalIdentifier) {
        this.normalIdentifier = normalIdentifier;
    }

    /**
     * If the identifier ("bump.*") differs from "bump.jpg"
     * @param bumpIdentifier the identifier of the bump map file.
     */
    public void setBumpIdentifier(String bumpIdentifier) {
        this.bumpIdentifier = bumpIdentifier;
    }
    
    /**
     * Give this method each normal map texture worth combining with its bump map correspondent.
     * @param normalMap the texture which has image data which is to be the normal map of a normal and bump map combination.
     */
    public void handleTexture(Texture normalMap) {

        // A key is handled once. It is recorded even when no bump map was found, so a missing bump
        // map is never retried.
        if (combined.get(normalMap.getTextureKey()) != null) {
            return;
        }

        if (normalMap.getImage() == null) {
            log.log(Level.WARNING, "The texture is not loaded.");
            return;
        }

        URL bumpUrl = makeBumpUrl(normalMap.getTextureKey().getLocation());

        // A failed load is detected by identity with the default texture image, not by null.
        Image bumpImage = TextureManager.loadImage(bumpUrl, normalMap.getTextureKey().isFlipped());

        if (bumpImage == TextureState.getDefaultTextureImage()) {

            if (bumpUrl == null) {
                log.log(Level.WARNING, "Bump map file name could not be resolved.");
            } else {
                log.log(Level.WARNING, "Bump map file \"{0}\" was not found.", bumpUrl.getFile());
            }

        } else {

            Image newImage = NormalBumpCombiner.combine(normalMap.getImage(), bumpImage);

            // null when the maps can't be combined: the normal map keeps its image
            if (newImage != null) {
                normalMap.setImage(newImage);
            }

        }

        combined.put(normalMap.getTextureKey(), normalMap);
    }

    private URL makeBumpUrl(URL normalUrl) {

        try {

            String file = normalUrl.getFile();

            // Every occurrence is replaced, so an identifier that also appears in a directory name
            // changes that part of the path too.
            String newFile = file.replace(normalIdentifier, bumpIdentifier);

            // An unchanged path means the identifier was absent. Null is returned, which the
            // caller reports as an unresolved name.
            if (file.equals(newFile)) {
                return null;
            }

            // Only protocol, host, port and the new file carry over; any URL reference part is not
            // kept.
            return new URL(normalUrl.getProtocol(), normalUrl.getHost(), normalUrl.getPort(), newFile);

        } catch (MalformedURLException e) {

            log.log(Level.WARNING, "Unexpected problem forming a new url.", e);

            return null;

        }

    }

    
}
