/*
 * Maps each program counter of a module to a source line for the debugger. Values are read
 * straight from the compiled module image until the first setLine. From then on, the array
 * returned by getIntData holds the current lines, and setLine and resetLine edit it. clear drops
 * that array, so every line is again read from the image.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.engine.image.CompiledModule;

/**
 * Номера строк модуля для отладчика. Исходные значения берутся из {@link CompiledModule};
 * при первой подмене номера создаётся изменяемая копия таблицы.
 *
 */
final class DebugLineTable {

    private final CompiledModule lineImage;
    private final IDebugInfoProvider debugInfoProvider;
    /**
     * Null until the first override. While it is null, getLine reads every value from the image.
     */
    private int[] lineNumbers;

    static DebugLineTable create(ModuleInstanceAdapter adapter) {
        return new DebugLineTable(adapter.getInnerModule().getImage(), adapter.getDebugInfoProvider());
    }

    DebugLineTable(CompiledModule lineImage, IDebugInfoProvider debugInfoProvider) {
        this.lineImage = lineImage;
        this.debugInfoProvider = debugInfoProvider;
        this.lineNumbers = null;
    }

    void setLine(int pc, int line) {
        if (lineNumbers == null) {
            lineNumbers = lineImage.getIntData();
        }
        // pc indexes the array directly, so a pc outside the image's data throws
        // ArrayIndexOutOfBoundsException.
        lineNumbers[pc] = line;
    }

    int getLine(int pc) {
        return lineNumbers == null ? getRawLine(pc) : lineNumbers[pc];
    }

    int getRawLine(int pc) {
        return lineImage.getIntDataAt(pc);
    }

    /**
     * Puts back the image value for one pc. Before any override there is nothing to undo, so the
     * call does nothing.
     */
    void resetLine(int pc) {
        if (lineNumbers == null) {
            return;
        }

        lineNumbers[pc] = getRawLine(pc);
    }

    /**
     * Reverts every override at once. The next setLine fetches the array again from the image.
     */
    void clear() {
        lineNumbers = null;
    }

    IDebugInfoProvider getDebugInfoProvider() {
        return debugInfoProvider;
    }
}
