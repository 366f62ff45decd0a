package com.e1c.g5rt.xbsl.engine.image;

import java.io.Serializable;

/**
 * Таблица блоков.
 *
 */
public final class BlockTable implements Serializable {

  /**
   * Запись таблицы блоков
   *
   */
  public static final class BlockEntry implements Serializable {

    private final int[] indexes;

    private final int label;

    /**
     * @param indexes Массив индексов на метки.
     * @param label Индекс на блок.
     */
    public BlockEntry(final int[] indexes, final int label) {
      // The array is stored without copying, so the caller must not change it afterwards.
      this.indexes = indexes;
      this.label = label;
    }

    public int getLabel() {
      return label;
    }

    public int getIndexCount() {
      return indexes.length;
    }

    public int getIndex(final int i) {
      return indexes[i];
    }
  }

  private final int end;

  private final int start;

  private final BlockEntry[] blocks;

  /**
   * @param start Метка на старт метода.
   * @param end Метка на конец метода.
   * @param blocks Таблица блоков.
   */
  public BlockTable(final int start, final int end, final BlockEntry[] blocks) {
    // start and end are stored as given, with no check that start comes before end.
    this.start = start;
    this.end = end;
    this.blocks = blocks;
  }

  public int getEnd() {
    return end;
  }

  public int getStart() {
    return start;
  }

  public int getBlockCount() {
    return blocks.length;
  }

  public BlockEntry getBlock(final int i) {
    return blocks[i];
  }
}
