package com.pelmevan.pc.sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformTransactionalSMSParser
{
	public static final int	FIELD_LENGTH	= 18;

	private static final int	NUM_PARTS		= 6;

	private static final String	PATTERN	= "(?<=\\{)[^{]+(?=\\})";

	/**
	 * Concatenates the text found inside each {...} pair, dropping the braces; an unmatched brace
	 * contributes nothing.
	 */
	public static String decode(String message)
	{
		Pattern p = Pattern.compile(PATTERN); // the pattern to search for
		Matcher m = p.matcher(message);

		// Create a new string buffer for the selected portions of the text
		StringBuffer resultStringBuffer = new StringBuffer();
		while (m.find())
		{
			resultStringBuffer.append(m.group(0));
		}
		return resultStringBuffer.toString();
	}

	/**
	 * Splits up to 96 characters into at most six brace-wrapped 16-character chunks; unused slots
	 * stay "NA".
	 */
	public static Object[] parse(String message)
	{
		if (message.length() > 96)
		{
			throw new IndexOutOfBoundsException("Too big message");
		}

		Object[] parts = new Object[NUM_PARTS];
		for (int i = 0; i < NUM_PARTS; i++)
		{
			parts[i] = "NA";
		}

		// Split into 16-character parts, each wrapped in braces
		int index = 0;
		// A 96-character message fills all six slots and leaves an empty remainder, which has no
		// slot left.
		while (message.length() >= 16)
		{
			parts[index] = "{"+message.substring(0, 16)+"}";
			message = message.substring(16);
			index++;
		}
		if (index < NUM_PARTS)
			parts[index] = "{"+message+"}";
		return parts;
	}
}
