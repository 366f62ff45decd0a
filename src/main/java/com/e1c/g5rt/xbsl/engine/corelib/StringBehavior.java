/*
 * Lists every operation on the script string type, generic over the string, its compiled pattern
 * and its match. Most methods take the string as context and return a new value instead of
 * changing it. Pattern-based methods take a TPattern already compiled by RegexOperations rather
 * than pattern text, and replaceWithFunc feeds each TMatch to a script function.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Iterator;

public interface StringBehavior<TString, TPattern, TMatch> {
  TString decodeUtf8(ByteString bytes);
  int length(TString context);
  boolean isEmpty(TString context);
  boolean isLetters(TString context);
  boolean isDigits(TString context);
  boolean isLettersOrDigits(TString context);
  int compare(TString context, TString str, boolean ignoreCase);
  TString toUpperCase(TString context);
  TString toLowerCase(TString context);
  TString trim(TString context);
  TString trimLeading(TString context);
  TString trimTrailing(TString context);
  TString reverse(TString context);
  TString remove(TString context, TString str, boolean onlyFirst);
  TString insert(TString context, int offset, TString str);
  TString padStart(TString context, int length, TString replacement);
  TString padEnd(TString context, int length, TString paddingChar);
  /**
   * The third parameter is typed Object, so an implementation must check what it receives.
   */
  TString deleteRange(TString context, int length, Object s);
  /**
   * Like deleteRange, this takes its last argument as an untyped Object.
   */
  TString substring(TString context, int length, Object s);
  TString replace(TString context, TString target, TString replacement, boolean onlyFirst);
  /**
   * The maxReplacements argument caps how many matches get replaced.
   */
  TString replacePattern(TString context, TPattern pattern, TString replacement, int maxReplacements);
  /**
   * The function receives each match and returns its replacement, running within the given
   * process.
   */
  TString replaceWithFunc(TString context, TPattern pattern, IG5Func<TMatch, TString> fun, int maxReplacements, IBslProcess process);
  TString replaceRange(TString context, TString separator, int times, Object process);
  TString right(TString context, int startIndex);
  TString left(TString context, int length);
  TString charAt(TString context, int index);
  TString getChar(TString context, int index);
  /**
   * Results are plain Java String arrays, not TString.
   */
  IG5Array<String> split(TString context, TString separator, boolean removeEmptyStrings);
  IG5Array<String> splitPattern(TString context, TPattern pattern, int maxSplitCount);
  boolean fullMatch(TString context, TPattern pattern);
  boolean containsPattern(TString context, TPattern pattern);
  /**
   * Both index searches take an untyped last argument, as Object.
   */
  int indexOf(TString context, TString str, int fromIndex, Object process);
  int lastIndexOf(TString context, TString str, int fromIndex, Object process);
  boolean endsWith(TString context, TString str, boolean ignoreCase);
  boolean contains(TString context, TString str, boolean ignoreCase);
  boolean startsWith(TString context, TString str, boolean ignoreCase);
  int countOccurrences(TString context, TString other);
  ByteString encode(TString context, String encoding);
  IG5Array<String> lines(TString context);
  Iterator<TString> iterator(TString context);
  /**
   * Both asString and toString yield a Java String from the context.
   */
  String asString(TString context);
  String toString(TString context);
}
