// Stand-in for the engine's SimpleGame (jMonkeyEngine 1.0 is not served here). start() opens a
// plain AWT window that takes the keys and paints the Text labels of fpsNode, initialises the game,
// then steps frames until ESC or the window is closed. Drawing a frame draws no meshes: for each
// batch of each TriMesh under rootNode it only hands the batch to the data logic of the GLSL
// shader state on the mesh or a parent. initGame() and stepFrame() need no window.
package com.jme.app;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.Text;
import com.jme.scene.TriMesh;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.RenderState;
import com.jme.system.DisplaySystem;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class SimpleGame {

    // AWT key code, then the engine's
    private static final int[][] KEYS = {{KeyEvent.VK_ESCAPE, KeyInput.KEY_ESCAPE}, {KeyEvent.VK_1, KeyInput.KEY_1},
        {KeyEvent.VK_2, KeyInput.KEY_2}, {KeyEvent.VK_Y, KeyInput.KEY_Y}, {KeyEvent.VK_M, KeyInput.KEY_M},
        {KeyEvent.VK_COMMA, KeyInput.KEY_COMMA}, {KeyEvent.VK_PERIOD, KeyInput.KEY_PERIOD}};

    protected DisplaySystem display = DisplaySystem.getDisplaySystem();
    protected Node rootNode;
    protected Node fpsNode;
    protected LightState lightState;
    protected float tpf;
    protected volatile boolean finished;
    private int dialogBehaviour;

    /** Kept; the stand-in shows no settings dialog. */
    public void setDialogBehaviour(int behaviour) {
        dialogBehaviour = behaviour;
    }

    protected abstract void simpleInitGame();

    protected void simpleUpdate() {}

    protected void initGame() {
        rootNode = new Node("rootNode");
        fpsNode = new Node("FPS node");
        lightState = display.getRenderer().createLightState();
        rootNode.setRenderState(lightState);
        KeyBindingManager.getKeyBindingManager().add("exit", KeyInput.KEY_ESCAPE);
        simpleInitGame();
        rootNode.updateGeometricState(0, true);
    }

    protected void updateInput() {
        if (KeyBindingManager.getKeyBindingManager().isValidCommand("exit", false)) {
            finished = true;
        }
    }

    /** Reads the keys, updates the game and the scene, and draws it. */
    protected void stepFrame(float tpf) {
        this.tpf = tpf;
        updateInput();
        simpleUpdate();
        rootNode.updateGeometricState(tpf, true);
        draw(rootNode);
    }

    private void draw(Spatial spatial) {
        if (spatial instanceof Node) {
            for (Spatial child : ((Node) spatial).getChildren()) {
                draw(child);
            }
        } else if (spatial instanceof TriMesh) {
            TriMesh mesh = (TriMesh) spatial;
            GLSLShaderObjectsState shader = null;
            for (Spatial s = mesh; s != null && shader == null; s = s.getParent()) {
                shader = (GLSLShaderObjectsState) s.getRenderState(RenderState.RS_GLSL_SHADER_OBJECTS);
            }
            if (shader != null && shader.getShaderDataLogic() != null) {
                for (int i = 0; i < mesh.getBatchCount(); i++) {
                    shader.getShaderDataLogic().applyData(shader, mesh.getBatch(i));
                }
            }
        }
    }

    public void start() {
        Frame window = new Frame(getClass().getSimpleName());
        Canvas canvas = new Canvas() {
            public void paint(Graphics g) {
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(Color.WHITE);
                if (fpsNode == null) {
                    return;
                }
                for (Spatial s : fpsNode.getChildren()) {
                    if (s instanceof Text) {
                        g.drawString(((Text) s).getText(), (int) s.getLocalTranslation().x,
                                getHeight() - (int) s.getLocalTranslation().y);
                    }
                }
            }
        };
        canvas.setPreferredSize(new Dimension(display.getWidth(), display.getHeight()));
        canvas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                for (int[] key : KEYS) {
                    if (e.getKeyCode() == key[0]) {
                        KeyInput.get().press(key[1]);
                    }
                }
            }
        });
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finished = true;
            }
        });
        window.add(canvas);
        window.pack();
        window.setVisible(true);
        canvas.requestFocus();

        try {
            initGame();
            long last = System.nanoTime();
            while (!finished) {
                long now = System.nanoTime();
                stepFrame((now - last) / 1e9f);
                last = now;
                canvas.repaint();
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            window.dispose();
        }
    }
}
