/*
 * Holds the output of compiling one module: its byte code, integer side data, constants,
 * functions, top-level variables, object type images and aliases, plus its type signature and
 * name. The constructor rejects null for every array except code, and for the module name, and it
 * replaces empty arrays with shared static ones. Callers then read each array through a count
 * getter and an index getter. An index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.xbsl.api.ModuleName;

import java.io.Serializable;

/**
 * Скомпилированный модуль.
 * 
 */
public final class CompiledModule implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Shared zero-length arrays stand in for empty inputs, so a module with no types, aliases or
   * functions does not keep its own empty array.
   */
  private static final ObjectTypeImage<?>[] NO_TYPES = new ObjectTypeImage<?>[0];
  private static final RuntimeHolder[] NO_ALIASES = new RuntimeHolder[0];
  private static final CompiledMethod[] NO_FUNCTIONS = new CompiledMethod[0];

  private final G5TypeSpec typeSpec;

  private final byte[] code;

  private final int[] intData;

  private final Object[] constants;

  private final CompiledMethod[] functions;

  private final VariableInfo[] variables;

  private final ObjectTypeImage<?>[] types;

  private final RuntimeHolder[] aliases;

  private final ModuleName moduleName;

  /**
   * @param typeSpec Сигнатура типа.
   * @param code Байт-код модуля.
   * @param intData Сторонние данные.
   * @param constants Константы.
   * @param functions Функции в модуле.
   * @param variables Переменные верхнего уровня.
   * @param types Типы в модуле.
   * @param aliases Используемые алиасы в скрипте.
   * @param moduleName Имя модуля.
   */
  public CompiledModule(
      final G5TypeSpec typeSpec,
      final byte[] code,
      final int[] intData,
      final Object[] constants,
      final CompiledMethod[] functions,
      final VariableInfo[] variables,
      final ObjectTypeImage<?>[] types,
      final RuntimeHolder[] aliases,
      final ModuleName moduleName) {
    // The null checks run before any field is set, so a null argument fails the whole
    // construction; typeSpec and code are stored without a check.
    G5Preconditions.checkArgumentNotNull(variables);
    G5Preconditions.checkArgumentNotNull(constants);
    G5Preconditions.checkArgumentNotNull(types);
    G5Preconditions.checkArgumentNotNull(aliases);
    G5Preconditions.checkArgumentNotNull(functions);
    this.typeSpec = typeSpec;
    this.code = code;
    this.intData = G5Preconditions.checkArgumentNotNull(intData);
    this.constants = constants.length == 0 ? CompiledMethod.NO_ARGUMENTS : constants;
    this.functions = functions.length == 0 ? NO_FUNCTIONS : functions;
    this.variables = variables.length == 0 ? CompiledMethod.NO_METHODS : variables;
    this.types = types.length == 0 ? NO_TYPES : types;
    this.aliases = aliases.length == 0 ? NO_ALIASES : aliases;
    this.moduleName = G5Preconditions.checkArgumentNotNull(moduleName);
  }

  /**
   * True only when there is exactly one function and its name is "#". A module with two functions
   * returns false even if the first is "#". With zero functions, the && stops before functions[0]
   * is read.
   */
  public boolean hasDefaultEntry() {
    return functions.length == 1 && functions[0].getQNames().getName().hasValue("#");
  }

  public G5TypeSpec getTypeSpec() {
    return typeSpec;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public byte[] getCode() {
    return code;
  }

  /**
   * Returns a copy, so a caller that edits the result leaves the module's data unchanged;
   * getIntDataAt reads a single entry without copying.
   */
  public int[] getIntData() {
    return intData.clone();
  }

  public int getIntDataCount() {
    return intData.length;
  }

  public int getIntDataAt(final int i) {
    return intData[i];
  }

  public int getConstantCount() {
    return constants.length;
  }

  public Object getConstant(final int i) {
    return constants[i];
  }

  public int getFunctionCount() {
    return functions.length;
  }

  public CompiledMethod getFunction(final int i) {
    return functions[i];
  }

  public int getVariableCount() {
    return variables.length;
  }

  public VariableInfo getVariable(final int i) {
    return variables[i];
  }

  public int getTypeCount() {
    return types.length;
  }

  public ObjectTypeImage<?> getType(final int i) {
    return types[i];
  }

  public int getAliasCount() {
    return aliases.length;
  }

  public RuntimeHolder getAlias(final int i) {
    return aliases[i];
  }

  public ModuleName getModuleName() {
    return moduleName;
  }
}
