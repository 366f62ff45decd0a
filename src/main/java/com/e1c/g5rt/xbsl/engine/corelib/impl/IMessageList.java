/*
 * Declares the core library's error and label messages as methods of one interface; each carries
 * its Russian text in @RuString, and calls go through the shared Messages instance rather than an
 * implementation written here. Methods with parameters have texts holding numbered slots {0}, {1},
 * which are filled from the arguments in declaration order. The messages cover date, time,
 * instant, time zone and duration values, maps, arrays and iterables, strings, byte and UUID
 * conversion, templates, enums, versions and ranges.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Сообщения корелибы.
 */
@Localizable
public interface IMessageList {

    /**
     * Built once from the interface's class by LocalizableFactory.create and cast back to the
     * interface; as an interface field it is implicitly public static final, so every caller
     * shares this instance.
     */
    IMessageList Messages = (IMessageList) LocalizableFactory.create(IMessageList.class);

    /**
     * Takes no arguments, so the returned text is fixed; the same holds for every other
     * parameterless method here.
     */
    @RuString("Ошибка при инициализации значения типа ДатаВремя")
    String date_time_init_error();

    /**
     * The value argument fills slot {0}, which the text wraps in double quotes, so an empty string
     * still shows as a visible pair of quotes.
     */
    @RuString("Невозможно преобразовать строку \"{0}\" к типу ДатаВремя")
    String cant_convert_string__0__to_dateTime(String value);

    @RuString("Результирующее ДатаВремя выходит за допустимые пределы")
    String dateTime_out_of_bounds();

    @RuString("Недопустимое значение компоненты ДатаВремя или результирующее ДатаВремя выходит за допустимые пределы")
    String dateTime_invalid_value_or_out_of_bounds();

    @RuString("Значение дня недопустимо для данного месяца или результирующее ДатаВремя выходит за допустимые пределы")
    String dateTime_invalid_day_for_month_or_out_of_bounds();

    @RuString("Недопустимое значение компоненты Время")
    String time_part_incorrect();

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Время.")
    String cant_convert_string__0__to_time(String value);

    @RuString("Ошибка при инициализации значения типа Время.")
    String time_init_error();

    @RuString("Ошибка при инициализации значения типа Момент.")
    String instant_init_error();

    @RuString("Ошибка при инициализации значения типа Момент. Неправильное название часового пояса.")
    String instant_init_error_wrong_zone_name();

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Момент.")
    String cant_convert_string__0__to_instant(String value);

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Момент. Неправильное название часового пояса.")
    String cant_convert_string__0__to_instant_wrong_zone_name(String value);

    @RuString("Значение выходит за допустимые пределы.")
    String instant_out_of_bounds();

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Дата")
    String cant_convert_string__0__to_date(String value);

    @RuString("Ошибка при инициализации значения типа Дата")
    String date_init_error();

    @RuString("Недопустимое значение компоненты Дата или результирующая Дата выходит за допустимые пределы")
    String date_invalid_value_or_out_of_bounds();

    @RuString("Результирующая Дата выходит за допустимые пределы")
    String date_out_of_bounds();

    @RuString("Ошибка при инициализации значения типа ЧасовойПояс.")
    String time_zone_init_error();

    @RuString("Смещение часового пояса находится вне пределов допустимого диапазона значений.")
    String invalid_offset_range();

    @RuString("Значения компоненты Длительность не должны принимать отрицательные значения.")
    String duration_has_negative_time_unit_value();

    @RuString("Результирующая Длительность выходит за допустимые пределы")
    String duration_overflow();

    /**
     * Returns a label, not an error, and takes no arguments.
     */
    @RuString("(Это Соответствие)")
    String map_this_map();

    @RuString("Соответствие не содержит значения по ключу \"{0}\"")
    String map_has_no_value_for_key(String key);

    @RuString("Исходная коллекция была параллельно изменена")
    String concurrent_modification_exception();

    /**
     * from fills {0} and to fills {1} inside square brackets; both are ints here, while the
     * similar interval and range messages below take Strings.
     */
    @RuString("Неправильные границы отрезка [{0}, {1}]")
    String array_wrong_bounds__0__1(int from, int to);

    @RuString("Массив пуст")
    String array_empty();

    @RuString("Коллекция содержит {0} элементов")
    String collection_contains__0__items(int count);

    @RuString("Обходимое содержит более 1 элемента")
    String iterable_contains_more_than_one_items();

    @RuString("Обходимое не содержит элементов")
    String iterable_is_empty();

    /**
     * Like map_this_map, this is a parenthesised label rather than an error.
     */
    @RuString("(Эта коллекция)")
    String array_this_collection();

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Байты")
    String cant_convert_to_bytes(String value);

    @RuString("Неправильные границы диапазона [{0}, {1}]")
    String string_wrong_bounds__0__1(int from, int to);

    /**
     * Takes an Object rather than an int, so an index of any type can be put into slot {0}.
     */
    @RuString("Недопустимый индекс {0}")
    String string_invalid_index__0(Object index);

    @RuString("Неподдерживаемая кодировка \"{0}\"")
    String unsupporting_encoding__0__(String encoding);

    @RuString("Невозможно преобразовать значение \"{0}\" к типу УникальныйИдентификатор")
    String cant_convert_to_uuid(String value);

    /**
     * The braces around N are wrapped in single quotes, unlike the real slot {0}, so that they can
     * appear as literal braces describing the $N, ${N} and ${N/format} placeholder forms rather
     * than being read as argument slots.
     */
    @RuString("Неправильная шаблонная строка \"{0}\". Строка должна содержать подстановочные параметры вида $N, $'{'N'}', $'{'N/Формат'}', где N - число")
    String strings_invalid_template(String template);

    /**
     * The order of arguments matters: expected goes into {0}, the count the text calls required,
     * and actual into {1}, the count passed.
     */
    @RuString("Количество аргументов для заполнения шаблона отличается от количества подстановочных параметров. Необходимо {0}, передано {1}")
    String strings_num_of_args_not_equals_num_of_placeholders(int expected, int actual);

    @RuString("Нумерация подстановочных значений должна начинаться с 0")
    String strings_placeholders_numbering_must_be_from_zero();

    @RuString("Нарушена сквозная нумерация подстановочных значений")
    String strings_placeholders_inconsistent_numbering();

    @RuString("Ожидалась строка из одного символа")
    String expected_single_char_string();

    /**
     * The character number is passed as a String, so a value outside 0 to 65535 can be reported as
     * given without first fitting an int.
     */
    @RuString("Номер символа {0} не входит в допустимый диапазон целых [0 - 65535]")
    String char_num_is_not_in_interval(String charNum);

    @RuString("Неизвестный элемент перечисления \"{0}\"")
    String unknown_enum_item__0(String item);

    @RuString("Алфавит не может быть пустым")
    String alphabet_must_not_be_empty();

    @RuString("Неправильные границы интервала [{0}, {1}]")
    String wrong_bounds__0__1(String from, String to);

    @RuString("Ожидается целое число")
    String integer_expected();

    @RuString("Преобразование ВСтроку() несовместимо с указанием формата")
    String toString_can_not_be_used_with_format();

    @RuString("Невозможно преобразовать строку \"{0}\" к типу Версия")
    String str__0__is_not_a_valid_version(String value);

    /**
     * Unlike the bracketed bounds messages above, the two String bounds are joined by two dots,
     * giving for example 5..1 for from 5 and to 1.
     */
    @RuString("Неправильные границы диапазона {0}..{1}")
    String range_wrong_bounds__0__1(String from, String to);

}
