/*
 * Collects easing curves that take elapsed time t, start value b, total change c and duration d,
 * and are built to return b at t = 0 and b + c at t = d. Shared instances are exposed as interface
 * constants, several of them created by static factory methods that also build instances which are
 * then discarded. The elastic and back variants read their tuning values through getters on their
 * abstract base classes.
 */
package app.util;

public interface Easing 
{	
	public abstract float ease(float t, float b, float c, float d);	   
	
	public static abstract class BackEase implements Easing 
	{
		private float overshoot;
		public BackEase() 
		{
			this(1.70158f);
		}
	 
		public BackEase(float overshoot) 
		{
			this.overshoot = overshoot;
		}

		public float getOvershoot() 
		{
			return overshoot;
		}
	}
	 
	public static abstract class ElasticEase implements Easing 
	{
		private float amplitude;
		private float period;
		public ElasticEase() 
		{
			// Amplitude -1 is below any |c|, so by default the elastic curves take the branch that
			// uses a quarter-period phase shift, and the period of 0 is replaced by a fraction of
			// d inside ease.
			this(-1.0f, 0.0f);
		}
	 
		public ElasticEase(float amplitude, float period) 
		{
			this.amplitude = amplitude;
			this.period = period;
		}
	 
		public float getAmplitude() 
		{
			return amplitude;
		}
	 
		public float getPeriod() 
		{
			return period;
		}
	}
	    
	public static Easing linear = new Easing()
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			// Straight proportion of elapsed time: t = 1, b = 0, c = 10, d = 4 gives 2.5.
			return c * t / d + b;
		}
	};
	
	public static Easing quadOut = createQuadOut();

	// also instantiates a quad-in easing that is not kept
	static Easing createQuadOut()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				return c * t * t + b;
			}
		};
		return new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				// Quadratic ease-out: at half time t becomes 0.5, and -c * 0.5 * (-1.5) gives b +
				// 0.75c, ahead of the linear halfway point.
				return -c * t * (t - 2) + b;
			}
		};
	}
	    
	public static Easing cubicIn = createCubicIn();

	// also instantiates a quad-in-out easing that is not kept
	static Easing createCubicIn()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d / 2;
				if (t < 1) return c / 2 * t * t + b;
				t--;
				return -c / 2 * (t * (t - 2) - 1) + b;
			}
		};
		return new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				return c * t * t * t + b;
			}
		};
	}
	    
	public static Easing cubicOut = new Easing()
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			// Shifting t to t/d - 1 runs the cubic from -1 to 0, so t = 0 gives c * (-1 + 1) + b =
			// b and t = d gives b + c.
			t = t / d - 1;
			return c * (t * t * t + 1) + b;
		}
	};
	    
	public static Easing quartOut = createQuartOut();

	// also instantiates cubic-in-out and quart-in easings that are not kept
	static Easing createQuartOut()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d / 2;
				if (t < 1)
					return c / 2 * t * t * t + b;
				t -= 2;
				return c / 2 * (t * t * t + 2) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				return c * t * t * t * t + b;
			}
		};
		return new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t = t / d - 1;
				return -c * (t * t * t * t - 1) + b;
			}
		};
	}
	    
	public static Easing quartInOut = new Easing()
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			// Time is measured in half-durations: the first half eases in with a quartic up to b +
			// c/2 at t = 1, and the second half mirrors it after subtracting 2.
			t /= d / 2;
			if (t < 1)
				return c / 2 * t * t * t * t + b;
			t -= 2;
			return -c / 2 * (t * t * t * t - 2) + b;
		}
	};
	    
	public static Easing expoOut = createExpoOut();

	// also instantiates quint, sine and expo-in easings that are not kept
	static Easing createExpoOut()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				return c * t * t * t * t * t + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t = t / d - 1;
				return c * (t * t * t * t * t + 1) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d / 2;
				if (t < 1)
					return c / 2 * t * t * t * t * t + b;
				t -= 2;
				return c / 2 * (t * t * t * t * t + 2) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				return -c * (float)Trig.cos(t / d * (Math.PI / 2)) + c + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				return c * (float)Trig.sin(t / d * (Math.PI / 2)) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				return -c / 2 * ((float)Trig.cos(t * Math.PI / d) - 1) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				return (t == 0) ? b : b + c * (float)Math.pow(2, 10 * (t / d - 1));
			}
		};
		return new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				// The end point is returned directly because the formula alone stops short: at t =
				// d it gives b + c * (1 - 2^-10).
				return (t == d) ?  b + c : b + c * (-(float)Math.pow(2, -10 * t / d) + 1);
			}
		};
	}
	    
	public static ElasticEase elasticOut = createElasticOut();

	// also instantiates expo-in-out, circ and elastic-in easings that are not kept
	static ElasticEase createElasticOut()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				if (t == 0) return b;
				if (t == d) return b + c;
				t /= d / 2;
				if (t < 1)
					return c / 2 * (float)Math.pow(2, 10 * (t - 1)) + b;
				return c / 2 * (-(float)Math.pow(2, -10 * (t - 1)) + 2) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d;
				return -c * ((float)Math.sqrt(1 - t * t) - 1) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t = t / d - 1;
				return c * (float)Math.sqrt(1 - t * t) + b;
			}
		};
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				t /= d / 2;
				if (t < 1)
					return -c / 2 * ((float)Math.sqrt(1 - t * t) - 1) + b;
				t -= 2;
				return c / 2 * ((float)Math.sqrt(1 - t * t) + 1) + b;
			}
		};
		new ElasticIn();
		return new ElasticOut();
	}
	    
	public static class ElasticOut extends ElasticEase
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			float s;
			float amplitude = getAmplitude();
			float period = getPeriod();
	    
			if (t == 0) return b;
	        
			// t is normalised to 0..1 inside the test, so later uses of t are fractions, and t * d
			// recovers the elapsed time.
			if ((t /= d) == 1) return b + c;
	    
			if (period == 0) period = d * 0.3f;
	    
			// When the stored amplitude cannot cover the change, it is replaced by c and the phase
			// shift s is a quarter period; otherwise s comes from asin(c / amplitude).
			if (amplitude < Math.abs(c)) 
			{
				amplitude = c;
				s = period / 4;
			} 
			else 
			{
				s = period / (2 * (float)Math.PI) * (float)Math.asin(c / amplitude);
			}
	    
			// A sine wave whose envelope decays as 2^(-10t) is added on top of b + c, so the value
			// oscillates around the end value and settles toward it.
			return amplitude * (float)Math.pow(2, -10 * t) * (float)Trig.sin((t * d - s) * (2 * Math.PI) / period) + c + b;
		}
	};
	    
	public static class ElasticInOut extends ElasticEase
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			float s;
			float amplitude = getAmplitude();
			float period = getPeriod();
	    
			if (t == 0) return b;
	    
			if ((t /= d / 2) == 2) return b + c;
	    
			if (period == 0) period = d * (0.3f * 1.5f);
	    
			if (amplitude < Math.abs(c)) 
			{
				amplitude = c;
				s = period / 4;
			} 
			else 
			{
				s = period / ((2 * (float)Math.PI)) * (float)Math.asin(c / amplitude);
			}
	    
			if (t < 1) 
			{
				// The t -= 1 inside the pow call is evaluated before the sine argument, so the
				// sine also sees the shifted t.
				return b + -0.5f * (amplitude * (float)Math.pow(2, 10 * (t -= 1)) * (float)Trig.sin((t * d - s) * (2 * Math.PI) / period));
			}
			return amplitude * (float)Math.pow(2, -10 * (t -= 1)) * (float)Trig.sin((t * d - s) * (2 * Math.PI) / period) * 0.5f + c + b;
		}
	};
	    
	public static class ElasticIn extends ElasticEase
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			float s;
			float amplitude = getAmplitude();
			float period = getPeriod();
	    
			if (t == 0) return b;
	    
			if ((t /= d) == 1) return b + c;
	    
			if (period == 0) period = d * 0.3f;
	    
			// Unlike ElasticOut, this branch keeps c as the wave height when the amplitude is too
			// small, and replaces c with the amplitude otherwise.
			if (amplitude < Math.abs(c)) 
			{
				s = period / 4;
			} 
			else 
			{
				s = period / (2 * (float)Math.PI) * (float)Math.asin(c / amplitude);
				c = amplitude;
			}
	    
			return -(c * (float)Math.pow(2, 10 * (t -= 1)) * (float)Math.sin((t * d - s) * (2 * Math.PI) / period)) + b;
		}
	};
	    
	public static BackEase backOut = createBackOut();

	// also instantiates elastic-in-out and back-in easings that are not kept
	static BackEase createBackOut()
	{
		new ElasticInOut();
		new EaseInBack();
		return new EaseOutBack();
	}
	    
	public static class EaseOutBack extends BackEase
	{
		public EaseOutBack() {}
	    
		public EaseOutBack(float overshoot) 
		{
			super(overshoot);
		}
	    
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			float overshoot = getOvershoot();
			// The assignment t = t / d - 1 is evaluated first, so every later t in the expression
			// is the shifted value; at t = d it becomes 0 and the result is b + c.
			return c * ((t = t / d - 1) * t * ((overshoot + 1) * t + overshoot) + 1) + b;
		}
	}
	    
	public static class EaseInBack extends BackEase
	{
	    	public EaseInBack() {}
	    
	    	public EaseInBack(float overshoot) 
			{
	    		super(overshoot);
	    	}
	    
	    	@Override
	    	public float ease (float t, float b, float c, float d) 
			{
	    		float overshoot = getOvershoot();
	    		// t /= d is evaluated before the other factors, so the curve is c * t² * ((s + 1)t
	    		// - s) + b, which dips below b while t < s / (s + 1).
	    		return c * (t /= d) * t * ((overshoot + 1) * t - overshoot) + b;
	    	}
	    }
	    
	public static class EaseInOutBack extends BackEase
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			float overshoot = getOvershoot();
			// overshoot *= 1.525 changes only the local copy, so the stored overshoot is scaled
			// afresh on each call.
			if ((t /= d / 2) < 1)
				return c / 2 * (t * t * (((overshoot *= 1.525) + 1) * t - overshoot)) + b;
			return c / 2 * ((t -= 2) * t * (((overshoot *= 1.525) + 1) * t + overshoot) + 2) + b;
		}
	};
	    
	public static Easing bounceIn = createBounceIn();

	// also instantiates a back-in-out easing that is not kept
	static Easing createBounceIn()
	{
		new EaseInOutBack();
		return new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				// Mirrors bounceOut in both time and value, so t = 0 gives c - c + b = b.
				// Easing.bounceOut is read when ease is called, not when this instance is built,
				// so that field only needs to be set by the time of the first call.
				return c - Easing.bounceOut.ease(d - t, 0, c, d) + b;
			}
		};
	}
	    
	public static Easing bounceOut = new Easing()
	{
		@Override
		public float ease (float t, float b, float c, float d) 
		{
			// Four parabolic pieces split at 1/2.75, 2/2.75 and 2.5/2.75 of the duration; at t = d
			// the last piece gives 7.5625 * (0.125/2.75)² + 0.984375 = 1, so the result is b + c.
			if ((t /= d) < (1 / 2.75f))
				return c * (7.5625f * t * t) + b;
			else if (t < (2 / 2.75f))
				return c * (7.5625f * (t -= (1.5f / 2.75f)) * t + .75f) + b;
			else if (t < (2.5f / 2.75f))
				return c * (7.5625f * (t -= (2.25f / 2.75f)) * t + .9375f) + b;
			else
				return c * (7.5625f * (t -= (2.625f / 2.75f)) * t + .984375f) + b;
		}
	};
	    
	/**
	 * Interface fields are implicitly static and final, so initialize runs once during interface
	 * initialisation, after bounceIn and bounceOut have been set.
	 */
	boolean initialized = initialize();
    
	// also instantiates a bounce-in-out easing that is not kept
	static public boolean initialize()
	{
		new Easing()
		{
			@Override
			public float ease (float t, float b, float c, float d) 
			{
				if (t < d / 2)
					return Easing.bounceIn.ease(t * 2, 0, c, d) * 0.5f + b;
				else
					return Easing.bounceOut.ease(t * 2 - d, 0, c, d) * 0.5f + c * .5f + b;
			}
		};
	    
		return true;
	}
}
