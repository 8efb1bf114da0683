/*
 * Renders a string as a sprite by drawing it into a bitmap with Android's text APIs and uploading
 * that bitmap as the single texture frame. setText rebuilds the bitmap, the texture and the node
 * size whenever the text changes. setBold and setFontSize clear the stored text so the same string
 * is redrawn in the new style. The static paint is shared by all instances and helpers, so each
 * use sets size and boldness before measuring or drawing.
 */
package com.live.joystick.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.text.TextPaint;
import android.text.TextUtils;
import app.common.base.gl.GlUtils;
import app.log.Logger;

public class TextNode extends SpriteNode
{
    public TextNode()
    {
        setSrcBlend(GLES20.GL_SRC_ALPHA);
    }

    public static CharSequence ellipsize(CharSequence text, int fontSize, float width)
    {
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(false);
        return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        GlUtils.release(texture);
    }

    public void setText(String text)
    {
        if (text == null)
        {
            text = "";
        }

        if (text.equals(this.text))
        {
            return;
        }

        this.text = text;

        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(bold);

        // For a 12-point font, a 40-pixel-wide text, ascent -11 and descent 3, the bitmap is
        // 52x15. drawText starts at fontSize / 2, which leaves half the padding on each side.
        float hPadding = fontSize;
        float vPadding = 1;
        float textWidth = paint.measureText(text);
        float fontHeight = -paint.ascent();
        int textureWidth = (int) (textWidth + hPadding);
        int textureHeight = (int) (fontHeight + paint.descent() + vPadding);
        Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_4444);

        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The baseline sits at -ascent, so the tallest glyphs reach the top row of the bitmap.
        canvas.drawText(text, fontSize / 2.0f, fontHeight, paint);

        // The node owns the text texture, so the previous one is released before it is replaced.
        GlUtils.release(texture);

        Texture.Builder builder = Texture.builder();
        builder.setBitmap(bitmap);
        builder.setHasAlpha(true);
        builder.setWrapS(GLES20.GL_CLAMP_TO_EDGE);
        builder.setWrapT(GLES20.GL_CLAMP_TO_EDGE);
        texture = builder.build();

        setSize(textureWidth, textureHeight);

        TextureFrame frame = TextureFrame.create("", texture);
        // All existing frames are replaced by one frame holding the new texture.
        frames.clear();
        addFrame(frame);
    }

    public void setBold(boolean bold)
    {
        if (this.bold == bold)
        {
            return;
        }

        this.bold = bold;

        String text = this.text;
        // Clearing the stored text gets past setText's equality check, so the same string is
        // redrawn.
        this.text = "";
        setText(text);
    }

    public void setFontSize(int fontSize)
    {
        if (fontSize <= 0)
        {
            Logger.warn("JKSimpleNativeTextNode", "invalid font size:", fontSize);
            return;
        }

        if (this.fontSize == fontSize)
        {
            return;
        }

        this.fontSize = fontSize;

        String text = this.text;
        this.text = "";
        setText(text);
    }

    public static float measureText(String text, int fontSize)
    {
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(false);
        return paint.measureText(text) + 1;
    }

    private static TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";
    private int fontSize = 12;
    private boolean bold = false;
}
