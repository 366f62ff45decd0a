/*
 * Adapts G5Match results to the MatcherOperations contract. Each override casts its Object
 * argument to G5Match and forwards to a typed getter. Group lookups by index or by name turn
 * IllegalRegularExpressionGroupMentionException into IllegalArgumentBslException carrying the same
 * message.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.pattern.G5Match;
import com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionGroupMentionException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.MatcherOperations;

public class MatchConverter
		implements MatcherOperations
{
	public static final MatchConverter INSTANCE = new MatchConverter();

	/**
	 * Reads the match's starting index; index(Object) delegates here.
	 */
	public int getStart(G5Match match)
	{
		return match.getIndex();
	}

	public int getEnd(G5Match match)
	{
		// Returns match.getLength(); length(Object) delegates here.
		return match.getLength();
	}

	public String getGroup(G5Match match)
	{
		// Returns the whole matched text; value(Object) delegates here.
		return match.getValue();
	}

	public String getGroupByIndex(G5Match match, int groupIndex)
	{
		try
		{
			return match.getGroup(groupIndex);
		}
		catch (IllegalRegularExpressionGroupMentionException e)
		{
			// The library exception is kept as the cause of the BSL exception.
			throw new IllegalArgumentBslException(e.getMessage(), e);
		}
	}

	public String getNamedGroup(G5Match match, String groupName)
	{
		try
		{
			return match.getGroup(groupName);
		}
		catch (IllegalRegularExpressionGroupMentionException e)
		{
			throw new IllegalArgumentBslException(e.getMessage());
		}
	}

	// Untyped entry points of MatcherOperations delegating to the typed methods above
	@Override
	public String group(Object match, String groupName)
	{
		return getNamedGroup((G5Match)match, groupName);
	}

	@Override
	public String group(Object match, int groupIndex)
	{
		return getGroupByIndex((G5Match)match, groupIndex);
	}

	@Override
	public String value(Object match)
	{
		return getGroup((G5Match)match);
	}

	@Override
	public int length(Object match)
	{
		return getEnd((G5Match)match);
	}

	@Override
	public int index(Object match)
	{
		return getStart((G5Match)match);
	}

}
