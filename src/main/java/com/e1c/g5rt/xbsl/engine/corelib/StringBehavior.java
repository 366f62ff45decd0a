package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Iterator;

/**
 * Operations behind the string type; the pattern and match types are the ones the regex operations
 * use.
 */
public interface StringBehavior<TString, TPattern, TMatch> {
  TString fromBytes(ByteString bytes);
  int getLength(TString context);
  boolean isEmpty(TString context);
  boolean isBlank(TString context);
  boolean isNumeric(TString context);
  boolean isAlphabetic(TString context);
  /**
   * With ignoreCase true, letter case is disregarded when searching.
   */
  int indexOf2(TString context, TString str, boolean ignoreCase);
  TString toUpperCase(TString context);
  TString toLowerCase(TString context);
  TString trim(TString context);
  TString trimStart(TString context);
  TString trimEnd(TString context);
  TString capitalize(TString context);
  TString lastIndexOf2(TString context, TString str, boolean ignoreCase);
  TString insertAt(TString context, int offset, TString str);
  TString replaceRange(TString context, int length, TString replacement);
  TString padLeft(TString context, int length, TString paddingChar);
  TString padRight(TString context, int length, Object s);
  TString padCenter(TString context, int length, Object s);
  TString replaceAll(TString context, TString target, TString replacement, boolean ignoreCase);
  /**
   * maxReplacements limits how many matches are replaced.
   */
  TString replaceMatches(TString context, TPattern pattern, TString replacement, int maxReplacements);
  /**
   * The function is called for each match to produce its replacement, up to maxReplacements times.
   */
  TString replaceWithFunction(TString context, TPattern pattern, IG5Func<TMatch, TString> fun, int maxReplacements, IBslProcess process);
  TString repeat(TString context, TString separator, int times, Object process);
  TString substringFrom(TString context, int startIndex);
  TString left(TString context, int length);
  TString charAt(TString context, int index);
  TString codePointAt(TString context, int index);
  /**
   * With removeEmptyStrings true, empty pieces are dropped from the result.
   */
  IG5Array<String> split(TString context, TString separator, boolean removeEmptyStrings);
  /**
   * maxSplitCount limits the number of splits.
   */
  IG5Array<String> splitByPattern(TString context, TPattern pattern, int maxSplitCount);
  boolean matches(TString context, TPattern pattern);
  boolean containsMatch(TString context, TPattern pattern);
  int indexOfFrom(TString context, TString str, int fromIndex, Object process);
  int lastIndexOfFrom(TString context, TString str, int fromIndex, Object process);
  boolean contains2(TString context, TString str, boolean ignoreCase);
  boolean startsWith2(TString context, TString str, boolean ignoreCase);
  boolean endsWith2(TString context, TString str, boolean ignoreCase);
  int compareTo(TString context, TString other);
  ByteString encode(TString context, String encoding);
  IG5Array<String> toLines(TString context);
  Iterator<TString> iterator(TString context);
  String toDisplayString(TString context);
  String toString(TString context);
}
