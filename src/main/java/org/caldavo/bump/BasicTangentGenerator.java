/*
 * Computes a tangent and a binormal sign for every vertex of each batch of a mesh, from triangle
 * edges and texture coordinate differences, and writes them into that batch's buffers.
 * generateTangents walks the batches in order: for each one it sets the shared batch field, fills
 * verticesData in generateBatchTangents, and then saveGeneratedData writes the buffers.
 * postGenerate runs once after all batches. When debug data is on, degenerate triangles and
 * unusable or mixed-mapping vertices are collected for the whole mesh, and the getters turn them
 * and the tangent axes into scene nodes. Subclasses can override the save and retrieve methods to
 * store the results elsewhere while the axis view still works.
 */
package org.caldavo.bump;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Point;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.batch.TriangleBatch;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generates per-vertex tangents and binormal flips from the positions, normals and texture
 * coordinates of each batch of a mesh, and stores them in the batch's tangent buffer (3 floats a
 * vertex) and binormal buffer (1 float a vertex: -1 flipped, 1 not).
 */
public class BasicTangentGenerator {

    private static final Logger log = Logger.getLogger(BasicTangentGenerator.class.getName());

    // smallest texture area, and smallest share of the summed tangent lengths a usable tangent keeps
    private static final float EPSILON = 1e-12f;
    private static final float USABLE = 1e-3f;
    /**
     * Length, in model units, of each axis line drawn from a vertex.
     */
    private static final float AXIS_LENGTH = 1f;

    // the mesh and batch being handled
    protected TriMesh mesh;
    protected TriangleBatch batch;
    // one entry per vertex of batch, by vertex index
    protected List<VertexData> verticesData;

    /**
     * While false the problem lists stay empty, so the two problem getters return null.
     */
    private boolean generateDebugData;
    /**
     * Positions gathered over every batch of the last mesh only, since generateTangents clears
     * both lists before its first batch.
     */
    private List<Vector3f> problemVertices = new ArrayList<Vector3f>();
    private List<Vector3f[]> problemTriangles = new ArrayList<Vector3f[]>();


    /**
     * Per-vertex accumulator: tangent and bitangent are sums over the usable triangles at the
     * vertex, and weight is the sum of their tangent lengths. After the second pass, tangent holds
     * the unit tangent made orthogonal to the normal.
     */
    protected static class VertexData {
        Vector3f tangent = new Vector3f();
        Vector3f bitangent = new Vector3f();
        float weight;
        boolean flipBinormal;
        // the texture mapping of the triangles at this vertex: mirrored, not mirrored
        boolean mirrored, straight;
    }


    public void setGenerateDebugData(boolean generateDebugData) {
        this.generateDebugData = generateDebugData;
    }


    /**
     * Saving must follow each batch's generation, because saveGeneratedData reads the batch and
     * verticesData fields that the next batch overwrites.
     */
    public void generateTangents(TriMesh mesh, int textureUnit) {
        this.mesh = mesh;
        problemVertices.clear();
        problemTriangles.clear();
        for (int i = 0; i < mesh.getBatchCount(); i++) {
            batch = mesh.getBatch(i);
            generateBatchTangents(i, textureUnit);
            saveGeneratedData();
        }
        postGenerate();
    }


    /**
     * A fresh VertexData per vertex, so a vertex that touches no usable triangle keeps a zero sum
     * and weight 0, and counts as a problem vertex.
     */
    private void generateBatchTangents(int batchIndex, int textureUnit) {
        int vertexCount = batch.getVertexCount();
        verticesData = new ArrayList<VertexData>(vertexCount);
        for (int i = 0; i < vertexCount; i++) {
            verticesData.add(new VertexData());
        }
        FloatBuffer vertices = batch.getVertexBuffer();
        // Texture coordinates are read as 2 floats a vertex (u at index*2, v at index*2+1).
        FloatBuffer texCoords = batch.getTextureBuffer(textureUnit);
        IntBuffer indices = batch.getIndexBuffer();

        int badTriangles = 0;
        int[] index = new int[3];
        Vector3f[] position = new Vector3f[3];
        for (int t = 0; t < batch.getTriangleCount(); t++) {
            for (int k = 0; k < 3; k++) {
                // The index buffer is read as flat triples: triangle t uses entries 3t, 3t+1 and
                // 3t+2.
                index[k] = indices.get(t * 3 + k);
                position[k] = new Vector3f();
                BufferUtils.populateFromBuffer(position[k], vertices, index[k]);
            }
            Vector3f edge1 = position[1].subtract(position[0]);
            Vector3f edge2 = position[2].subtract(position[0]);
            float du1 = texCoords.get(index[1] * 2) - texCoords.get(index[0] * 2);
            float dv1 = texCoords.get(index[1] * 2 + 1) - texCoords.get(index[0] * 2 + 1);
            float du2 = texCoords.get(index[2] * 2) - texCoords.get(index[0] * 2);
            float dv2 = texCoords.get(index[2] * 2 + 1) - texCoords.get(index[0] * 2 + 1);

            // Twice the signed area of the triangle in uv space. Its sign tells whether the
            // texture is mirrored on this triangle.
            float det = du1 * dv2 - du2 * dv1;
            // texture coordinates that span no area give no tangent
            if (Math.abs(det) < EPSILON) {
                badTriangles++;
                if (generateDebugData) {
                    problemTriangles.add(position.clone());
                }
                continue;
            }
            // Solves edge = du*T + dv*B for T and B. For positions (0,0,0),(1,0,0),(1,1,0) with uv
            // (0,0),(1,0),(1,1), det is 1, so T = (1,0,0)*1 - (1,1,0)*0 = (1,0,0) and B =
            // (1,1,0)*1 - (1,0,0)*1 = (0,1,0).
            Vector3f tangent = edge1.mult(dv2).subtract(edge2.mult(dv1)).mult(1 / det);
            Vector3f bitangent = edge2.mult(du1).subtract(edge1.mult(du2)).mult(1 / det);
            for (int k = 0; k < 3; k++) {
                VertexData data = verticesData.get(index[k]);
                data.tangent.addLocal(tangent);
                data.bitangent.addLocal(bitangent);
                // Unnormalized lengths are summed, so the USABLE test scales with triangle size
                // and with how many triangles meet here.
                data.weight += tangent.length();
                // A vertex marked both mirrored and straight lies on a texture seam and is counted
                // as a problem vertex below.
                if (det < 0) {
                    data.mirrored = true;
                } else {
                    data.straight = true;
                }
            }
        }

        int badVertices = 0;
        FloatBuffer normals = batch.getNormalBuffer();
        Vector3f normal = new Vector3f();
        for (int i = 0; i < vertexCount; i++) {
            VertexData data = verticesData.get(i);
            BufferUtils.populateFromBuffer(normal, normals, i);
            // Gram-Schmidt: the part of the summed tangent orthogonal to the normal
            Vector3f tangent = data.tangent.subtract(normal.mult(normal.dot(data.tangent)));
            // zero, along the normal, or the sum of tangents that cancel out
            boolean usable = tangent.length() > USABLE * data.weight;
            // Normalized even when unusable, so every vertex still gets a tangent written.
            data.tangent = tangent.normalizeLocal();
            // Flip when the accumulated bitangent runs against N x T. For the mirrored quad,
            // T=(-1,0,0) and N=(0,0,1) give N x T=(0,-1,0), while B=(0,1,0), so the dot product is
            // -1 and the vertex is flipped.
            data.flipBinormal = normal.cross(data.tangent).dot(data.bitangent) < 0;
            if (!usable || (data.mirrored && data.straight)) {
                badVertices++;
                if (generateDebugData) {
                    Vector3f vertex = new Vector3f();
                    BufferUtils.populateFromBuffer(vertex, vertices, i);
                    problemVertices.add(vertex);
                }
            }
        }
        // Logged at FINE only, with the per-batch counts of problem vertices and problem
        // triangles.
        log.log(Level.FINE, "Batch {0} of {1}: {2} vertices, {3} problem vertices, {4} problem triangles.",
                new Object[] {batchIndex, mesh.getName(), vertexCount, badVertices, badTriangles});
    }


    /**
     * Builds new buffers sized from the vertex count on every call (3 floats and 1 float a vertex)
     * and replaces the ones held by the batch.
     */
    protected void saveGeneratedData() {
        int size = batch.getVertexCount();
        FloatBuffer tangentBuffer = BufferUtils.createFloatBuffer(size * 3);
        FloatBuffer binormalBuffer = BufferUtils.createFloatBuffer(size);
        for (int i = 0; i < size; i++) {
            VertexData vertexData = verticesData.get(i);
            BufferUtils.setInBuffer(vertexData.tangent, tangentBuffer, i);
            // Absolute put, so the buffer position stays at 0.
            binormalBuffer.put(i, vertexData.flipBinormal ? -1 : 1);
        }
        batch.setTangentBuffer(tangentBuffer);
        batch.setBinormalBuffer(binormalBuffer);
    }


    /**
     * Hook that runs once after every batch has been generated and saved. It does nothing here.
     */
    protected void postGenerate() {
    }


    /**
     * Both the presence and the exact limits are required, so buffers sized for a different vertex
     * count are treated as absent.
     */
    protected boolean isTangentSpacePresent(TriangleBatch batch) {
        FloatBuffer tangentBuffer = batch.getTangentBuffer();
        FloatBuffer binormalBuffer = batch.getBinormalBuffer();
        return tangentBuffer != null && binormalBuffer != null
                && tangentBuffer.limit() == batch.getVertexCount() * 3
                && binormalBuffer.limit() == batch.getVertexCount();
    }


    protected Vector3f retrieveTangent(TriangleBatch batch, int index, Vector3f store) {
        BufferUtils.populateFromBuffer(store, batch.getTangentBuffer(), index);
        return store;
    }


    /**
     * Any negative stored value means flipped, matching the -1 written by saveGeneratedData.
     */
    protected boolean retrieveFlipBinormal(TriangleBatch batch, int index) {
        return batch.getBinormalBuffer().get(index) < 0;
    }


    /**
     * Lines from each vertex along its tangent (red), binormal (green) and normal (blue). Batches
     * without tangent space data are skipped.
     */
    public Spatial createTangentSpaceAxis(TriMesh mesh) {
        Node axis = new Node(mesh.getName() + " tangent space");
        for (int b = 0; b < mesh.getBatchCount(); b++) {
            TriangleBatch batch = mesh.getBatch(b);
            if (!isTangentSpacePresent(batch)) {
                continue;
            }
            int size = batch.getVertexCount();
            // Row k holds start and end pairs for axis k (0 tangent, 1 binormal, 2 normal), so
            // vertex i fills entries 2i and 2i+1.
            Vector3f[][] lines = new Vector3f[3][size * 2];
            for (int i = 0; i < size; i++) {
                Vector3f position = new Vector3f();
                Vector3f normal = new Vector3f();
                BufferUtils.populateFromBuffer(position, batch.getVertexBuffer(), i);
                BufferUtils.populateFromBuffer(normal, batch.getNormalBuffer(), i);
                Vector3f tangent = retrieveTangent(batch, i, new Vector3f());
                // Rebuilt with the same rule used in generateBatchTangents, so the drawn binormal
                // points along the accumulated bitangent.
                Vector3f binormal = normal.cross(tangent);
                if (retrieveFlipBinormal(batch, i)) {
                    binormal = binormal.negate();
                }
                Vector3f[] directions = {tangent, binormal, normal};
                for (int k = 0; k < 3; k++) {
                    // The same position object is the start point of all three lines.
                    lines[k][i * 2] = position;
                    lines[k][i * 2 + 1] = position.add(directions[k].mult(AXIS_LENGTH));
                }
            }
            axis.attachChild(new Line("tangents", lines[0], new ColorRGBA(1, 0, 0, 1)));
            axis.attachChild(new Line("binormals", lines[1], new ColorRGBA(0, 1, 0, 1)));
            axis.attachChild(new Line("normals", lines[2], new ColorRGBA(0, 0, 1, 1)));
        }
        return axis;
    }


    /**
     * @return the problem vertices of the last mesh, or null if there are none
     */
    public Point getProblemVerticesPoints() {
        if (problemVertices.isEmpty()) {
            return null;
        }
        return new Point("problem vertices", problemVertices.toArray(new Vector3f[0]), new ColorRGBA(1, 1, 0, 1));
    }


    /**
     * @return lines outlining the problem triangles of the last mesh, or null if there are none
     */
    public Node getProblemTriLines() {
        if (problemTriangles.isEmpty()) {
            return null;
        }
        Node lines = new Node("problem triangles");
        for (Vector3f[] p : problemTriangles) {
            // Three segments per triangle, p0-p1, p1-p2 and p2-p0, which outline it.
            lines.attachChild(new Line("problem triangle", new Vector3f[] {p[0], p[1], p[1], p[2], p[2], p[0]},
                    new ColorRGBA(1, 0, 1, 1)));
        }
        return lines;
    }


    /**
     * The tangent space axes and the problem data of the last mesh in one node that shares the
     * mesh's local translation and rotation, so it follows the mesh.
     */
    public Node getAllInfo() {
        // Uses the mesh from the last generateTangents call. Problem nodes are added only when
        // they are not null.
        Node info = new Node(mesh.getName() + " debug data");
        info.attachChild(createTangentSpaceAxis(mesh));
        Point points = getProblemVerticesPoints();
        if (points != null) {
            info.attachChild(points);
        }
        Node lines = getProblemTriLines();
        if (lines != null) {
            info.attachChild(lines);
        }
        // The mesh's own vectors are passed, and TangentGeneratorTest expects the same translation
        // object back.
        info.setLocalTranslation(mesh.getLocalTranslation());
        info.setLocalRotation(mesh.getLocalRotation());
        return info;
    }
}
