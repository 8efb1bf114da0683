/*
 * Scene graph node with a local position, size, scale, rotation and opacity, and a child list;
 * each child sits under at most one parent. addChild reparents, destroy tears down a subtree depth
 * first, and advanceTime and render recurse into children in insertion order. getWorldMatrix
 * composes transforms by walking up the parent chain on every call.
 */
package com.live.joystick.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene node: position, size, scale, rotation and opacity, and its child nodes.
 */
public class Node
{
    protected Node parent;
    /**
     * Kept in step with each child's parent field by addChild and destroy; code outside them that
     * edits it must update parent too.
     */
    protected final List<Node> children = new ArrayList<>();

    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Scale and alpha start at 1, so a new node draws at its own size and fully opaque.
     */
    private float scale = 1.0f;
    private float rotation;
    private float alpha = 1.0f;
    private boolean normalized;

    /**
     * dst = m * (x, y, z, 1) for the point at srcOffset; m is 4x4 column-major. dst and src may
     * be the same array.
     */
    public static void transformPoint(float[] dst, int dstOffset, float[] src, int srcOffset, float[] m)
    {
        // All three source components are read before any write, which is what lets dst and src be
        // the same array.
        float x = src[srcOffset];
        float y = src[srcOffset + 1];
        float z = src[srcOffset + 2];
        // m[12] to m[14] hold the translation, and w is taken as 1 and not written; with identity
        // plus m[12] = 5, point (1, 2, 0) becomes (6, 2, 0).
        dst[dstOffset] = m[0] * x + m[4] * y + m[8] * z + m[12];
        dst[dstOffset + 1] = m[1] * x + m[5] * y + m[9] * z + m[13];
        dst[dstOffset + 2] = m[2] * x + m[6] * y + m[10] * z + m[14];
    }

    public void addChild(Node child)
    {
        // Null and a child already under this node are ignored, so adding twice leaves one entry.
        if (child == null || child.parent == this)
        {
            return;
        }
        if (child.parent != null)
        {
            // Detaching from the old parent first keeps a node in only one children list.
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    public void destroy()
    {
        // Iterates a copy because each child's destroy removes it from this list, which would
        // break iteration over the live list.
        for (Node child : new ArrayList<>(children))
        {
            child.destroy();
        }
        children.clear();
        if (parent != null)
        {
            parent.children.remove(this);
            parent = null;
        }
    }

    public void advanceTime(float secondsElapsed)
    {
        // Size is read each pass, so a child added during the loop is visited in the same pass.
        for (int i = 0; i < children.size(); ++i)
        {
            children.get(i).advanceTime(secondsElapsed);
        }
    }

    public void render(Renderer renderer, RenderState state)
    {
        for (int i = 0; i < children.size(); ++i)
        {
            children.get(i).render(renderer, state);
        }
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public float getScale()
    {
        return scale;
    }

    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    /**
     * A normalized node is laid out in device coordinates (-1..1) rather than in pixels.
     */
    public boolean isNormalized()
    {
        return normalized;
    }

    public void setNormalized(boolean normalized)
    {
        this.normalized = normalized;
    }

    /**
     * Writes the node's world matrix (parents', then its own translate, rotate in degrees and
     * scale) into m at offset.
     */
    public void getWorldMatrix(float[] m, int offset)
    {
        // Translate, then rotate, then scale means points are scaled first, rotated about the node
        // origin, then moved: scale 2, rotation 90 and position (10, 0) map local (1, 0) to (10,
        // 2).
        float[] local = new float[16];
        android.opengl.Matrix.setIdentityM(local, 0);
        android.opengl.Matrix.translateM(local, 0, x, y, 0);
        android.opengl.Matrix.rotateM(local, 0, rotation, 0, 0, 1);
        android.opengl.Matrix.scaleM(local, 0, scale, scale, 1);
        if (parent != null)
        {
            // Each call allocates two 16-float arrays per ancestor level.
            float[] parentMatrix = new float[16];
            parent.getWorldMatrix(parentMatrix, 0);
            // Parent times local, so the node's own transform applies first, then each ancestor's
            // in turn up to the root.
            multiply(m, offset, parentMatrix, local);
        }
        else
        {
            // A root node's world matrix is its local matrix.
            System.arraycopy(local, 0, m, offset, 16);
        }
    }

    private static void multiply(float[] result, int offset, float[] lhs, float[] rhs)
    {
        for (int col = 0; col < 4; ++col)
        {
            for (int row = 0; row < 4; ++row)
            {
                float sum = 0;
                for (int k = 0; k < 4; ++k)
                {
                    // Column-major: element (row, k) of lhs sits at k * 4 + row. Writing straight
                    // into result works because both inputs are fresh arrays, never m.
                    sum += lhs[k * 4 + row] * rhs[col * 4 + k];
                }
                result[offset + col * 4 + row] = sum;
            }
        }
    }
}
