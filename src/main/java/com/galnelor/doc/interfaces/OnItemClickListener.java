/*
 * One listener can serve several controls of a row, telling them apart by tag.
 */
package com.galnelor.doc.interfaces;

import android.view.View;

/**
 * A row action: the row's position and the adapter's action code.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, int tag);
}
