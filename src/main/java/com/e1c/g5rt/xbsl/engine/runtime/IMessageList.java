/*
 * Collects the runtime's user-facing error and display texts as methods of one interface, each
 * carrying its Russian template in an @RuString annotation. The Localizable annotation and
 * LocalizableFactory produce the instance stored in the Messages constant, and callers get a text
 * by calling one of its methods with the values to insert. Numbered placeholders such as {0} and
 * {1} in a template are filled from the method's arguments in order.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
public interface IMessageList
{
	/**
	 * Built once, when the interface is initialised, and shared by every caller. The cast turns
	 * the factory's result into this interface type.
	 */
	public static final IMessageList Messages = (IMessageList) LocalizableFactory.create(IMessageList.class);

	@RuString("(Эта структура)")
	String this_structure();

	@RuString("Ошибка при загрузке модуля \"{0}\".")
	String error_loading_module__0(String name);

	@RuString("Переменная \"{0}\" не определена.")
	String variable__0__is_not_defined(String name);

	@RuString("Переменная с именем \"{0}\" уже определена.")
	String variable_with_name__0__already_defined(String name);

	@RuString("Метод с именем \"{0}\" уже определен.")
	String proc_func_with_name__0__already_defined(String name);

	@RuString("В качестве аргумента оператора Выбросить может выступать только исключение.")
	String only_exceptions_can_be_thrown();

	@RuString("Невозможно преобразовать значение \"{0}\" к типу Число.")
	String cant_convert_to_number(String value);

	@RuString("Некорректный или не поддерживаемый режим округления {0}.")
	String invalid_or_unsupported_rounding_mode__0(String mode);

	@RuString("Невозможно преобразовать значение \"{0}\" к типу Булево.")
	String cant_convert_to_boolean(String value);

	/**
	 * The int position fills {0}. For example, position 2, type name Строка and function Round
	 * give a message about argument 2 of type "Строка" for function "Round".
	 */
	@RuString("Неправильный аргумент {0} типа \"{1}\" для функции \"{2}\".")
	String bad_argument__0_type__1_for_function__2(int position, String redTypeName, String functionFullName);

	@RuString("Значение типа \"{0}\", не соответствует ожидаемому типу \"{1}\".")
	String type_check_exception(String name, String typeName);

	@RuString("Арифметическая ошибка при вычислении функции \"{0}\".")
	String arithmetic_exception_in_func__0__invocation(String name);

	/**
	 * The three arguments are joined by spaces inside one pair of quotes, so left a, operator /
	 * and right b read as "a / b".
	 */
	@RuString("Арифметическая ошибка при вычислении выражения \"{0} {1} {2}\".")
	String arithmetic_exception_computing_expression__0__1__2(String leftDerefErrorReason, String checkedOp, String rightDerefErrorReason);

	@RuString("Деление на ноль.")
	String division_by_zero();

	@RuString("Параметр \"{0}\" не имеет значения по умолчанию.")
	String parameter__0__has_no_def_value(String name);

	@RuString("Типы {0} и {1} не сравнимы между собой")
	String types__0__and__1__are_not_comparable(String name, String name2);

	@RuString("Тип {0} не является Стд::Сравнимое")
	String type__0__is_not_comparable(String name);

	@RuString("Оператор доступа по индексу не определен для значения типа \"{0}\".")
	String index_operator_not_defined_for_value_of__0__type(String name);

	@RuString("Доступ по индексу у типа \"{0}\" доступен только для чтения.")
	String index__of__0__is_readonly(String name);

	@RuString("Свойство \"{0}\" не найдено у значения типа \"{1}\".")
	String property__0__not_found_for_value_of__1__type(String propertyName, String typeName);

	@RuString("Метод \"{0}\" не найден у значения типа \"{1}\".")
	String method__0__not_found_for_value_of__1__type(String methodName, String typeName);

	/**
	 * The two arguments are joined by a dot, so type Order and property Total appear as
	 * Order.Total.
	 */
	@RuString("Свойство {0}.{1} не доступно для записи.")
	String property__01__not_writable(String typeName, String propertyName);

	/**
	 * The template places {1} before {0}, so the argument order is the reverse of the reading
	 * order: name is printed first and typeName last.
	 */
	@RuString("Значение типа {1} не может быть присвоено в {0}")
	String type__1__is_incompatible_with__0(String typeName, String name);

	@RuString("Недостаточно параметров.")
	String not_enough_actual_parameters();

	@RuString("Слишком много параметров.")
	String too_many_actual_parameters();

	@RuString("Коллекция была изменена в процессе обхода.")
	String collection_concurrent_modification_while_iter_error();

	@RuString("Конструктор типа \"{0}\" не найден.")
	String constructor_for_type__0__not_found(String typeName);

	/**
	 * availableProps goes after the colon, just before the final full stop, as the namespaces to
	 * choose from. The first argument is the quoted property name.
	 */
	@RuString("Неоднозначное свойство \"{0}\". необходимо явно указать пространство имен из возможных: {1}.")
	String prop__0__is_ambiguous_possible_props__1(String receiverPropName, String availableProps);

	@RuString("Неоднозначный метод \"{0}\", необходимо явно указать пространство имен из возможных: {1}.")
	String method__0__is_ambiguous_possible_methods__1(String methodName, String members);

	@RuString("Неоднозначный вызов метода \"{0}\".")
	String ambiguous_method__0__call(String receiverPropName);

	@RuString("Процедура вызвана как функция")
	String proc_as_func_call();

	@RuString("Длительность не кратна дням.")
	String duration_is_not_in_days();

	@RuString("Неожиданное значение Неопределено")
	String unexpected_undefined_value();

	@RuString("Значение не является функциональным типом")
	String value_is_not_functional();

	@RuString("Вызов функционального типа с именованными параметрами не допускается")
	String func_type_call_with_named_params();

	@RuString("Значение параметра \"{0}\" уже указано.")
	String duplicated_param(String param_name);

	@RuString("Неизвестный параметр \"{0}\".")
	String unknown_param(String param_name);

	@RuString("Допускается вызов только в именованной форме")
	String only_named_call_expected();

	/**
	 * The parameter is a String, so the caller passes the object already as text rather than the
	 * value itself.
	 */
	@RuString("Ошибка при вычислении представления объекта \"{0}\".")
	String exception_when_computing_string_presentation_of__0(String obj);

	@RuString("<закрыто>")
	String closed_state_in_debugger();

	@RuString("Типы-параметры обобщенного метода не определены в момент вызова")
	String gen_meth_params_unknown();

	@RuString("Метод не является обобщенным")
	String not_generic_method();

	@RuString("Неправильное количество типов-параметров обобщенного метода: ожидается {1}, задано {2}")
	String wrong_gen_meth__0__type_params_count_exp__1__act__2(int methodType, int methodTypeParams);

	@RuString("Тип \"{0}\" не удовлетворяет ограничениям параметра \"{1}\" метода")
	String type__0__not__satisfies_bound__1__of_meth__2(String type, String typeIn);

	/**
	 * All four arguments are Strings, so the parameter number is passed as text here, unlike the
	 * int position taken by bad_argument.
	 */
	@RuString("Тип \"{0}\" значения параметра \"{1}\" метода \"{2}\", не соответствует ожидаемому типу \"{3}\"")
	String type__0__of_parameter_value__1__of_method__2__does_not_match_expected_type__3__(String type, String paramNum, String methodName, String expectedType);

	/**
	 * Same message without the method name, so it takes three arguments instead of four.
	 */
	@RuString("Тип \"{0}\" значения параметра \"{1}\" не соответствует ожидаемому типу \"{2}\"")
	String type__0__of_parameter_value__1__does_not_match_expected_type__2__(String type, String paramNum, String expectedType);

	@RuString("(цикл)")
	String loop_marker();
}
