/*
 * Represents a width-to-height ratio reduced to lowest terms. of() divides both values by their
 * greatest common divisor and returns one shared instance per reduced pair from a static map.
 * Ordering, equality and hashing all go through the float quotient.
 */
package de.valvidex.core.capture.size;

import java.util.HashMap;

public class AspectRatio implements Comparable
{
	public static final HashMap<String, AspectRatio> cache = new HashMap(16);
	public final int numerator, denominator;

	public AspectRatio(int numerator, int denominator) 
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public static AspectRatio of(int a, int b) 
	{
		int numerator = a;
		int denominator = b;
		int aa, ba, t;

		aa = a; 
		ba = b;

		// greatest common divisor (Euclid)
		for(;;) 
		{
			if (ba == 0) 
			{
		  		break;
			}
			t = aa % ba;
			aa = ba;
			ba = t;
		}
			
		// Example: of(1920, 1080) ends the loop with aa = 120, which gives 16:9. aa is 0 only when
		// both inputs are 0, and then the pair stays 0:0.
		if (aa > 0) 
		{
			numerator /= aa;
		}
	
		if (aa > 0)
		{
			denominator /= aa;
		}
	
		String key = numerator + ":" + denominator;
		AspectRatio ratio = cache.get(key);

		if (ratio == null) 
		{
			ratio = new AspectRatio(numerator, denominator);
			cache.put(key, ratio);
		}
	
		return ratio;
	}
	
	public float getRatio() 
	{
		return (float)this.numerator / this.denominator;
	}
	
	@Override
	public int compareTo(Object object) 
	{
		AspectRatio other = (AspectRatio)object;
	
		return Float.compare(getRatio(), other.getRatio());
	}
	
	@Override
	public int hashCode() 
	{
		return Float.floatToIntBits(this.getRatio());
	}
	
	@Override
	public boolean equals(Object o) 
	{
		if (o == null)
		{
	  		return false;
		}
		if (this == o)
		{
  			return true;
		}
		else if (!(o instanceof AspectRatio)) 
		{
			return false;
		}
	  
		AspectRatio other = (AspectRatio)o;
	
		return ((this.getRatio() == other.getRatio()));
	}
	
	@Override
	public String toString() 
	{
		return this.numerator + ":" + this.denominator;
	}
}
