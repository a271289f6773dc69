package ec.neural;

import java.lang.reflect.Constructor;

public class Util {

	/**
	 * Finds the public constructor of nodeClass whose parameter types accept arguments of the
	 * given classes, each parameter type being the same as, or a supertype of, the argument's.
	 */
	public static Constructor getConstructor(Class nodeClass, Class... args) throws NoSuchMethodException {
		// Only public constructors are searched, and the first that fits is returned.
		// getConstructors returns them in no set order, so when two overloads both fit, either may
		// be chosen.
		Constructor[] constructors = nodeClass.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			Class[] params = constructors[i].getParameterTypes();
			if (params.length != args.length)
				continue;
			boolean fits = true;
			for (int j = 0; j < params.length && fits; j++)
				fits = params[j].isAssignableFrom(args[j]);
			if (fits)
				return constructors[i];
		}
		throw new NoSuchMethodException("No constructor of " + nodeClass.getName() + " takes these arguments");
	}
}
