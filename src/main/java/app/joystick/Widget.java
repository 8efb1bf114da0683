package app.joystick;

import com.live.joystick.core.MotionEvent2;
import com.live.joystick.core.Node;

/**
 * A node that takes touches. It is centered on its origin; onUpdate runs before each frame.
 */
public class Widget extends Node
{
    private boolean visible = true;
    private final float[] matrix = new float[16];

    public Widget()
    {
    }

    @Override
    public void advanceTime(float secondsElapsed)
    {
        onUpdate();
        super.advanceTime(secondsElapsed);
    }

    protected void onUpdate()
    {
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * True when the window point lies in the widget's rectangle, moved by its world matrix.
     */
    public boolean hitTest(float x, float y)
    {
        if (!visible)
        {
            return false;
        }
        getWorldMatrix(matrix, 0);
        float dx = x - matrix[12];
        float dy = y - matrix[13];
        return Math.abs(dx) <= getWidth() * getScale() / 2 && Math.abs(dy) <= getHeight() * getScale() / 2;
    }

    /**
     * True when the event presses the key on this widget; a plain widget has no keys.
     */
    boolean isKeyPressed(MotionEvent2 event, int keyCode)
    {
        return false;
    }
}
