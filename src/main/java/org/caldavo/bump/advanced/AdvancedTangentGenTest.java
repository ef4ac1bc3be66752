/*
 * Builds a lit, monkey-textured sphere, runs AdvancedTangentGenerator over it with debug data
 * turned on, and adds the generator's problem vertices, problem triangle lines and tangent-space
 * axes to rootNode for viewing. The generator is given a new shader state and the attribute names
 * "Tangent" and "FlipBinormal", but this test never loads a shader into that state or sets it on
 * the sphere. All work happens once in simpleInitGame: debug output is enabled, then tangents are
 * generated, then the debug getters are read. simpleUpdate is empty, so nothing in the scene
 * animates.
 */
package org.caldavo.bump.advanced;

import com.jme.app.SimpleGame;
import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.Point;
import com.jme.scene.shape.Sphere;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;
import com.jme.util.resource.ResourceLocatorTool;
import com.jme.util.resource.SimpleResourceLocator;

import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.caldavo.bump.AdvancedTangentGenerator;

public class AdvancedTangentGenTest extends SimpleGame
{
	/**
	 * Debug geometry taken from the generator after generation; either may be null, so each is
	 * checked before it is attached.
	 */
	private Point problemVertices;
	private Node problemTriangles;

	protected void simpleInitGame()
	{
		// Intermediate node under rootNode that holds only the sphere; the debug geometry goes
		// straight onto rootNode instead.
		Node node = new Node();
		rootNode.attachChild( node );

		MaterialState ms = display.getRenderer().createMaterialState();
		ms.setAmbient( getGray( 0.6f ) );
		ms.setDiffuse( getGray( 0.6f ) );
		ms.setSpecular( getGray( 0.8f ) );
		ms.setShininess( 20 );

		try
		{
			// Registers a texture locator built from the URL of Monkey.jpg, so the bare name
			// "Monkey.jpg" below can be resolved. A URISyntaxException is only printed, and
			// loading still goes ahead.
			ResourceLocatorTool.addResourceLocator(
					"texture", new SimpleResourceLocator(
							getClass().getClassLoader().getResource( "jmetest/data/images/Monkey.jpg" ) ) );
		}
		catch( URISyntaxException e )
		{
			e.printStackTrace();
		}
		Texture monkey1 = TextureManager.loadTexture( "Monkey.jpg", 6, 1,
				1.0f, true );

		TextureState ts = display.getRenderer().createTextureState();
		ts.setTexture( monkey1 );

		// Sphere centred at the origin with 25 z samples, 25 radial samples and radius 10.
		Sphere sphere = new Sphere( "Test Sphere", new Vector3f(), 25, 25, 10 );
		sphere.setRenderState( ms );
		sphere.setRenderState( ts );
		node.attachChild( sphere );

		GLSLShaderObjectsState shaderState = display.getRenderer().createGLSLShaderObjectsState();

		// The shader state and both attribute names are passed only to the generator here.
		AdvancedTangentGenerator tanGen = new AdvancedTangentGenerator( shaderState, "Tangent", "FlipBinormal" );
		// Turned on before generateTangents so that the getters called after it have debug data to
		// return.
		tanGen.setGenerateDebugData( true );
		tanGen.generateTangents( sphere, 0 );
		problemVertices = tanGen.getProblemVerticesPoints();
		problemTriangles = tanGen.getProblemTriLines();

		// Null checks keep a missing result out of the scene graph.
		if( problemVertices != null )
		{
			rootNode.attachChild( problemVertices );
		}
		if( problemTriangles != null )
		{
			rootNode.attachChild( problemTriangles );
		}

		// The axis display is built for the same sphere and added directly to rootNode.
		rootNode.attachChild( tanGen.createTangentSpaceAxis( sphere ) );
	}

	private ColorRGBA getGray( float intensity )
	{
		// Opaque gray with the same value in all three channels; 0.6f gives (0.6, 0.6, 0.6, 1.0).
		return new ColorRGBA( intensity, intensity, intensity, 1.0f );
	}

	protected void simpleUpdate()
	{
	}

	/**
	 * Only delegates to SimpleGame's input handling.
	 */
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

		AdvancedTangentGenTest game = new AdvancedTangentGenTest();
		game.setDialogBehaviour( 1 );
		game.start();
	}
}
