/*
 * A rectangular touch pad widget that answers hit tests against an outline padded beyond its own
 * size, and reports key presses either through a pluggable filter or through a set of registered
 * key codes. onUpdate recomputes the outline from the current size, and hitTest maps that outline
 * through the world matrix before testing the point, so hit tests use the size from the last
 * update.
 */
package app.joystick;

import com.live.joystick.core.MotionEvent2;
import com.live.joystick.core.Polygon;
import com.live.joystick.core.SpriteNode;
import com.live.joystick.core.Texture;
import com.live.joystick.core.Window2;

import java.util.HashSet;
import java.util.Set;

public class JoystickPad extends Widget
{
	public static interface KeyFilter
	{
		public boolean accept(JoystickPad pad, MotionEvent2 event, int key);
	}

	// touch outline as x/y pairs, slightly larger than the pad itself
	private float[] corners = new float[8];

	private Set<Integer> keyCodes = new HashSet<Integer>();

	private KeyFilter keyFilter;
	private float[] transform = new float[16];
	private Polygon hitShape = new Polygon(4);

	private SpriteNode debugOverlay;

	public JoystickPad(float width, float height)
	{
		super();
		setSize(width, height);

		Window2 window = Window2.getInstance();
		// The debug overlay is only created when a window exists with debug enabled; otherwise
		// debugOverlay stays null and later resizes skip it.
		if (window != null && window.debugEnabled)
		{
			debugOverlay = SpriteNode.create("debug", Texture.getDefault());
			if (debugOverlay != null)
			{
				debugOverlay.setSize(width, height);
				debugOverlay.setAlpha(0.3f);
				addChild(debugOverlay);
			}
		}
	}

	@Override protected void onUpdate()
	{
		super.onUpdate();

		updateCorners();
	}

	protected void updateCorners()
	{
		// Corners run top-left, bottom-left, bottom-right, top-right around the centre, padded by
		// 5 on three sides and 10 on top; for a 100x40 pad they are (-55,30), (-55,-25), (55,-25),
		// (55,30).
		corners[0] = getWidth() * -0.5f - 5;
		corners[1] = getHeight() * 0.5f + 10;
		corners[2] = corners[0];
		corners[3] = getHeight() * -0.5f - 5;
		corners[4] = getWidth() * 0.5f + 5;
		corners[5] = corners[3];

		corners[6] = corners[4];
		corners[7] = corners[1];
		
		if(debugOverlay != null){
			debugOverlay.setSize(getWidth(), getHeight());
		}
	}

	public void setKeyFilter(KeyFilter keyFilter)
	{
		this.keyFilter = keyFilter;
	}

	public void addKey(int keyCode)
	{
		keyCodes.add(keyCode);
	}

	@Override public boolean hitTest(float x, float y)
	{
		boolean touched = false;
		if (isVisible()) // visible
		{
			getWorldMatrix(transform, 0);
			hitShape.transform(transform, corners, 2, 0, corners.length / 2);
			touched = hitShape.contains(x, y);
		}
		return touched;
	}

	/**
	 * A null event is rejected before the filter runs; once a filter is set, the registered key
	 * codes are no longer consulted.
	 */
	@Override boolean isKeyPressed(MotionEvent2 event, int keyCode)
	{
		if (event == null)
		{
			return false;
		} else if (keyFilter != null)
		{
			return keyFilter.accept(this, event, keyCode);
		} else
		{
			return keyCodes.contains(keyCode);
		}
	}
}
