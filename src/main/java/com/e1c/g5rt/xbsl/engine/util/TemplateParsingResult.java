package com.e1c.g5rt.xbsl.engine.util;

import java8.util.Objects;

/**
 * Класс для представления результата парсинг строки-шаблона.
 */
public final class TemplateParsingResult {

	/**
	 * Ноль аргументов, корректные индексы.
	 */
	public static final TemplateParsingResult ZERO = new TemplateParsingResult(0, false);

	/**
	 * Специальный результат, сигнализирующий об ошибке.
	 */
	public static final TemplateParsingResult ERROR = new TemplateParsingResult(-1, true);

	private final int argumentsNumber;

	private final boolean hasWrongIndexes;

	/**
	 * Package-private so results can be built only by the parser in this package or by using the
	 * constants.
	 */
	TemplateParsingResult(int argumentsNumber, boolean hasWrongIndexes) {
		this.argumentsNumber = argumentsNumber;
		this.hasWrongIndexes = hasWrongIndexes;
	}

	/**
	 * Возвращает число аргументов в шаблоне.
	 * Возвращает -1, если парсинг завершился с ошибкой.
	 *
	 * @return число аргументов в шаблоне.
	 */
	public int getArgumentsNumber() {
		return argumentsNumber;
	}

	/**
	 * Возвращает true, если последовательность аргументов в шаблоне нарушена.
	 * Например, параметры расположены в порядке {@code "%0", "%1", "%3"}.
	 *
	 * @return true, если последовательность аргументов в шаблоне нарушена.
	 */
	public boolean hasWrongIndexes() {
		return hasWrongIndexes;
	}

	@Override
	public boolean equals(Object o) {
		// Results with the same argument count and index flag compare equal, so analyze results
		// can be compared with ZERO or ERROR by equals.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TemplateParsingResult that = (TemplateParsingResult) o;
		return argumentsNumber == that.argumentsNumber &&
				hasWrongIndexes == that.hasWrongIndexes;
	}

	@Override
	public int hashCode() {
		return Objects.hash(argumentsNumber, hasWrongIndexes);
	}

	@Override
	public String toString() {
		return "G5TemplateStringParsingResult{" +
				"argumentsNumber=" + argumentsNumber +
				", hasWrongIndexes=" + hasWrongIndexes +
				'}';
	}
}
