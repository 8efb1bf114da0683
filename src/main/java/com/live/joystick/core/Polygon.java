package com.live.joystick.core;

/**
 * A convex or concave polygon of a fixed number of points, for hit tests.
 */
public class Polygon
{
    private final float[] xs;
    private final float[] ys;
    private int count;

    public Polygon(int capacity)
    {
        xs = new float[capacity];
        ys = new float[capacity];
    }

    /**
     * Takes count x/y pairs from pts, the first at offset and each stride floats after the last,
     * through the 4x4 column-major matrix m.
     */
    public void transform(float[] m, float[] pts, int stride, int offset, int count)
    {
        this.count = Math.min(count, xs.length);
        for (int i = 0; i < this.count; ++i)
        {
            float x = pts[offset + i * stride];
            float y = pts[offset + i * stride + 1];
            xs[i] = m[0] * x + m[4] * y + m[12];
            ys[i] = m[1] * x + m[5] * y + m[13];
        }
    }

    /**
     * Even-odd rule: a point on the inside of an odd number of edges is inside.
     */
    public boolean contains(float x, float y)
    {
        boolean inside = false;
        for (int i = 0, j = count - 1; i < count; j = i++)
        {
            if ((ys[i] > y) != (ys[j] > y)
                && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i])
            {
                inside = !inside;
            }
        }
        return inside;
    }
}
