/*
 * Displays bump-mapped meshes (a sphere, a torus and a box) with GLSL normal-map or parallax
 * shaders, lit by a point light that can orbit, and uses keys to switch the mesh, the shader, the
 * motion and the debug overlays. simpleInitGame builds all three meshes up front. They share one
 * material state and one shader state, but each has its own texture state with color, normal and
 * height maps on units 0 to 2. BasicTangentGenerator runs on each mesh, and its getAllInfo node is
 * stored as that mesh's debug overlay. Only sampleMeshes[selectedMesh] is attached at any time.
 * setShaderVars binds the shader attributes to that mesh's tangent and binormal buffers, so it
 * must run again whenever the mesh or the loaded shader changes. Each frame, simpleUpdate polls
 * the key commands, then slides the mesh along x and orbits the light.
 */
package org.caldavo.bump.basic;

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

import org.caldavo.bump.BasicTangentGenerator;

public class BumpMeshTest extends SimpleGame
{
	/**
	 * Command names registered in simpleInitGame and polled in simpleUpdate; each string only has
	 * to match between add and isValidCommand.
	 */
	private KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();
	private String toggleShaderQuality = "toggleShaderQuality";
	private String toggleShaderType = "toggleShaderType";
	private String toggleModelMotion = "toggleModelMotion";
	private String toggleLightRotation = "toggleLightMotion";
	private String toggleDebug = "toggleDebug";
	private String toggleMesh = "toggleMesh";
	private Text infoText;

	/* Shader Data */
	private final String vertDir = "org/caldavo/bump/shader/basic/";
	/**
	 * Both directories are the same path; getShader still chooses between them by type.
	 */
	private final String fragDir = "org/caldavo/bump/shader/basic/";
	private final String vertShader = "tangentspace";
	/**
	 * Order matters: even index means fast and odd means hq, 0-1 are normal map and 2-3 are
	 * parallax. The toggle arithmetic in simpleUpdate and the selectedShader > 1 test in
	 * setShaderVars rely on this order. The start value 3 selects hq.parallax.
	 */
	private final String[] fragShader = {"fast.normalmap", "hq.normalmap", "fast.parallax", "hq.parallax"};
	private int selectedShader = 3;

	/* Mesh Data */
	private GLSLShaderObjectsState shaderState;
	/**
	 * Index into both sampleMeshes and debugData; it starts at 0, so the sphere is shown first.
	 */
	private int selectedMesh;
	private TriMesh[] sampleMeshes;
	/**
	 * Parallel to sampleMeshes: debugData[i] is the debug node produced for sampleMeshes[i].
	 */
	private Node[] debugData;
	/**
	 * True exactly when debugData[selectedMesh] is attached to rootNode; the toggles keep the two
	 * in step.
	 */
	private boolean debug = false;

	/* Local model animation variables */
	private boolean invertMotion = false;
	private float max = 10;
	private float min = -10;
	private float modelMotionSpeed = 0;

	/* Lighting and lightpos model animation variables */
	private PointLight light;
	/**
	 * The box is placed at (0, 15, 15) inside boxNode. Rotating boxNode about Z moves the box's
	 * world position around a circle, and the light follows it. boxNode is not attached to
	 * rootNode; simpleUpdate updates it by hand.
	 */
	private Box box = new Box( "", new Vector3f( 0, 0, 0 ), 2, 2, 2 );
	private Node boxNode = new Node();
	/**
	 * Current orbit angle in radians, kept in the range 0 to 2π by simpleUpdate.
	 */
	private float rotationAngle;
	private Vector3f rotationAxis = Vector3f.UNIT_Z.clone();
	/**
	 * π/6 radians per second, so one full orbit takes 12 seconds.
	 */
	private float lightRotationSpeed = FastMath.PI / 6;

	protected void simpleInitGame()
	{
		/* Init lightpos model node. */
		box.setLocalTranslation( 0, 15, 15 );
		boxNode.attachChild( box );

		/* Init light influencing the sample meshes. */
		lightState.detachAll();
		light = new PointLight();
		light.setAttenuate( false );
		light.setAmbient( getGray( 0.4f ) );
		light.setDiffuse( getGray( 0.8f ) );
		light.setSpecular( getGray( 0.8f ) );
		// The location is a clone, so writing into the light's location later does not change the
		// box's translation.
		light.setLocation( box.getLocalTranslation().clone() );
		light.setEnabled( true );
		lightState.attach( light );
		lightState.setGlobalAmbient( getGray( 0.2f ) );

		/* Init lightpos model. */
		Sphere lp = new Sphere( "LightPos", new Vector3f( 0, 0, 0 ), 20, 20, 0.3f );
		lp.setLocalTranslation( light.getLocation() );
		lp.setLightCombineMode( 0 );
		rootNode.attachChild( lp );

		MaterialState ms = display.getRenderer().createMaterialState();
		ms.setAmbient( getGray( 0.6f ) );
		ms.setDiffuse( getGray( 0.8f ) );
		ms.setSpecular( getGray( 0.2f ) );
		ms.setShininess( 10 );

		/* Set texture location for the texture files. */
		try
		{
			ResourceLocatorTool.addResourceLocator(
					"texture", new SimpleResourceLocator(
							getClass().getClassLoader().getResource( "jmetest/data/images/Monkey.jpg" ) ) );
		}
		catch( URISyntaxException e )
		{
			e.printStackTrace();
		}

		// One shader state is shared by all three meshes; setShaderVars re-targets it at whichever
		// mesh is selected.
		shaderState = display.getRenderer().createGLSLShaderObjectsState();
		shaderState.load( this.getShader( vertShader, "vert" ), this.getShader( fragShader[selectedShader], "frag" ) );

		// Sphere of radius 10, torus, and a box with half-extents of 7.
		sampleMeshes = new TriMesh[]{
				new Sphere( "Test Sphere", new Vector3f(), 25, 25, 10 ), new Torus( "Test Torus", 25, 25, 4, 7 ),
				new Box( "Test Box", new Vector3f( 0, 0, 0 ), 7, 7, 7 )};

		debugData = new Node[sampleMeshes.length];

		BasicTangentGenerator tanGen = new BasicTangentGenerator();
		tanGen.setGenerateDebugData( true );

		for( int i = 0; i < sampleMeshes.length; i++ )
		{
			// Each pass builds a new texture state: color map on unit 0, normal map on unit 1,
			// height map on unit 2. The samplers in setShaderVars use the same unit numbers.
			Texture texture0 = TextureManager.loadTexture( "rockwall2.jpg", 6, 1, 1.0f, true );
			Texture texture1 = TextureManager.loadTexture( "rockwall_normal2.jpg", 6, 1, -2, 1.0f, true );
			Texture texture2 = TextureManager.loadTexture( "rockwall_height2.jpg", 6, 1, -2, 1.0f, true );

			TextureState ts = display.getRenderer().createTextureState();
			ts.setTexture( texture0 );
			ts.setTexture( texture1, 1 );
			ts.setTexture( texture2, 2 );

			TriMesh currentMesh = sampleMeshes[i];
			currentMesh.setRenderState( ms );
			currentMesh.setRenderState( ts );
			currentMesh.setRenderState( shaderState );

			// Tangents are generated per mesh, and the debug node is read right after each call
			// and stored at the same index.
			tanGen.generateTangents( currentMesh, 0 );

			debugData[i] = tanGen.getAllInfo();
		}

		// Adjust orientation and texturing of the first mesh.
		sampleMeshes[0].getLocalRotation().fromAngleAxis( -FastMath.HALF_PI, new Vector3f( 1, 0, 0 ) );
		// Only unit 0 gets the (4, 2) scale, so the color map repeats four times one way and twice
		// the other; units 1 and 2 are not scaled here.
		TextureState ts = (TextureState)sampleMeshes[0].getRenderState( RenderState.RS_TEXTURE );
		ts.getTexture( 0 ).setScale( new Vector3f( 4, 2, 0 ) );
		ts.getTexture( 0 ).setWrap( 3 );
		ts.getTexture( 1 ).setWrap( 3 );
		ts.getTexture( 2 ).setWrap( 3 );

		// Adjust orientation and texturing of the second mesh.
		sampleMeshes[1].getLocalRotation().fromAngleAxis( -FastMath.QUARTER_PI, new Vector3f( 1, 0, 0 ) );
		ts = (TextureState)sampleMeshes[1].getRenderState( RenderState.RS_TEXTURE );
		// The torus color map repeats three times in both directions.
		float scale = 3;
		ts.getTexture( 0 ).setScale( new Vector3f( scale, scale, 0 ) );
		ts.getTexture( 0 ).setWrap( 3 );
		ts.getTexture( 1 ).setWrap( 3 );
		ts.getTexture( 2 ).setWrap( 3 );

		// At start only mesh 0 is attached, and because debug is false its overlay is not.
		rootNode.attachChild( sampleMeshes[selectedMesh] );
		if( debug )
		{
			rootNode.attachChild( debugData[selectedMesh] );
		}
		// Runs after the mesh is chosen, so the attribute pointers read mesh 0's buffers.
		setShaderVars();

		keyboard.add( toggleShaderType, KeyInput.KEY_1 );
		keyboard.add( toggleShaderQuality, KeyInput.KEY_2 );
		keyboard.add( toggleModelMotion, KeyInput.KEY_PERIOD );
		keyboard.add( toggleLightRotation, KeyInput.KEY_COMMA );
		keyboard.add( toggleDebug, KeyInput.KEY_Y );
		keyboard.add( toggleMesh, KeyInput.KEY_M );

		infoText = Text.createDefaultTextLabel( "infoText" );
		infoText.setTextureCombineMode( 5 );
		// Top-left, 20 pixels below the top of the display, on fpsNode so it sits with
		// SimpleGame's on-screen text.
		infoText.setLocalTranslation( 10, display.getHeight() - 20, 0 );
		infoText.print( "Selected shader: " + fragShader[selectedShader] );
		fpsNode.attachChild( infoText );
	} // End simpleInitGame

	private void setShaderVars()
	{
		// Clearing first means HeightMap and its factors do not stay set after switching from a
		// parallax shader to a normal-map one.
		shaderState.clearUniforms();
		// Per-vertex attributes from buffer 0 of the selected mesh: 3 floats for the tangent and 1
		// float for the binormal flip.
		shaderState.setAttributePointer( "Tangent", 3, false, 0, sampleMeshes[selectedMesh].getTangentBuffer( 0 ) );
		shaderState.setAttributePointer( "FlipBinormal", 1, false, 0, sampleMeshes[selectedMesh].getBinormalBuffer( 0 ) );
		// Sampler uniforms take texture unit numbers, matching the units filled in simpleInitGame.
		shaderState.setUniform( "ColorMap", 0 );
		shaderState.setUniform( "NormalMap", 1 );
		// Indices 2 and 3 are the parallax shaders, the only ones that sample the height map.
		if( selectedShader > 1 )
		{
			shaderState.setUniform( "HeightMap", 2 );
			shaderState.setUniform( "HeightFactor", 0.08f );
			shaderState.setUniform( "HeightBias", 0.06f );
		}
	}

	private ColorRGBA getGray( float intensity )
	{
		return new ColorRGBA( intensity, intensity, intensity, 1.0f );
	}

	/**
	 * For example, "hq.parallax" with "frag" gives
	 * org/caldavo/bump/shader/basic/hq.parallax.frag.glsl. Any type other than "vert" uses fragDir. If
	 * the file isn't on the classpath, this prints a message and returns null.
	 */
	private URL getShader( String name, String type )
	{
		String shaderDir;
		if( "vert".equals( type ) )
		{
			shaderDir = vertDir;
		}
		else
		{
			shaderDir = fragDir;
		}

		URL shader = getClass().getClassLoader().getResource( shaderDir + name + "." + type + ".glsl" );
		if( shader == null )
		{
			System.out.println( "No shader found." );
		}
		return shader;
	}

	/**
	 * Reloads the fixed vertex shader with the chosen fragment shader, then reapplies attributes
	 * and uniforms. The uniform set differs between the normal-map and parallax shaders.
	 */
	private void reloadShader()
	{
		shaderState.load( this.getShader( vertShader, "vert" ), this.getShader( fragShader[selectedShader], "frag" ) );
		rootNode.updateRenderState();
		setShaderVars();
		infoText.print( "Selected shader: " + fragShader[selectedShader] );
	}

	protected void simpleUpdate()
	{
		/* Cycle through mesh types. */
		if( keyboard.isValidCommand( toggleMesh, false ) )
		{
			// The outgoing mesh is kept so it can be detached and its position copied.
			final TriMesh lastMesh = sampleMeshes[selectedMesh];
			if( debug )
			{
				rootNode.detachChild( debugData[selectedMesh] );
			}
			// Wraps 0 → 1 → 2 → 0.
			selectedMesh++;
			if( selectedMesh >= sampleMeshes.length )
			{
				selectedMesh = 0;
			}
			// The overlay is swapped together with the mesh, so the debug data shown always
			// belongs to the visible mesh.
			if( debug )
			{
				rootNode.attachChild( debugData[selectedMesh] );
				debugData[selectedMesh].updateRenderState();
			}

			final TriMesh currentMesh = sampleMeshes[selectedMesh];
			rootNode.detachChild( lastMesh );
			rootNode.attachChild( currentMesh );
			currentMesh.updateRenderState();
			// Copying the translation keeps the slide continuous across a switch; invertMotion is
			// shared, so the direction carries over.
			currentMesh.getLocalTranslation().set( lastMesh.getLocalTranslation() );
			// Rebinds the attribute pointers to the new mesh's own buffers.
			setShaderVars();
		}

		/* Show/hide debugging data. */
		if( keyboard.isValidCommand( toggleDebug, false ) )
		{
			debug = !debug;
			if( debug )
			{
				rootNode.attachChild( debugData[selectedMesh] );
				debugData[selectedMesh].updateRenderState();
			}
			else
			{
				rootNode.detachChild( debugData[selectedMesh] );
			}
		}

		/* Toggle model motion. */
		if( keyboard.isValidCommand( toggleModelMotion, false ) )
		{
			if( modelMotionSpeed == 0 )
			{
				modelMotionSpeed = 10f;
			}
			else
			{
				modelMotionSpeed = 0f;
			}
		}

		/* Toggle light rotation. */
		if( keyboard.isValidCommand( toggleLightRotation, false ) )
		{
			if( lightRotationSpeed == 0 )
			{
				lightRotationSpeed = FastMath.PI / 6;
			}
			else
			{
				lightRotationSpeed = 0f;
			}
		}

		/* Toggle shader type. */
		if( keyboard.isValidCommand( toggleShaderType, false ) )
		{
			// Adding 2 mod 4 switches between normal map and parallax but keeps the quality: 3
			// (hq.parallax) becomes 1 (hq.normalmap), and 0 becomes 2.
			selectedShader = (selectedShader + 2) % 4;
			reloadShader();
		}

		/* Cycle shader complexities. */
		if( keyboard.isValidCommand( toggleShaderQuality, false ) )
		{
			// Flips the low bit but stays in the same pair: 3 gives 2*1 + 0 = 2 (fast.parallax),
			// and 0 gives 0 + 1 = 1.
			selectedShader = (selectedShader / 2) * 2 + ((selectedShader + 1) % 2);
			reloadShader();
		}

		/* Animate local model movement. */
		TriMesh currentMesh = sampleMeshes[selectedMesh];
		// The direction flips only after x passes a bound, so the mesh overshoots by at most one
		// frame's step. At 10 units per second, a trip from -10 to 10 takes about 2 seconds.
		if( !invertMotion && (currentMesh.getLocalTranslation().x > max) )
		{
			invertMotion = true;
		}
		else if( invertMotion && (currentMesh.getLocalTranslation().x < min) )
		{
			invertMotion = false;
		}
		currentMesh.getLocalTranslation().x += modelMotionSpeed * tpf * (invertMotion ? -1 : 1);

		/* Animate lightpos model. */
		if( lightRotationSpeed != 0 )
		{
			// The angle resets to 0 once it passes 2π rather than wrapping, which drops a small
			// remainder.
			rotationAngle += lightRotationSpeed * tpf;
			if( rotationAngle > FastMath.TWO_PI )
			{
				rotationAngle = 0;
			}
			boxNode.getLocalRotation().fromAngleAxis( rotationAngle, rotationAxis );
			// boxNode is outside the scene graph, so its world transform has to be updated here
			// before the box's world translation is read.
			boxNode.updateGeometricState( 0, true );

			// Writes into the light's own location vector, so the point light follows the orbiting
			// box.
			light.getLocation().set( box.getWorldTranslation() );
		}
	} // End simpleUpdate

	@Override
	protected void updateInput()
	{
		super.updateInput();
	}

	public static void main( String[] args )
	{
		// FINE records from org.caldavo loggers reach the first root handler, while other packages
		// stay at WARNING. Assumes the root logger has at least one handler.
		Logger.getLogger( "" ).setLevel( Level.WARNING );
		Logger.getLogger( "" ).getHandlers()[0].setLevel( Level.FINE );
		Logger.getLogger( "org.caldavo" ).setLevel( Level.FINE );

		BumpMeshTest game = new BumpMeshTest();
		game.setDialogBehaviour( 1 );
		game.start();
	}
}
