/*
 * Draws a textured quad that can step through a list of texture frames as an animation. The four
 * vertices in vertices hold nine floats each: position, colour and texture coordinates.
 * updateVertices sets the positions from the node size, and setColorWriter fills the colours.
 * updateTexture fills the texture coordinates and looks up the texture by frame name through the
 * window's texture service. advanceTime picks the next frame from loopMode and repeatCount. render
 * transforms the positions into transformedVertices and submits a pooled, indexed DrawCommand of
 * two triangles.
 */
package com.live.joystick.core;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.List;
import app.common.base.gl.GlUtils;
import app.log.Logger;

public class SpriteNode extends Node
{
    public SpriteNode()
    {
        init();
    }

    public static SpriteNode create()
    {
        return new SpriteNode();
    }

    @Override
    public void destroy()
    {
        // The node owns its shader, so it is released here and the field cleared.
        super.destroy();
        GlUtils.release(shader);
        shader = null;
    }

    protected void initFrame()
    {
        // Only the first frame added to an empty node selects frame 0 and sizes the node to it;
        // later additions keep the current frame.
        if (frameIndex < 0
            && !frames.isEmpty())
        {
            setCurrentFrame(0);
            applyFrameSize();
        }
    }

    public int indexOfFrame(TextureFrame frame)
    {
        if (frame == null)
        {
            return -1;
        }

        return frames.indexOf(frame);
    }

    @Override
    public void advanceTime(float secondsElapsed)
    {
        // loopMode 0 means no animation, and repeatCount 0 means the repeats are used up; -1
        // repeats forever.
        if (loopMode == 0)
        {
            return;
        }

        if (repeatCount == 0 || frames.isEmpty())
        {
            return;
        }

        // Time accumulates across calls, and the frame does not change until a full frameDuration
        // has passed.
        elapsed += secondsElapsed;

        if (elapsed < frameDuration)
        {
            return;
        }

        // Whole durations are subtracted and the remainder carries over: a 0.1 duration with 0.25
        // elapsed leaves 0.05. Only one frame advances per call, however many durations passed.
        while (frameDuration > 0
            && elapsed > frameDuration)
        {
            elapsed -= frameDuration;
        }

        int frameIndex = getCurrentFrameIndex();
        int nextIndex = 0;

        switch (loopMode)
        {
            // play forward and stop on the last frame
            case 3:
                nextIndex = frameIndex + 1;

                if (nextIndex >= frames.size())
                {
                    nextIndex = frames.size() - 1;
                }

                break;
            // play forward and backward
            case 2:
                if (reversing)
                {
                    nextIndex = frameIndex - 1;

                    if (nextIndex < 0)
                    {
                        // Ping-pong turns at each end without repeating the end frame: four frames
                        // play 0, 1, 2, 3, 2, 1, 0, 1, and a single frame stays at 0.
                        nextIndex = frames.size() <= 1 ? 0 : 1;
                        reversing = false;
                    }
                }
                else
                {
                    nextIndex = frameIndex + 1;

                    if (nextIndex >= frames.size())
                    {
                        nextIndex = frames.size() <= 1
                            ? frames.size() - 1
                            : frames.size() - 2;

                        reversing = true;
                    }
                }

                break;
            // play forward and wrap around
            case 1:
                nextIndex = frameIndex + 1;

                if (nextIndex >= frames.size())
                {
                    nextIndex = 0;
                }

                break;
            default:
                Logger.warn("JKSpriteNode", "unknown looping type:", loopMode);
                break;
        }

        // setCurrentFrame ignores the current index, so holding the last frame in mode 3 triggers
        // no texture update.
        setCurrentFrame(nextIndex);

        // When per-frame durations are set, this moves its own cursor in step with the loop mode
        // and loads the next frame's duration.
        advanceFrameIndex();

        // A repeat is counted each time the last frame is shown. With repeatCount 2 and three
        // frames in mode 1, the second visit to frame 2 brings the count to 0. The node then
        // rewinds to frame 0, and the check at the top of advanceTime stops further updates.
        if (this.frameIndex == frames.size() - 1)
        {
            if (repeatCount != -1)
            {
                --repeatCount;
            }

            if (repeatCount == 0)
            {
                if (loopMode != 3)
                {
                    setCurrentFrame(0);
                }
                else
                {
                    setCurrentFrame(frames.size() - 1);
                }
            }
        }
    }

    @Override
    public void render(Renderer renderer, RenderState state)
    {
        // Triangles 0-1-2 and 0-2-3 cover the quad, whose corners are bottom-left, top-left,
        // top-right and bottom-right.
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 0;
        indices[4] = 2;
        indices[5] = 3;

        for (int i = 0; i < 4; ++i)
        {
            int offset = 9 * i;

            // Normalized nodes use the normalized matrix, because updateVertices already sized
            // them in window-relative units.
            if (isNormalized())
            {
                Node.transformPoint(transformedVertices, offset, vertices, offset, state.normalizedMatrix);
            }
            else
            {
                Node.transformPoint(transformedVertices, offset, vertices, offset, state.matrix);
            }

            // Only positions are transformed; colour (offsets 3 to 6) and texture coordinates (7
            // and 8) are copied unchanged.
            transformedVertices[offset + 3] = vertices[offset + 3];
            transformedVertices[offset + 4] = vertices[offset + 4];
            transformedVertices[offset + 5] = vertices[offset + 5];
            transformedVertices[offset + 6] = vertices[offset + 6];

            transformedVertices[offset + 7] = vertices[offset + 7];
            transformedVertices[offset + 8] = vertices[offset + 8];
        }

        // Vertices are transformed before this check, so transformedVertices stay current for a
        // hidden node and only the draw is skipped.
        if (!isVisible())
        {
            return;
        }

        DrawCommand command = DrawCommand.obtain();

        command.mode = GLES20.GL_TRIANGLES;
        command.positionComponents = 3;
        command.texCoordComponents = 2;
        command.blendEnabled = true;
        command.srcBlend = srcBlend;
        command.dstBlend = dstBlend;
        command.blendEquation = blendEquation;
        command.vertices = transformedVertices;
        command.vertexOffset = 0;
        command.vertexCount = 4 * 9;
        command.indices = indices;
        command.indexOffset = 0;
        command.indexCount = 6;
        command.texture = texture;
        command.shader = shader;
        command.opacity = state.opacity;
        renderer.submit(command);

        command.recycle();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void applyFrameSize()
    {
        // frameIndex is -1 until a frame exists, so nothing is resized before then.
        if (frameIndex >= 0
            && frameIndex < frames.size())
        {
            TextureFrame frame = frames.get(frameIndex);
            setSize(frame.getWidth(), frame.getHeight());
        }
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setCurrentFrame(int frameIndex)
    {
        // An out-of-range index is rejected with a warning, and the current frame and texture are
        // kept.
        if (frameIndex < 0
            || frameIndex >= frames.size())
        {
            Logger.warn("JKSpriteNode", "invalid frame index");
            new Exception("shit").printStackTrace();
            return;
        }

        if (frameIndex == this.frameIndex)
        {
            return;
        }

        TextureFrame frame = frames.get(frameIndex);

        // Moving to a frame with a different, non-null name clears the cached texture so
        // updateTexture looks up the new one. Frames with the same name, or a null name, keep the
        // current texture.
        if (this.frameIndex >= 0
            && this.frameIndex < frames.size())
        {
            TextureFrame prev = frames.get(this.frameIndex);

            if (frame.getName() != null
                && !frame.getName().equals(prev.getName()))
            {
                texture = null;
            }
        }

        this.frameIndex = frameIndex;

        updateTexture(frame);
    }

    public void setSrcBlend(int blend)
    {
        if (GlUtils.isValidSrcBlend(blend))
        {
            srcBlend = blend;
        }
        else
        {
            Logger.error("JKSpriteNode", "invalid src blend factor:", blend);
        }
    }

    public void setShader(ShaderProgram shader)
    {
        // Replacing the shader releases the old one, while setting the same shader again keeps it.
        if (this.shader != null
            && this.shader != shader)
        {
            GlUtils.release(this.shader);
        }

        this.shader = shader;
    }

    public void setFrame(TextureFrame frame)
    {
        int index = indexOfFrame(frame);

        if (index >= 0)
        {
            setCurrentFrame(index);
        }
        else
        {
            Logger.warn("JKSpriteNode", "setCurrentFrame failed, cannot find texture frame");
        }
    }

    public void setLoopMode(int loopMode)
    {
        this.loopMode = loopMode;
    }

    public void setRepeatCount(int repeatCount)
    {
        // -1 means repeat forever; anything below -1 is rejected and the old count kept.
        if (repeatCount < -1)
        {
            Logger.error("JKSpriteNode", "invalid frame repeat count:", repeatCount);
            return;
        }

        this.repeatCount = repeatCount;
    }

    protected void init()
    {
        // Fills the colour of all four vertices with the default writer when the node is built.
        setColorWriter(colorWriter);
    }

    protected void updateVertices()
    {
        Window2 window = Window2.current();

        if (window == null)
        {
            return;
        }

        // normalized nodes are sized relative to the window, with the y axis flipped
        float width = isNormalized() ? getWidth() / window.getWidth() * 2.0f : getWidth();
        float height = isNormalized() ? -getHeight() / window.getHeight() * 2.0f : getHeight();

        // The quad is centred on the node's origin. When normalized, a 100x50 node in a 400x200
        // window gets width 0.5 and height -0.5, giving left -0.25, right 0.25, bottom 0.25 and
        // top -0.25.
        float left = width * -0.5f;
        float bottom = -0.5f * height;
        float top = height * 0.5f;
        float right = width * 0.5f;

        // Vertex i's position starts at float 9 * i: 0, 9, 18 and 27.
        vertices[0] = left;
        vertices[1] = bottom;
        vertices[2] = 0;

        vertices[9] = left;
        vertices[10] = top;
        vertices[11] = 0;

        vertices[18] = right;
        vertices[19] = top;
        vertices[20] = 0;

        vertices[27] = right;
        vertices[28] = bottom;
        vertices[29] = 0;
    }

    @Override
    public void setSize(float width, float height)
    {
        // Size, scale and rotation changes all rebuild the quad positions; only the size feeds
        // into them here.
        super.setSize(width, height);
        updateVertices();
    }

    @Override
    public void setScale(float scale)
    {
        super.setScale(scale);
        updateVertices();
    }

    @Override
    public void setRotation(float rotation)
    {
        super.setRotation(rotation);
        updateVertices();
    }

    public float[] getCorners()
    {
        // Returns four x,y pairs from the untransformed local quad, in the order bottom-left,
        // top-left, top-right, bottom-right. The shared array is overwritten on each call.
        corners[0] = vertices[0];
        corners[1] = vertices[1];
        corners[2] = corners[0];
        corners[3] = vertices[10];
        corners[4] = vertices[18];
        corners[5] = corners[3];
        corners[6] = corners[4];
        corners[7] = corners[1];

        return corners;
    }

    public void setColorWriter(VertexWriter colorWriter)
    {
        for (int i = 0; i < 4; ++i)
        {
            // Colour starts at float 3 of each 9-float vertex: offsets 3, 12, 21 and 30.
            colorWriter.write(vertices, 9 * i + 3);
        }
    }

    public int getCurrentFrameIndex()
    {
        return frameIndex;
    }

    public int getFrameCount()
    {
        return frames.size();
    }

    protected void updateTexture(TextureFrame textureFrame)
    {
        // u[0] and v[0] go to the bottom-left corner, u[0] and v[1] to top-left, u[1] and v[1] to
        // top-right, and u[1] and v[0] to bottom-right.
        vertices[7] = textureFrame.uCoords[0];
        vertices[8] = textureFrame.vCoords[0];
        vertices[16] = textureFrame.uCoords[0];
        vertices[17] = textureFrame.vCoords[1];
        vertices[25] = textureFrame.uCoords[1];
        vertices[26] = textureFrame.vCoords[1];
        vertices[34] = textureFrame.uCoords[1];
        vertices[35] = textureFrame.vCoords[0];

        // The texture is looked up only when none is cached; if the lookup fails it stays null and
        // only an error is logged.
        if (texture == null)
        {
            Window2 window = Window2.current();

            if (window == null)
            {
                Logger.error("JKSpriteNode", "window not found");
                return;
            }

            TextureService textureService = (TextureService) window.getService("SERVICE_TEXTURE");

            if (textureService == null)
            {
                Logger.error("JKSpriteNode", "service not found");
                return;
            }

            texture = textureService.findTexture(textureFrame.getName());

            if (texture == null)
            {
                Logger.error("JKSpriteNode", "cannot find texture named:", textureFrame.getName());
            }
        }
    }

    public void setBlend(int srcBlend, int dstBlend)
    {
        if (GlUtils.isValidSrcBlend(srcBlend)
            && GlUtils.isValidDstBlend(dstBlend))
        {
            this.srcBlend = srcBlend;
            this.dstBlend = dstBlend;
        }
        else
        {
            Logger.error("JKSpriteNode", "invalid src/dst blend factor:", srcBlend, dstBlend);
        }
    }

    public void addFrame(TextureFrame frame)
    {
        if (frame != null)
        {
            frames.add(frame);
            initFrame();
        }
    }

    public void addFrames(List<TextureFrame> frames)
    {
        if (frames != null
            && !frames.isEmpty())
        {
            this.frames.addAll(frames);
            initFrame();
        }
    }

    public static SpriteNode create(
        String name, Texture texture)
    {
        TextureFrame textureFrame = TextureFrame.create(name, texture);
        SpriteNode node = new SpriteNode();
        // The texture is set before addFrame, so updateTexture finds it cached and does not look
        // it up by name.
        node.texture = texture;
        node.addFrame(textureFrame);
        return node;
    }

    public void setFrameDuration(float duration)
    {
        if (duration <= 0)
        {
            Logger.error("JKSpriteNode", "invalid frame duration:", duration);
            return;
        }

        // -1 makes the next advanceFrameIndex start from the first entry of frameDurations.
        pingPongIndex = -1;
        frameDuration = duration;
    }

    private void advanceFrameIndex()
    {
        // Without per-frame durations, frameDuration keeps the single value from setFrameDuration.
        if (frameDurations == null
            || frameDurations.length == 0)
        {
            return;
        }

        if (loopMode == 2)
        {
            if (reversing)
            {
                --pingPongIndex;

                if (pingPongIndex < 0)
                {
                    // The cursor mirrors the frame ping-pong in advanceTime, so durations stay
                    // matched to frames at both turns.
                    pingPongIndex = frameDurations.length > 1 ? 1 : 0;
                }
            }
            else
            {
                ++pingPongIndex;

                if (pingPongIndex >= frameDurations.length)
                {
                    pingPongIndex = frameDurations.length > 1
                        ? frameDurations.length - 2
                        : frameDurations.length - 1;
                }
            }
        }
        else
        {
            ++pingPongIndex;

            if (pingPongIndex >= frameDurations.length)
            {
                pingPongIndex = 0;
            }
        }

        frameDuration = frameDurations[pingPongIndex];
    }

    public static SpriteNode create(List<TextureFrame> frames)
    {
        SpriteNode node = new SpriteNode();
        node.addFrames(frames);
        return node;
    }

    public static SpriteNode create(TextureFrame frame)
    {
        SpriteNode node = new SpriteNode();
        node.addFrame(frame);
        return node;
    }

    // 9 floats per vertex: position (3), color (4), texture coordinates (2)
    protected float[] vertices = new float[36];
    protected float[] transformedVertices = new float[36];
    protected short[] indices = new short[6];
    protected boolean visible = true;
    protected int srcBlend = GLES20.GL_ONE;
    protected int dstBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    protected int blendEquation = GLES20.GL_FUNC_ADD;
    protected VertexWriter colorWriter = VertexWriter.DEFAULT;
    protected Texture texture;
    protected ShaderProgram shader;
    protected List<TextureFrame> frames = new ArrayList<>();
    /**
     * -1 until the first frame is added.
     */
    protected int frameIndex = -1;
    protected float[] corners = new float[8];
    protected int repeatCount = -1;
    protected boolean reversing;
    protected float elapsed;
    protected float frameDuration;
    protected float[] frameDurations;
    protected int pingPongIndex = -1;
    /**
     * 0 means no animation, 1 wrap around, 2 ping-pong and 3 hold the last frame.
     */
    protected int loopMode;
}
