/*
 * Implements the runtime's string behavior over plain Java strings, using G5Pattern and G5Match as
 * the pattern and match types. The class holds no mutable state and is reached through one shared
 * INSTANCE. Simple queries and edits go to String, StringBuilder and Guava helpers, and
 * pattern-based ones go to G5Pattern. Range-taking methods first resolve the end argument with
 * BoundsChecks.toExactIndex and check it with BoundsChecks.checkBounds, and index errors from Java
 * calls are rethrown as IndexOutOfBoundsBslException.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.pattern.G5Match;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.engine.corelib.StringBehavior;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java8.util.function.Predicate;

@SuppressWarnings("UnintentionalArrayCopying")
public final class StringOperations implements StringBehavior<String, G5Pattern, G5Match> {

  /**
   * The constructor is private, so this is the only instance and every caller shares it.
   */
  public static final StringOperations INSTANCE = new StringOperations();

  /**
   * Regex pattern for any combination of carriage return or newline character.
   * (CR LF | CR | LF)
   */
  private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\r\n|\r|\n");

  private StringOperations() {}

  @Override
  public String decodeUtf8(ByteString bytes) {
    return bytes.toString(StandardCharsets.UTF_8);
  }

  @Override
  public int length(String record) {
    return record.length();
  }

  @Override
  public boolean isEmpty(String string) {
    return string.isEmpty();
  }

  @Override
  public boolean isLetters(String string) {
    return allMatch(Character::isLetter, string);
  }

  @Override
  public boolean isDigits(String string) {
    return allMatch(Character::isDigit, string);
  }

  @Override
  public boolean isLettersOrDigits(String string) {
    return allMatch(character -> Character.isLetter(character) || Character.isDigit(character), string);
  }

  @Override
  public int compare(String string, String anotherString, boolean ignoreCase) {
    // Both branches return a negative, zero or positive int, and the case-insensitive order folds
    // case char by char, so "abc" and "ABC" compare as 0.
    if (ignoreCase) {
      return String.CASE_INSENSITIVE_ORDER.compare(string, anotherString);
    } else {
      return string.compareTo(anotherString);
    }
  }

  @Override
  public String trimLeading(String record) {
    return CharMatcher.whitespace().trimLeadingFrom(record);
  }

  @Override
  public String trimTrailing(String record) {
    return CharMatcher.whitespace().trimTrailingFrom(record);
  }

  @Override
  public String trim(String record) {
    return CharMatcher.whitespace().trimFrom(record);
  }

  @Override
  public String toUpperCase(String record) {
    // Uses the default locale, so results can differ between machines.
    return record.toUpperCase();
  }

  @Override
  public String toLowerCase(String record) {
    return record.toLowerCase();
  }

  @Override
  public String reverse(String record) {
    return new StringBuilder(record).reverse().toString();
  }

  @Override
  public String remove(String string, String target, boolean onlyFirst) {
    return replace(string, target, "", onlyFirst);
  }

  @Override
  public String insert(String string, int index, String substring) {
    try {
      // Valid indexes run from 0 to length inclusive. For "abc", index 3 appends substring, while
      // 4 throws and the error reports 2 as the highest index.
      return new StringBuilder(string).insert(index, substring).toString();
    } catch(IndexOutOfBoundsException e) {
      throw new IndexOutOfBoundsBslException(index, string.length() - 1, e);
    }
  }

  @Override
  public String padStart(String string, int minLength, String padString) {
    // Only the first char of padString is used, and an empty padString makes charAt(0) throw
    // StringIndexOutOfBoundsException. A string shorter than minLength is padded on the left, so
    // "7", 3, "0" gives "007", and a longer one comes back unchanged.
    return Strings.padStart(string, minLength, padString.charAt(0));
  }

  @Override
  public String padEnd(String string, int minLength, String padString) {
    return Strings.padEnd(string, minLength, padString.charAt(0));
  }

  @Override
  public String deleteRange(String string, int from, Object to) {
    return replaceRange(string, "", from, to);
  }

  @Override
  public String replace(String string, String target, String replaceWith, boolean onlyFirst) {
    if (onlyFirst) {
      // LITERAL makes the target match as plain text, and quoteReplacement stops '$' and '\' in
      // replaceWith being read as group references.
      return Pattern
          .compile(target, Pattern.LITERAL)
          .matcher(string)
          .replaceFirst(Matcher.quoteReplacement(replaceWith));
    } else {
      // String.replace swaps every non-overlapping literal occurrence from left to right. An empty
      // target inserts replaceWith before each char and at the end, so "ab" with "-" becomes
      // "-a-b-".
      return string.replace(target, replaceWith);
    }
  }

  @Override
  public String replacePattern(String record, G5Pattern pattern, String target, int replaceAll) {
    try {
      // Only the message of the pattern's IllegalArgumentException is carried into the BSL
      // exception.
      return pattern.replace(record, target, replaceAll);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentBslException(e.getMessage());
    }
  }

  @Override
  public String replaceWithFunc(String string, G5Pattern pattern,
      IG5Func<G5Match, String> replacement, int replaceAll, IBslProcess bslProcess) {
    return pattern.replace(string, replacement, replaceAll);
  }

  @Override
  public String replaceRange(String string, String replacement, int from, Object to) {
    // The end argument is resolved against the length before the bounds check, and the text
    // between from and that end is swapped out. For "hello", "J", from 0 and an end resolving to
    // 1, the result is "Jello".
    int endInDecIdx = BoundsChecks.toExactIndex(string.length(), to);
    BoundsChecks.checkBounds(from, endInDecIdx, string.length());
    return string.substring(0, from)
        + replacement
        + string.substring(endInDecIdx);
  }

  @Override
  public String left(String string, int length) {
    try {
      // length may range from 0 to the string length. For "abc", 2 gives "ab", while 4 throws and
      // is reported against the highest index 2.
      return string.substring(0, length);
    } catch (IndexOutOfBoundsException e) {
      throw new IndexOutOfBoundsBslException(length, string.length() - 1, e);
    }
  }

  @Override
  public String right(String string, int length) {
    // The start is counted back from the end, so "hello" with 3 starts at 2 and gives "llo". A
    // length above the string length makes the start negative, and that value appears in the
    // error.
    int startIndex = string.length() - length;
    try {
      return string.substring(startIndex);
    } catch (IndexOutOfBoundsException e) {
      throw new IndexOutOfBoundsBslException(startIndex, string.length() - 1, e);
    }
  }

  @Override
  public String substring(String string, int from, Object to) {
    int endInDecIdx = BoundsChecks.toExactIndex(string.length(), to);
    BoundsChecks.checkBounds(from, endInDecIdx, string.length());
    return string.substring(from, endInDecIdx);
  }

  @Override
  public G5Array<String> split(String string, String delimiter, boolean keepEmptyStrings) {
    // An empty delimiter splits into single chars through toCharList and ignores keepEmptyStrings,
    // so an empty string then gives an empty array.
    if (delimiter.isEmpty()) {
      return G5Array.wrapItems(StringG5Type.typeSet(), toCharList(string));
    } else {
      // Splitter.on matches the delimiter as literal text and keeps empty pieces by default.
      // "a,,b" split on "," gives "a", "", "b", or "a", "b" once empties are omitted.
      Splitter splitter = Splitter.on(delimiter);
      if (!keepEmptyStrings) {
        // inversed because Splitter has .omitEmptyStrings() method
        splitter = splitter.omitEmptyStrings();
      }
      return splitToArray(splitter, string);
    }
  }

  @Override
  public G5Array<String> splitPattern(String record, G5Pattern pattern, int limit) {
    return pattern.split(record, limit);
  }

  @Override
  public boolean fullMatch(String string, G5Pattern pattern) {
    return pattern.fullMatch(string);
  }

  @Override
  public boolean contains(String string, String substring, boolean ignoreCase) {
    if (ignoreCase) {
      // Lower-casing both sides uses the default locale and may change lengths for some
      // characters.
      return string.toLowerCase().contains(substring.toLowerCase());
    } else {
      return string.contains(substring);
    }
  }

  @Override
  public boolean containsPattern(String string, G5Pattern pattern) {
    return pattern.contains(string);
  }

  @Override
  public boolean startsWith(String string, String prefix, boolean ignoreCase) {
    if (ignoreCase) {
      return string.toLowerCase().startsWith(prefix.toLowerCase());
    } else {
      return string.startsWith(prefix);
    }
  }

  @Override
  public boolean endsWith(String string, String suffix, boolean ignoreCase) {
    if (ignoreCase) {
      return string.toLowerCase().endsWith(suffix.toLowerCase());
    } else {
      return string.endsWith(suffix);
    }
  }

  @Override
  public int indexOf(String string, String target, int fromInc, Object toExc) {
    int toIndexInc = BoundsChecks.toExactIndex(string.length(), toExc);
    BoundsChecks.checkBounds(fromInc, toIndexInc, string.length());
    // The search runs only inside the range, so a match must fit wholly in it. A hit is shifted by
    // fromInc to count from the start of the whole string: "abcabc", "c", from 3 searches "abc",
    // finds 2 and returns 5. A miss stays -1.
    int indexOf = string.substring(fromInc, toIndexInc).indexOf(target);
    if (indexOf == -1) {
      return indexOf;
    } else {
      return (fromInc + indexOf);
    }
  }

  @Override
  public int lastIndexOf(String string, String target, int fromInc, Object toExc) {
    int toIndexInc = BoundsChecks.toExactIndex(string.length(), toExc);
    BoundsChecks.checkBounds(fromInc, toIndexInc, string.length());
    // Same windowing and shift as indexOf, keeping the last match inside the range instead of the
    // first.
    int result = string.substring(fromInc, toIndexInc).lastIndexOf(target);
    return result == -1 ? -1 : (fromInc + result);
  }

  @Override
  public int countOccurrences(String string, String substring) {
    // An empty substring is counted at every gap between chars and at both ends, so "abc" gives 4.
    if (substring.isEmpty()) {
      return (string.length() + 1);
    }

    int start = 0;
    int occurrences = 0;

    int indexOf;
    while ((indexOf = string.indexOf(substring, start)) != -1) {
      occurrences ++;
      // Moving past the whole match keeps counts non-overlapping, so "aaaa" with "aa" counts 2,
      // not 3.
      start = (indexOf + substring.length());
    }

    return occurrences;
  }

  @Override
  public G5Array<String> lines(String string) {
    // LINE_BREAK_PATTERN tries CR LF before CR and LF, so that pair counts as one break. Empty
    // lines are kept, so "a\r\n\nb" gives "a", "", "b", and a trailing break leaves a final empty
    // string.
    return splitToArray(Splitter.on(LINE_BREAK_PATTERN), string);
  }

  @Override
  public String charAt(String string, int index) {
    try {
      // Returns the char as a one-character string. An error reports length - 1 as the highest
      // index, which is -1 for an empty string.
      return Character.toString(string.charAt(index));
    } catch (IndexOutOfBoundsException e) {
      throw new IndexOutOfBoundsBslException(index, string.length() - 1, e);
    }
  }

  @Override
  public ByteString encode(String string, String encoding) {
    Charset charset;
    try {
      // Charset.forName signals both an illegal name and an unsupported charset with subclasses of
      // IllegalArgumentException, so this one catch turns either into a BSL argument error.
      charset = Charset.forName(encoding);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.unsupporting_encoding__0__(encoding),
          e
      );
    }
    return ByteString.wrap(string.getBytes(charset));
  }

  @Override
  public Iterator<String> iterator(String string) {
    // Yields each UTF-16 char as a one-character string, in order.
    final int length = string.length();
    return new Iterator<String>() {

      int index = 0;

      @Override
      public boolean hasNext() {
        return index < length;
      }

      public String nextChar() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return Character.toString(string.charAt(index++));
      }

      @Override
      public String next() {
        return nextChar();
      }
    };
  }

  @Override
  public String getChar(String record, int index) {
    return charAt(record, index);
  }

  /* For conversions */

  @Override
  public String asString(String object) {
    return object;
  }

  @Override
  public String toString(String value) {
    return value;
  }

  /* static helpers */

  private static G5Array<String> splitToArray(Splitter splitter, String string) {
    G5Array<String> result = G5Array.initOf(StringG5Type.typeSet());
    for (String s : splitter.split(string)) {
      result.add(s);
    }
    return result;
  }

  private static List<String> toCharList(String string) {
    final int length = string.length();
    final List<String> result = new ArrayList<>(length);
    final char[] chars = string.toCharArray();
    for (int i = 0; i < length; ++i) {
      // Each UTF-16 char becomes its own string, so a surrogate pair turns into two entries.
      result.add(String.valueOf(chars[i]));
    }
    return result;
  }

  private static boolean allMatch(Predicate<Character> predicate, String string) {
    // An empty string returns false, so isLetters(""), isDigits("") and isLettersOrDigits("") are
    // all false.
    if (string.isEmpty()) return false;
    final int last = string.length() - 1;
    for (int i = 0; i <= last; ++i) {
      if (!predicate.test(string.charAt(i))) return false;
    }
    return true;
  }

}
