/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * The refresh layout as the listeners and header/footer creators see it; they call nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
