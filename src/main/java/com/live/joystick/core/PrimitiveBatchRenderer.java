/*
 * Draws single lines and rectangle outlines in OpenGL ES 2.0 with a built-in per-vertex colour
 * shader. drawLine and drawRect fill the shared vertices scratch array and transform each point by
 * the given matrix. They then pass a pooled DrawCommand to submit, which holds at most one pending
 * batch and uploads its vertices to the dynamic vertex buffer. flush draws that batch with its
 * blend state, shader and line width, then recycles it. The Builder creates the shader and buffer,
 * and release frees both.
 */
package com.live.joystick.core;

import android.graphics.RectF;
import android.opengl.GLES20;
import app.common.base.gl.GlUtils;
import app.log.Logger;

public class PrimitiveBatchRenderer implements Releasable
{
    private static final String TAG = "JKPrimitiveBatchRenderer";

    public static Builder builder()
    {
        return new Builder();
    }

    private PrimitiveBatchRenderer()
    {
    }

    @Override
    public void release()
    {
        GlUtils.release(shader);
        GlUtils.release(vertexBuffer);
    }

    /**
     * A held batch is flushed before the next command replaces it. The command is then copied,
     * because drawLine and drawRect recycle their command as soon as submit returns.
     */
    public void submit(DrawCommand command)
    {
        // Any held batch forces a flush, so the earlier command is drawn from the buffer before
        // setData below overwrites it.
        if (batch != null)
        {
            needsFlush = true;
        }

        if (needsFlush)
        {
            flush();
        }

        // After a flush the batch is normally null. It is still set only when flush returned
        // early, and is recycled here before being replaced.
        if (batch != null)
        {
            batch.recycle();
        }

        batch = DrawCommand.obtain();
        batch.copyFrom(command);

        // The upload reads from the caller's command, which for drawLine and drawRect is the
        // shared vertices array, so it must happen before the next draw call rewrites that array.
        vertexBuffer.setData(command.vertices, command.vertexOffset, command.vertexCount);
    }

    public void flush()
    {
        // When no batch is held, the buffer is empty or the mode is GL_ZERO, nothing is drawn and
        // the batch stays held.
        if (batch == null
            || vertexBuffer.getCount() == 0
            || batch.mode == GLES20.GL_ZERO)
        {
            return;
        }

        if (batch.blendEnabled)
        {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(batch.srcBlend, batch.dstBlend);
            GLES20.glBlendEquation(batch.blendEquation);
        }
        else
        {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // A command without its own shader falls back to the renderer's built-in colour program.
        ShaderProgram program = batch.shader;

        if (program == null)
        {
            program = shader;
        }

        program.use();
        program.setUniformFloat("uOpacity", batch.opacity);

        vertexBuffer.bind();

        int positionAttrib = program.getAttribLocation("aPosition");
        int colorAttrib = program.getAttribLocation("aColor");

        vertexBuffer.enablePosition(positionAttrib);
        vertexBuffer.enableColor(colorAttrib);

        // drawLine and drawRect already transform positions on the CPU, so the shader matrix is
        // the identity.
        program.setUniformMatrix("uMatrix", Matrix.IDENTITY);

        // Line width only affects the three line primitive modes.
        if (batch.mode == GLES20.GL_LINES
            || batch.mode == GLES20.GL_LINE_LOOP
            || batch.mode == GLES20.GL_LINE_STRIP)
        {
            GLES20.glLineWidth(batch.lineWidth);
        }

        GLES20.glDrawArrays(batch.mode, 0, vertexBuffer.getCount());
        vertexBuffer.unbind();
        GLES20.glUseProgram(0);

        // Clearing batch and needsFlush means the next submit will not flush this command again.
        batch.recycle();
        batch = null;
        needsFlush = false;

        GlUtils.checkError(TAG);
    }

    public void drawLine(
        float[] modelViewProjectionMatrix,
        float x1, float y1,
        float x2, float y2,
        float lineWidth,
        VertexWriter colorWriter)
    {
        writeVertex(0, x1, y1, colorWriter);
        writeVertex(1, x2, y2, colorWriter);

        // Points are transformed in place; the second vertex starts at float 7 because each vertex
        // takes 7 floats.
        Node.transformPoint(vertices, 0, vertices, 0, modelViewProjectionMatrix);
        Node.transformPoint(vertices, 7, vertices, 7, modelViewProjectionMatrix);

        DrawCommand command = DrawCommand.obtain();
        command.mode = GLES20.GL_LINES;
        command.lineWidth = lineWidth;
        command.vertices = vertices;
        command.vertexOffset = 0;
        command.vertexCount = 2 * 7;
        command.blendEnabled = true;
        command.srcBlend = GLES20.GL_SRC_ALPHA;
        command.dstBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        command.blendEquation = GLES20.GL_FUNC_ADD;
        command.shader = shader;

        submit(command);
        command.recycle();
    }

    public void drawRect(
        float[] modelViewProjectionMatrix, RectF rect,
        float lineWidth,
        VertexWriter colorWriter)
    {
        final float top = rect.top;
        final float right = rect.right;
        final float bottom = rect.bottom;
        final float left = rect.left;

        // Corners go bottom-left, top-left, top-right, bottom-right, and GL_LINE_LOOP closes the
        // outline back to the first corner.
        writeVertex(0, left, bottom, colorWriter);
        writeVertex(1, left, top, colorWriter);
        writeVertex(2, right, top, colorWriter);
        writeVertex(3, right, bottom, colorWriter);

        for (int i = 0; i < 4; ++i)
        {
            // Vertex i starts at float 7 * i: 0, 7, 14 and 21 for the four corners.
            int offset = 7 * i;
            Node.transformPoint(vertices, offset, vertices, offset, modelViewProjectionMatrix);
        }

        DrawCommand command = DrawCommand.obtain();
        command.mode = GLES20.GL_LINE_LOOP;
        command.lineWidth = lineWidth;
        command.vertices = vertices;
        command.vertexOffset = 0;
        command.vertexCount = 4 * 7;
        command.blendEnabled = true;
        command.srcBlend = GLES20.GL_SRC_ALPHA;
        command.dstBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        command.blendEquation = GLES20.GL_FUNC_ADD;
        command.shader = shader;

        submit(command);
        command.recycle();
    }

    private void writeVertex(int index, float x, float y, VertexWriter writer)
    {
        // Each vertex is x, y, z = 0, then the writer fills the four colour floats from offset +
        // 3.
        int offset = 7 * index;
        vertices[offset + 0] = x;
        vertices[offset + 1] = y;
        vertices[offset + 2] = 0;
        writer.write(vertices, offset + 3);
    }

    private VertexBuffer vertexBuffer;
    private ShaderProgram shader;
    // 7 floats per vertex: position (3) followed by color (4)
    private float[] vertices = new float[128];
    /**
     * The pending command is a pooled copy owned by the renderer and recycled by flush or by the
     * next submit.
     */
    private DrawCommand batch;
    private boolean needsFlush;

    public static class Builder
    {
        public Builder setCapacity(int capacity)
        {
            this.capacity = capacity;
            return this;
        }

        public PrimitiveBatchRenderer build()
        {
            PrimitiveBatchRenderer renderer = null;

            // Capacity counts vertices; the buffer is sized to capacity * 7 floats, so 32 vertices
            // give 224 floats.
            if (capacity <= 3)
            {
                Logger.error(TAG, "verticesCapacity must be greater than", 3);
                return renderer;
            }

            ShaderProgram.Builder programBuilder = ShaderProgram.builder();

            // The vertex shader applies uMatrix and passes the colour through; the fragment shader
            // multiplies its alpha by uOpacity.
            programBuilder.setVertexSource(
                "uniform mat4 uMatrix;\n" +
                "varying vec4 vColor;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aColor;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_Position = uMatrix * aPosition;\n" +
                "    vColor = aColor;\n" +
                "}"
            );
            programBuilder.setFragmentSource(
                "precision mediump float;\n" +
                "varying vec4 vColor;\n" +
                "uniform float uOpacity;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = vColor;\n" +
                "    gl_FragColor.w *= uOpacity;\n" +
                "}\n"
            );

            ShaderProgram program = programBuilder.build();

            if (program == null)
            {
                Logger.error(TAG, "cannot create shader");
                return renderer;
            }

            VertexBuffer.Builder vertexBufferBuilder = VertexBuffer.builder();
            vertexBufferBuilder.setCapacity(capacity * 7);
            vertexBufferBuilder.setUsage(GLES20.GL_DYNAMIC_DRAW);
            VertexBuffer vertexBuffer = vertexBufferBuilder.build();

            // The program built above is released here so that a failed build returns null without
            // leaking it.
            if (vertexBuffer == null)
            {
                Logger.error(TAG, "error while creating array buffer");
                GlUtils.release(program);
                return renderer;
            }

            renderer = new PrimitiveBatchRenderer();
            renderer.vertexBuffer = vertexBuffer;
            renderer.shader = program;

            return renderer;
        }

        /**
         * Defaults to 0, so build fails unless setCapacity was given a value above 3.
         */
        private int capacity;
    }
}
