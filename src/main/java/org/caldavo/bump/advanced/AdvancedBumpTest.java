/*
 * Interactive demo that shows three sample meshes (sphere, torus, box) with a colour map and a
 * combined map, tangent attributes from AdvancedTangentGenerator, and one shared GLSL shader
 * state. That state's fragment program is chosen from four variants. simpleInitGame builds the
 * light, textures, meshes, shader and key bindings, and must run before simpleUpdate, which uses
 * those fields. Each frame simpleUpdate handles key toggles for mesh, debug overlay, model motion,
 * light orbit, shader type and shader quality. Shader changes reload the program and reset its
 * uniforms, the current mesh bounces along x, and the light follows a box swung around the Z axis.
 */
package org.caldavo.bump.advanced;

import com.jme.app.SimpleGame;
import com.jme.image.Texture;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.light.PointLight;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.Text;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;
import com.jme.scene.shape.Sphere;
import com.jme.scene.shape.Torus;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;
import com.jme.util.resource.ResourceLocatorTool;
import com.jme.util.resource.SimpleResourceLocator;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.caldavo.bump.AdvancedTangentGenerator;
import org.caldavo.bump.injector.InjectorDataLogic;

public class AdvancedBumpTest extends SimpleGame {

    private KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();
    /**
     * These command names are registered with keys in simpleInitGame and tested in simpleUpdate.
     */
    private String toggleShaderQuality = "toggleShaderQuality";
    private String toggleShaderType = "toggleShaderType";
    private String toggleModelMotion = "toggleModelMotion";
    private String toggleLightRotation = "toggleLightMotion";
    private String toggleDebug = "toggleDebug";
    private String toggleMesh = "toggleMesh";
    private Text infoText;

    private final String vertDir = "org/caldavo/bump/shader/advanced/";
    private final String fragDir = "org/caldavo/bump/shader/advanced/";

    private final String vertShader = "tangentspace";
    /**
     * Index / 2 selects the technique (0 normal map, 1 parallax) and index % 2 selects the quality
     * (0 fast, 1 hq), which the two shader toggles rely on.
     */
    private final String[] fragShader = { "fast.normalmap", "hq.normalmap",
            "fast.parallax", "hq.parallax"};
    /**
     * Starts at 3, the hq.parallax variant.
     */
    private int selectedShader = 3;

    private GLSLShaderObjectsState shaderState;
    /**
     * Defaults to 0, so the sphere is shown first.
     */
    private int selectedMesh;
    private TriMesh[] sampleMeshes;
    private Node[] debugData;
    private boolean debug = false;

    private boolean invertMotion = false;
    /**
     * The current mesh moves along x and turns around past these bounds, and a speed of 0 keeps it
     * still until toggled.
     */
    private float max = 10;
    private float min = -10;
    private float modelMotionSpeed = 0;
    private PointLight light;

    /**
     * The box sits 15 units off boxNode's origin in y and z, so rotating boxNode about Z moves the
     * box on a circle of radius 15 at z = 15, and the light copies that position.
     */
    private Box box = new Box("", new Vector3f(0,0,0), 2, 2, 2);
    private Node boxNode = new Node();
    private float rotationAngle;
    private Vector3f rotationAxis = Vector3f.UNIT_Z.clone();
    /**
     * At PI/6 radians per second one full orbit takes 12 seconds.
     */
    private float lightRotationSpeed = FastMath.PI / 6;


    protected void simpleInitGame() {
        box.setLocalTranslation(0, 15, 15);
        boxNode.attachChild(box);

        // Dropping the default lights leaves this point light as the only one.
        lightState.detachAll();
        light = new PointLight();
        light.setAttenuate(false);
        light.setAmbient(getGray(0.4f));
        light.setDiffuse(getGray(0.8f));
        light.setSpecular(getGray(0.8f));
        // Cloned so the light owns its location vector, which simpleUpdate later changes in place.
        light.setLocation(box.getLocalTranslation().clone());
        light.setEnabled(true);
        lightState.attach(light);
        lightState.setGlobalAmbient(getGray(0.2f));

        // marker
        Sphere lp = new Sphere("LightPos", new Vector3f(0,0,0), 20, 20, .3f);
        lp.setLocalTranslation(light.getLocation());
        // light combine mode 0: lighting off for the marker
        lp.setLightCombineMode(0);
        rootNode.attachChild(lp);

        // material
        MaterialState ms = display.getRenderer().createMaterialState();
        ms.setAmbient(getGray(0.6f));
        ms.setDiffuse(getGray(0.8f));
        ms.setSpecular(getGray(0.2f));
        ms.setShininess(10);

        // retrieve sample texture
        try {
            ResourceLocatorTool.addResourceLocator("texture",
                    new SimpleResourceLocator(this.getClass().getClassLoader()
                    .getResource("jmetest/data/images/Monkey.jpg")));
            ResourceLocatorTool.addResourceLocator("texture",
                    new SimpleResourceLocator(this.getClass().getClassLoader()
                    .getResource("org/caldavo/bump/rockwall_combined2.png")));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // set up shader
        shaderState = display.getRenderer().createGLSLShaderObjectsState();
        shaderState.load(
                getShader(vertShader, "vert"),
                getShader(fragShader[selectedShader], "frag"));
        // InjectorDataLogic makes each ShaderTriBatch inject its attribute data at render time.
        shaderState.setShaderDataLogic(new InjectorDataLogic());

        sampleMeshes = new TriMesh[] {
                // sample mesh
                new Sphere("Test Sphere", new Vector3f(), 25, 25, 10),
                new Torus("Test Torus", 25, 25, 4, 7),
                new Box("Test Box", new Vector3f(0,0,0), 7, 7, 7)
        };

        // Debug nodes are kept parallel to sampleMeshes by index.
        debugData = new Node[sampleMeshes.length];

        // add attribute buffers
        AdvancedTangentGenerator tanGen = new AdvancedTangentGenerator(
                shaderState, "Tangent", "FlipBinormal");
        // Debug output is turned on before generation so that getAllInfo has data for each mesh.
        tanGen.setGenerateDebugData(true);


        for (int i = 0; i < sampleMeshes.length; i++) {
            // Each mesh gets its own TextureState, so the scale and wrap changes made after the
            // loop apply per mesh.
            Texture texture0 = TextureManager.loadTexture(
                    "rockwall2.jpg", 6,
                    1, 1, true);
            // specifying -2 in the format will load the image as the default
            // format instead of a greyscale texture (which defaults r value
            // to 0 by default in openGL).
            Texture texture1 = TextureManager.loadTexture(
                    "rockwall_combined2.png", 6,
                    1, -2, 1, true);
            TextureState ts = display.getRenderer().createTextureState();
            ts.setTexture(texture0);
            // Unit 0 holds the colour map and unit 1 the combined map, matching the sampler
            // uniforms set in setShaderVars.
            ts.setTexture(texture1, 1);


            TriMesh currentMesh = sampleMeshes[i];
            currentMesh.setRenderState(ms);

            currentMesh.setRenderState(ts);
            // All meshes share this one shader state, so reloadShader changes the program for
            // every mesh.
            currentMesh.setRenderState(shaderState);

            // Tangents are built from texture unit 0 coordinates, and the mesh's batches are
            // replaced with ShaderTriBatch copies carrying the attribute injectors.
            tanGen.generateTangents(currentMesh, 0);
            // Read right after each generation so that every slot holds the data of its own mesh.
            debugData[i] = tanGen.getAllInfo();
        }

        // Turns the sphere -90 degrees about X.
        sampleMeshes[0].getLocalRotation().fromAngleAxis(-FastMath.HALF_PI,
                new Vector3f(1,0,0));
        TextureState ts = (TextureState)sampleMeshes[0].getRenderState(RenderState.RS_TEXTURE);
        ts.getTexture(0).setScale(new Vector3f(4,2,0));
        ts.getTexture(0).setWrap(3);
        ts.getTexture(1).setWrap(3);

        sampleMeshes[1].getLocalRotation().fromAngleAxis(-FastMath.QUARTER_PI,
                new Vector3f(1,0,0));
        ts = (TextureState)sampleMeshes[1].getRenderState(RenderState.RS_TEXTURE);
        float scale = 3;
        ts.getTexture(0).setScale(new Vector3f(scale,scale,0));
        ts.getTexture(0).setWrap(3);
        ts.getTexture(1).setWrap(3);

        // Only the selected mesh is attached, and the other meshes wait in the array.
        rootNode.attachChild(sampleMeshes[selectedMesh]);
        if (debug) {
            rootNode.attachChild(debugData[selectedMesh]);
        }


        setShaderVars();


        // setup key commands
        keyboard.add(toggleShaderType, KeyInput.KEY_1);
        keyboard.add(toggleShaderQuality, KeyInput.KEY_2);
        keyboard.add(toggleModelMotion, KeyInput.KEY_PERIOD);
        keyboard.add(toggleLightRotation, KeyInput.KEY_COMMA);
        keyboard.add(toggleDebug, KeyInput.KEY_Y);
        keyboard.add(toggleMesh, KeyInput.KEY_M);


        // display text
        infoText = Text.createDefaultTextLabel("infoText");
        infoText.setTextureCombineMode(5);
        infoText.setLocalTranslation(10, display.getHeight()-20, 0);
        infoText.print("Selected shader: " + fragShader[selectedShader]);
        fpsNode.attachChild(infoText);

    }

    private void setShaderVars() {
        // Old uniforms are cleared first because parallax and normal map variants use different
        // sets.
        shaderState.clearUniforms();

        // set up shader data
        shaderState.setUniform("ColorMap", 0);
        // Indices 2 and 3 are the parallax variants, which read CombinedMap and the height
        // settings, while 0 and 1 read NormalMap from the same unit 1.
        if(selectedShader > 1) {
            shaderState.setUniform("CombinedMap", 1);
            shaderState.setUniform("HeightFactor", 0.08f);
            shaderState.setUniform("HeightBias", 0.06f);
        } else {
            shaderState.setUniform("NormalMap", 1);
        }
    }

    private ColorRGBA getGray(float intensity) {
        return new ColorRGBA(intensity, intensity, intensity, 1);
    }

    /**
     * For example, ("tangentspace", "vert") resolves to
     * org/caldavo/bump/shader/advanced/tangentspace.vert.glsl, and a missing file is reported and
     * returned as null.
     */
    private URL getShader(String name, String type) {
        String shaderDir;
        if ("vert".equals(type)) {
            shaderDir = vertDir;
        } else {
            shaderDir = fragDir;
        }
        URL shader = this.getClass().getClassLoader()
                .getResource(shaderDir + name + "." + type + ".glsl");
        if(shader == null){
            System.out.println("No shader found.");
        }
        return shader;
    }


    private void reloadShader() {
        shaderState.load(
                getShader(vertShader, "vert"),
                getShader(fragShader[selectedShader], "frag"));
        // Uniforms are set again after the load, and the label is updated to the new variant name.
        rootNode.updateRenderState();
        setShaderVars();
        infoText.print("Selected shader: " + fragShader[selectedShader]);
    }

    protected void simpleUpdate() {

        // With allowRepeats false, holding a key fires each toggle once instead of every frame.
        if (keyboard.isValidCommand(toggleMesh, false)) {
            TriMesh lastMesh = sampleMeshes[selectedMesh];
            if (debug) {
                rootNode.detachChild(debugData[selectedMesh]);
            }
            selectedMesh++;
            // Wraps from the last mesh back to index 0.
            if (selectedMesh >= sampleMeshes.length) {
                selectedMesh = 0;
            }
            if (debug) {
                rootNode.attachChild(debugData[selectedMesh]);
                debugData[selectedMesh].updateRenderState();
            }
            TriMesh currentMesh = sampleMeshes[selectedMesh];
            rootNode.detachChild(lastMesh);
            rootNode.attachChild(currentMesh);
            currentMesh.updateRenderState();
            // Copying the old translation lets the bounce continue from the same x position.
            currentMesh.getLocalTranslation().set(lastMesh.getLocalTranslation());
            setShaderVars();
        }

        if (keyboard.isValidCommand(toggleDebug, false)) {
            debug = !debug;
            if (debug) {
                rootNode.attachChild(debugData[selectedMesh]);
                debugData[selectedMesh].updateRenderState();
            } else {
                rootNode.detachChild(debugData[selectedMesh]);
            }
        }

        if (keyboard.isValidCommand(toggleModelMotion, false)) {
            if (modelMotionSpeed == 0) modelMotionSpeed = 10;
            else modelMotionSpeed = 0;
        }

        if (keyboard.isValidCommand(toggleLightRotation, false)) {
            if (lightRotationSpeed == 0) lightRotationSpeed = FastMath.PI / 6;
            else lightRotationSpeed = 0;
        }

        if (keyboard.isValidCommand(toggleShaderType, false)) {
            // Adding 2 modulo 4 switches technique and keeps quality, for example 3 to 1, 1 to 3,
            // 0 to 2.
            selectedShader = (selectedShader + 2) % 4;
            reloadShader();
        }

        if (keyboard.isValidCommand(toggleShaderQuality, false)) {
            // Flips only the quality bit within the pair, for example 3 gives 1*2 + 0 = 2, and 2
            // gives 3.
            selectedShader = (selectedShader / 2) * 2 + (selectedShader + 1) % 2;
            reloadShader();
        }

        TriMesh currentMesh = sampleMeshes[selectedMesh];

        // The flag changes only when the mesh is outside a bound, so it turns around once per pass
        // rather than every frame past the limit.
        if (!invertMotion && currentMesh.getLocalTranslation().x > max) {
            invertMotion = true;
        } else if (invertMotion && currentMesh.getLocalTranslation().x < min) {
            invertMotion = false;
        }
        // At speed 10 and a tpf of 0.02 the mesh moves 0.2 units per frame.
        currentMesh.getLocalTranslation().x += modelMotionSpeed * tpf * (invertMotion ? -1 : 1);

        if (lightRotationSpeed != 0) {
            rotationAngle += lightRotationSpeed * tpf;
            // Resetting to 0 keeps the angle within one turn.
            if (rotationAngle > FastMath.TWO_PI) {
                rotationAngle = 0;
            }
            boxNode.getLocalRotation().fromAngleAxis(rotationAngle, rotationAxis);
            // boxNode is not attached to rootNode, so its world transforms are refreshed here
            // before the box's world translation is read.
            boxNode.updateGeometricState(0, true);
            // The light's location vector is updated in place to the box's new world position.
            light.getLocation().set(box.getWorldTranslation());
        }

    }

    protected void updateInput() {
        super.updateInput();
    }

    public static void main(String[] args) {
        Logger.getLogger("").setLevel(Level.WARNING);
        // The first root handler is lowered to FINE so that FINE messages from org.caldavo loggers
        // pass while the root logger stays at WARNING.
        Logger.getLogger("").getHandlers()[0].setLevel(Level.FINE);
        Logger.getLogger("org.caldavo").setLevel(Level.FINE);

        // Only SEVERE messages from the LWJGL shader state logger are shown.
        Logger.getLogger("com.jme.scene.state.lwjgl.LWJGLShaderObjectsState").setLevel(Level.SEVERE);


        AdvancedBumpTest game = new AdvancedBumpTest();
        game.setDialogBehaviour(1);
        game.start();
    }
}
