/*
 * Two trip directions, with helpers converting between ints, the labels "Login" and "Logout", and
 * enum values.
 */
package com.pelmevan.et.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum RouteDirection implements Serializable {
	IN, OUT;

	public static RouteDirection getDirection(int direction)
	{
		// Only 0 gives IN; any other value, including negatives, gives OUT.
		return (0 == direction)?IN:OUT;
	}

	public static String getDirectionString(int direction)
	{
		// IN.ordinal() is 0, so this agrees with getDirection for every int.
		if(direction==IN.ordinal()){return "Login";}
		return "Logout";
	}

	public static RouteDirection getRouteDirection(String direction)
	{
		// Case-sensitive; a null argument throws NullPointerException and any other string yields
		// null.
		if (direction.equals("Login"))
		{
			return IN;
		}
		else if (direction.equals("Logout"))
		{
			return OUT;
		}
		else
		{
			// Not a valid direction
			return null;
		}
	}

	public static List<RouteDirection> getRouteDirectionList(RouteDirection[] array)
	{
		List<RouteDirection> list = new ArrayList<RouteDirection>();
		for (RouteDirection r : array)
		{
			list.add(r);
		}
		return list;
	}

	public static String[] getRouteDirectionsString()
	{
		String[] directionNames = new String[]{"Login", "Logout"};
		return directionNames;
	}
}
