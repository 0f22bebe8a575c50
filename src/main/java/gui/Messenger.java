/*
 * Binds a target object to one of its public methods, found by name through reflection, and calls
 * it later with no argument or with one number. The constructor resolves the Method once from the
 * name and the optional wrapper class. send converts the value to the matching primitive and
 * invokes the method. The Method field is transient, so readResolve builds a new Messenger that
 * looks the method up again. Lookup and invocation exceptions are printed to standard output, not
 * thrown.
 */
package gui;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Messenger implements Serializable
{
	private static final long serialVersionUID = 1390602012603015719L;
	public final Object target;
	private transient Method method;
	private final String methodName;
	Class<? extends Number> type;

	public Messenger(Object _target, String methodName)
	{
		this(_target, methodName, null);
	}

	public Messenger(Object _target, String methodName, Class<? extends Number> _type)
	{
		target = _target;
		this.methodName = methodName;
		type = _type;
		try
		{
			// The wrapper class picks the primitive parameter type: with Float.class the method
			// must take a float, not a Float.
			method = type == null ? target.getClass()
					.getMethod(methodName) : target.getClass()
					.getMethod(
					methodName,
					type == Integer.class ? int.class : (type == Float.class) ? float.class : (type == Double.class) ? double.class : null);
		} catch (final SecurityException e)
		{
			System.out.println(e);
		} catch (final NoSuchMethodException e)
		{
			System.out.println(e);
		}
	}

	public void send(Number value)
	{
		try
		{
			// A null value always calls the no-argument form, whatever type was given.
			if (value == null)
				method.invoke(target);
			else
				if (type == Integer.class)
				{
					final int n = value.intValue();
					method.invoke(target, n);
				} else
					if (type == Float.class)
					{
						final float n = value.floatValue();
						method.invoke(target, n);
					} else
						if (type == Double.class)
						{
							final double n = value.doubleValue();
							method.invoke(target, n);
						}
		} catch (final IllegalAccessException e)
		{
			System.out.println(e);
		} catch (final IllegalArgumentException e)
		{
			System.out.println(e);
		} catch (final InvocationTargetException e)
		{
			System.out.println(e);
		}
	}

	public void send()
	{
		this.send(null);
	}

	/** Method is not serializable: a read copy looks it up again by its name. */
	private Object readResolve()
	{
		return new Messenger(target, methodName, type);
	}

}
