/*
 * Animates an integer value from a start toward a target over settings.speed time units, either
 * with an exponential ease or linearly, and rounds each step into value. setTarget and setValue
 * reset state and call play, which runs advance to choose the current leg. update then moves
 * current on each frame and, at the end of a shortened leg, retargets to the queued final goal.
 */
package app.util;

public class Tween
{
	public static class TweenSettings
	{
		public long start = 0;
		public float speed = 2.0f;
		public boolean enabled = true;
		public int threshold = 999;
		public int step = 333;
	}

	private boolean easeEnabled;
	/**
	 * Long.MIN_VALUE marks that no final goal is queued.
	 */
	private long queued;
	private long target;
	private long value;
	private double current;
	private long startValue;

	private float elapsed;
	private float duration;
	private boolean reversed;
	private boolean paused;
	private TweenSettings settings;
	
	public Tween(long target, TweenSettings settings)
	{
		if(settings == null)
		{
			settings = defaultSettings();
		}
		this.settings = settings;

		elapsed = (float) Long.MIN_VALUE;
		queued = Long.MIN_VALUE;
		current = startValue = this.settings.start;
		this.target = target;
		resetElapsed();
		easeEnabled = this.settings.enabled;
		value = startValue;
	}
	
	// large jumps are split: approach an intermediate target first, then continue to the queued one
	private void advance() 
	{
		long goal = (queued != Long.MIN_VALUE) ? queued : target;
		
		reversed = startValue > goal;
		// With the default settings, going from 0 to 5000 exceeds the 999 gap, so 5000 is queued
		// and the first leg ends at 4667, run linearly in half the duration; retarget then eases
		// the last 333.
		if (Math.abs(goal - startValue) > (long)settings.threshold) 
		{
			queued = goal;
			target = goal + (long)(reversed ? 1 : -1) * (long)settings.step;
			duration /= 2;
		} 
		else 
		{
			target = goal;
			queued = Long.MIN_VALUE;
		}
		
		easeEnabled = (queued != Long.MIN_VALUE) ? false : settings.enabled;
	}
	
	public static TweenSettings defaultSettings()
	{
		TweenSettings defaults = new Tween.TweenSettings();
		defaults.start = 0;
		defaults.speed = 2.0f;
		defaults.enabled = true;
		defaults.threshold = 999;
		defaults.step = 333;
		return defaults;
	}
	
	private void resetElapsed()
	{
		// Float.MIN_VALUE marks the clock as not started; update turns it into 0 before adding the
		// first delta.
		elapsed = Float.MIN_VALUE;
		duration = settings.speed;
	}
	
	public void update(float delta)
	{	
		if(paused) return;
		if (elapsed == Float.MIN_VALUE) elapsed = 0;
		elapsed += delta;
		
		double goal = duration;
		if (easeEnabled) 
		{
			if (reversed) 
			{
				current = startValue - expEase(elapsed, 0, startValue - target, goal);
			} 
			else 
			{
				current = expEase(elapsed, startValue, target - startValue, goal);
			}
		} 
		else 
		{
			if (reversed) 
			{
				current = startValue - (startValue - target) * (elapsed / goal);
			} 
			else 
			{
				current = startValue + (target - startValue) * (elapsed / goal);
			}
		}
		
		// Clamping keeps a linear leg, whose elapsed time can run past the duration, from
		// overshooting the target.
		if (reversed) 
		{
			current = current < target ? target : current;
		} 
		else 
		{
			current = current > target ? target : current;
		}
  
		current = Math.round(current);
		storeValue(current);
		
		if (elapsed < duration) 
		{ 
			paused = false;
		} 
		else if (queued != Long.MIN_VALUE) 
		{
			// retarget receives the queued goal and, because queued is still set at that point,
			// keeps the halved duration instead of resetting it.
			retarget(queued);
		}
	}
	
	public void restart()
	{
		paused = true;
		resetElapsed();	
    	current = settings.start;
    	startValue = settings.start;
    	storeValue(startValue);
	}
	
	public void play()
	{	
		if (duration > 0) 
		{
			advance();	
			paused = false;
		} 
		else 
		{
			// With a non-positive speed there is no animation, and the value snaps straight to the
			// target.
			storeValue(target);
		}
	}
	
	private void retarget(long goal)
	{
		elapsed = Float.MIN_VALUE;  
    	target = goal;       
		if (target == current) 
    	{
			return;
		}
    	startValue = (long)current;
    	if (queued == Long.MIN_VALUE) 
    	{
    		resetElapsed();
    	}
    	advance();
	}
	
	public void setValue(long val)
	{
		settings.start = val;
    	elapsed = Float.MIN_VALUE;
    	queued = Long.MIN_VALUE;
    	current = settings.start;
    	startValue = target = settings.start;
    	resetElapsed();
    	easeEnabled = settings.enabled;
    	value = startValue;
    	play();
	}
	
	public void setTarget(long goal)
	{
		// The new leg starts from the last stored value, so retargeting in the middle of an
		// animation continues from the value currently shown.
		settings.start = value;
    	elapsed = Float.MIN_VALUE;
    	queued = Long.MIN_VALUE;
    	current = settings.start;
    	startValue = settings.start;
    	target = goal;
    	resetElapsed();
    	easeEnabled = settings.enabled;
    	value = startValue;
    	play();
	}
	
	private void storeValue(double val)
	{
		value = (long)val;
	}
	
	public long getValue()
	{
		return value;
	}
	
	private static double expEase(double t, double b, double c, double d)
	{
		// The 1024/1023 factor lifts the exponential so that at t = d, where 1 - 2^-10 =
		// 1023/1024, the result is exactly b + c.
		return c * (-Math.pow(2, -10.0 * t / d) + 1) * 1024 / 1023 + b;
	}
}
