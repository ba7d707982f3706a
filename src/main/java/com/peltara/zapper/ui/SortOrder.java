package com.peltara.zapper.ui;

/** Defines constants indicating sort order in the app listing **/
enum SortOrder {
  /**
   * Set by the sort click listeners on the activity before it re-sorts.
   */
  BY_CPU,
  BY_MEMORY;
}
